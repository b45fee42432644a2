/*
 * Jackson bean for one course, holding its name and its price, both as text.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One course of a school. Unknown keys are skipped. The accessors are getmPrice and
 * setmPrice, which give the key "mPrice"; getMPrice would give "mprice". The price is
 * text, so it is shown as sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolCourseInfo {
    private String courseName;
    private String mPrice;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Renaming this to getMPrice would change the key to mprice, and the price would silently stop
     * reading in, since unknown keys are skipped.
     */
    public String getmPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }
}
