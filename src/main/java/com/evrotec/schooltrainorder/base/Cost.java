/*
 * Plain holder for one row of the cost list, filled field by field through its setters; a field
 * never set reads as null for text and 0 for the amount and flag.
 */
package com.evrotec.schooltrainorder.base;

/**
 * One row of the cost list: time, amount and a progress flag.
 */
public class Cost {
    private String id;
    private String time;
    private float cost;
    private int flag;

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
