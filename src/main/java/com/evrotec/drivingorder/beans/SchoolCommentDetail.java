/*
 * Jackson bean for one comment on a school: who wrote it, when, its evaluate and commentary text
 * and a total score.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One school comment. Unknown keys are skipped. createTime is text and shown as sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolCommentDetail {
    /**
     * Keys are camelCase, such as studentName and createTime, as the getter names give them.
     */
    private String studentName;
    private String createTime;
    /**
     * Kept as text; nothing here limits its values.
     */
    private String evaluate;
    private String commentary;
    /**
     * Boxed like the numbers in StudentAccounts; the adapter reads it without a null check.
     */
    private Double totalScore;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getCommentary() {
        return commentary;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    /**
     * Returns the boxed value, so a reply without totalScore leaves null here and unboxing it
     * would throw a NullPointerException.
     */
    public Double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }
}
