/*
 * Holds one student's attendance entry for a coach's reservation as a Jackson-bound bean: student
 * identity and contact, coach and reservation ids, plan date, slot times, a separate date, sign
 * status, subject and plate. Values are stored as given with no checks; unknown JSON properties
 * are skipped on read, and absent int ids read as 0.
 */
package com.evrotec.drivingorder.coach.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentAttendanceInfo {
    /**
     * Ids are ints, so a missing id cannot be told apart from an id of 0.
     */
    private int student_id;
    private String student_name;
    private int coach_id;
    private int reservation_id;
    /**
     * plan_date and date are two separate strings; nothing here derives one from the other or
     * checks their format.
     */
    private String plan_date;
    private String start_time;
    private String end_time;
    private String date;
    /**
     * Sign status is a free string code; this bean neither defines nor checks its values.
     */
    private String sign_status;
    private String subject;
    private String license_plate_number;
    private String student_pic;
    private String student_phone;

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public int getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(int coach_id) {
        this.coach_id = coach_id;
    }



    public int getReservation_id() {
        return reservation_id;
    }

    public void setReservation_id(int reservation_id) {
        this.reservation_id = reservation_id;
    }

    public String getPlan_date() {
        return plan_date;
    }

    public void setPlan_date(String plan_date) {
        this.plan_date = plan_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSign_status() {
        return sign_status;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLicense_plate_number() {
        return license_plate_number;
    }

    public void setLicense_plate_number(String license_plate_number) {
        this.license_plate_number = license_plate_number;
    }

    public String getStudent_pic() {
        return student_pic;
    }

    public void setStudent_pic(String student_pic) {
        this.student_pic = student_pic;
    }

    public String getStudent_phone() {
        return student_phone;
    }

    public void setStudent_phone(String student_phone) {
        this.student_phone = student_phone;
    }
}
