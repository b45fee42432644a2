/*
 * Plain holder for one slot of the date grid, filled through its setters and read when the grid
 * draws. It does no checking, so nothing ties finished and remain to each other, and unset fields
 * read as 0 or null.
 */
package com.evrotec.schooltrainorder.base;

/**
 * One time slot of the date grid: cost, date and time text, and finished and remaining counts.
 */
public class DateModel {
    private float cost;
    private String date;
    private int finished;
    private int remain;
    private String time;

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
