/*
 * Serves as the base for messages: each construction stamps the current time and takes the next
 * number from a counter shared by all BaseMessage instances. Callers set messageId and
 * resMessageNo themselves.
 */
package com.evrotec.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseMessage {
    public String messageId;
    public int messageNo;
    public int resMessageNo;
    public Date messageTime;
    static int m_no = 0;
    public BaseMessage() {
        messageTime = new Date();
        // The counter resets when it reaches 0x7ffffffe, so numbers run from 0 to 2147483645 and
        // then start again at 0, never nearing int overflow.
        if (m_no == 0x7ffffffe){
            m_no = 0;
        }
        this.messageNo = m_no++;
    }

    /**
     * The time goes through DateSerializer and DateDeserializer rather than Jackson's default Date
     * handling.
     */
    @JsonSerialize(using=DateSerializer.class)
    public Date getMessageTime() {
        return messageTime;
    }

    @JsonDeserialize(using=DateDeserializer.class)
    public void setMessageTime(Date messageTime) {
        this.messageTime = messageTime;
    }

    public int getMessageNo() {
        return messageNo;
    }

    public void setMessageNo(int messageNo) {
        this.messageNo = messageNo;
    }

    public int getResMessageNo() {
        return resMessageNo;
    }

    public void setResMessageNo(int resMessageNo) {
        this.resMessageNo = resMessageNo;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
