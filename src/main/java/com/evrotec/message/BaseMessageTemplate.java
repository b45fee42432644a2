/*
 * Adds a typed data payload; the two-argument constructor runs the no-arg one, then sets the id
 * and the payload.
 */
package com.evrotec.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseMessageTemplate<T> extends BaseMessage {
    public T data;
    static int m_no = 0;

    public BaseMessageTemplate() {
        super();
        messageTime = new Date();
        // This class's own m_no hides the parent's, so the value set here replaces the number
        // super() already assigned from the base counter.
        if (m_no == 0x7ffffffe){
            m_no = 0;
        }
        this.messageNo = m_no++;
    }

    public BaseMessageTemplate(String message_id, T item){
        this();
        messageId = message_id;
        this.data = item;
    }

    public T getData() {
        return data;
    }

    public void setData(T message) {
        this.data = message;
    }
}
