/*
 * Jackson bean sent to change a student's nickname, pairing the student id with the new name.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request body of a nickname change. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserModifyMessage {
    /**
     * A plain int, so an unset id goes out as 0.
     */
    private int student_id;
    private String nickname;

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
