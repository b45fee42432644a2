/*
 * Jackson bean for feedback, holding the student, a title, a note and a time; only the time goes
 * through the DateSerializer and DateDeserializer pair, so it travels as DateUtils text.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.evrotec.message.DateDeserializer;
import com.evrotec.message.DateSerializer;

import java.util.Date;

/**
 * Sent as a feedback request and read back in the feedback list. Unknown keys are skipped.
 * The request leaves id and feedback_time unset; the list needs feedback_time on every
 * item, because it sorts by it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedBackMessage {
    /**
     * Plain ints: an unset id or student_id is sent as 0, and a missing key reads 0.
     */
    private int id;
    private int student_id;
    private String title;
    private String note;
    private Date feedback_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Without this annotation Jackson would write the Date as an epoch number instead of text.
     */
    @JsonSerialize(using = DateSerializer.class)
    public Date getFeedback_time() {
        return feedback_time;
    }

    /**
     * Turns the text written by the getter's serializer back into a Date.
     */
    @JsonDeserialize(using = DateDeserializer.class)
    public void setFeedback_time(Date feedback_time) {
        this.feedback_time = feedback_time;
    }
}
