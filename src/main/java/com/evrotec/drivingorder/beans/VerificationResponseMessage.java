/*
 * Jackson bean for the SMS code reply, adding the phone and ver_no to the fields it inherits from
 * ResultMessage.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.evrotec.message.ResultMessage;

/**
 * Reply to an SMS code request. Unknown keys are skipped. ver_no must be a long, because
 * it is passed on as a long Intent extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VerificationResponseMessage extends ResultMessage {
    private String phone;
    /**
     * Reads 0 when the reply has no ver_no key.
     */
    private long ver_no;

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
}
