/*
 * Jackson bean sent as a password change request, carrying the student id with the old and the new
 * password.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request body of a password change. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangePassMessage {
    /**
     * A plain int, so a request built without setting it sends 0 rather than null.
     */
    private int student_id;
    private String old_pass;
    private String new_pass;

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getOld_pass() {
        return old_pass;
    }

    public void setOld_pass(String old_pass) {
        this.old_pass = old_pass;
    }

    public String getNew_pass() {
        return new_pass;
    }

    public void setNew_pass(String new_pass) {
        this.new_pass = new_pass;
    }
}
