/*
 * Wraps an error text as the data payload under message id "ERROR", numbered and timestamped by
 * the inherited constructor.
 */
package com.evrotec.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorMessage extends BaseMessageTemplate<String> {

    public ErrorMessage(String error){
        this.setMessageId("ERROR");
        this.setData(error);
    }
}
