/*
 * Jackson bean for a registration, adding the id card number and name to the phone, code, ver_no
 * and password inherited through SetPassMessage and ValidateMessage.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request body of a registration. Unknown keys are skipped. ver_no is a long, as in the
 * verification reply it comes from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterMessage extends SetPassMessage {
    /**
     * getIdcard makes the key all lower case, idcard.
     */
    private String idcard;
    private String name;

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
