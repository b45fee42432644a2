/*
 * Jackson bean sent to log in, holding the user id and the password as plain strings.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request body of a login. Unknown keys are skipped. The key is "userid", all lower case.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginMessage {
    /**
     * The key comes from getUserid; renaming that getter to getUserId would change the key to
     * userId.
     */
    private String userid;
    private String password;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
