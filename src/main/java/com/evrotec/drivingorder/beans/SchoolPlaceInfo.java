/*
 * Jackson bean wrapping the address of one training place of a school, under the key placeAddr.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One training place of a school. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolPlaceInfo {
    /**
     * Null when the key is absent.
     */
    private String placeAddr;

    public String getPlaceAddr() {
        return placeAddr;
    }

    public void setPlaceAddr(String placeAddr) {
        this.placeAddr = placeAddr;
    }
}
