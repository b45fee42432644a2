/*
 * Jackson bean with one school's comment totals (all, good, medium and bad) plus the school id.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Comment counts of one school. Unknown keys are skipped, and a missing count reads 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolCommentInfo {
    /**
     * Each count is read on its own; nothing here ties commentNum to the sum of the other three.
     */
    private int commentNum;
    private int goodNum;
    private int badNum;
    private int mediumNum;
    /**
     * The only snake case key here, school_id, set by its getter name among camelCase counts.
     */
    private int school_id;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public int getBadNum() {
        return badNum;
    }

    public void setBadNum(int badNum) {
        this.badNum = badNum;
    }

    public int getMediumNum() {
        return mediumNum;
    }

    public void setMediumNum(int mediumNum) {
        this.mediumNum = mediumNum;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }
}
