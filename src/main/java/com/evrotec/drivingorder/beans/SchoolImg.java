/*
 * Jackson bean wrapping one picture URL of a school under the key imgUrl.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One picture of a school. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolImg {
    /**
     * Null when the key is absent.
     */
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
