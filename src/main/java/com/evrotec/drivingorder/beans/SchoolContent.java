/*
 * Jackson bean wrapping the text of one school page under the key content.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One text page of a school. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolContent {
    /**
     * Null when the key is absent.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
