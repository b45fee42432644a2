/*
 * Carries a platform string with student and plan ids as a Jackson-bound bean; unknown JSON
 * properties are skipped on read, and an absent id reads as 0, so it cannot be told apart from an
 * id of 0.
 */
package com.evrotec.drivingorder.coach.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CoachPlanMessage {
    private String platform;
    private int student_id;
    private int plan_id;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public int getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(int plan_id) {
        this.plan_id = plan_id;
    }
}
