/*
 * Jackson bean describing the device and login type when asking for a token; every field is text,
 * so an unset one goes out as null.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request body of a token request. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenMessage {
    /**
     * Keys mix cases, deviceId here and login_type below, each taken from its getter name.
     */
    private String deviceId;
    private String platform;
    private String model;
    /**
     * Text, so it is sent as set and never compared as a number.
     */
    private String version;
    private String network;
    /**
     * Text, not a number; nothing here restricts its values.
     */
    private String login_type;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }
}
