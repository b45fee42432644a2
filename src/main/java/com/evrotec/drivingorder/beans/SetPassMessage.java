/*
 * Adds one password to the phone, ver_no and verification fields of ValidateMessage;
 * RegisterMessage builds on it in turn.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request body for setting a new password after SMS verification: the code check's fields plus
 * the password. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SetPassMessage extends ValidateMessage {
    /**
     * Key passwd, from getPasswd.
     */
    private String passwd;

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
