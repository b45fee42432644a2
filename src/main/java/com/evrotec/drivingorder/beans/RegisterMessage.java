package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request body of a registration. Unknown keys are skipped. ver_no is a long, as in the
 * verification reply it comes from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterMessage {
    private long ver_no;
    private String verification;
    private String phone;
    private String passwd;
    private String idcard;
    private String name;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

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
