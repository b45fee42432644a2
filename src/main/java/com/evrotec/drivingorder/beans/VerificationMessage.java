/*
 * Jackson bean sent to ask for an SMS code for one phone.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request body asking for an SMS code. Unknown keys are skipped. type is 1 for a new
 * password and 2 for a registration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VerificationMessage {
    private String phone;
    /**
     * A plain int, so an unset type goes out as 0, which is neither of the two kinds above.
     */
    private int type;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
