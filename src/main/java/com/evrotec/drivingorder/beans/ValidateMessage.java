/*
 * Jackson bean carrying a phone, the ver_no of an SMS code request and the code typed in;
 * SetPassMessage and RegisterMessage extend it.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request body of an SMS code check, a student check and a student lookup. Unknown keys
 * are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidateMessage {
    private String phone;
    /**
     * A long, matching VerificationResponseMessage.ver_no, so the value is passed on without
     * narrowing.
     */
    private long ver_no;
    private String verification;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getVer_no() {
        return ver_no;
    }

    public void setVer_no(long ver_no) {
        this.ver_no = ver_no;
    }

    public String getVerification() {
        return verification;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }
}
