/*
 * Describes one released coach plan slot as a Jackson-bound bean: plan date and times, school and
 * coach details with their ratings, vehicle, class and subject, fees, capacity counts and status.
 * Unknown JSON properties are skipped on read, and the getter names set the JSON property names,
 * so mixed capitals such as school_Name and coach_Id carry through into the JSON.
 */
package com.evrotec.drivingorder.coach.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CoachPlanReleaseInfo {
    private int plan_id;
    private String plan_date;
    private String school_id;
    private String school_Name;
    /**
     * Ratings are floats, so they keep only single precision; an absent rating reads as 0.0.
     */
    private float school_hrate;
    private String vehicle_type;
    private String coach_Id;
    private String coach_Name;
    private String coach_pic;
    private float coach_hrate;
    private String class_id;
    private String class_name;
    private String subject_name;
    /**
     * Start and end times are plain strings, with no parsing and no check that end follows start.
     */
    private String start_time;
    private String end_time;
    /**
     * Duration in minutes is stored on its own and is not computed from start_time and end_time
     * here.
     */
    private int minutes;
    /**
     * Fees are whole ints; nothing here ties actual_fee to standard_fee, and an absent fee reads
     * as 0.
     */
    private int standard_fee;
    private int actual_fee;
    /**
     * count and reservation_count are independent ints; nothing here keeps reservation_count at or
     * below count.
     */
    private int count;
    private int reservation_count;
    /**
     * Status is held as a code string that isCan_order reads, so changing its encoding changes
     * that result.
     */
    private String res_status;
    private String license_plate_number;
    //是否可预约
    private int is_order;

    public String getLicense_plate_number() {
        return license_plate_number;
    }

    public void setLicense_plate_number(String license_plate_number) {
        this.license_plate_number = license_plate_number;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    /**
     * Serialized as the derived property can_order: true only when res_status is exactly the
     * string "10", and false for null or any other value. It is computed apart from the is_order
     * field, so the two can disagree.
     */
    public boolean isCan_order() {
        return "10".equals(res_status);
    }

    public String getRes_status() {
        return res_status;
    }

    public void setRes_status(String res_status) {
        this.res_status = res_status;
    }

    public String getPlan_date() {
        return plan_date;
    }

    public void setPlan_date(String plan_date) {
        this.plan_date = plan_date;
    }



    public int getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(int plan_id) {
        this.plan_id = plan_id;
    }

    public String getSchool_Name() {
        return school_Name;
    }

    public void setSchool_Name(String school_Name) {
        this.school_Name = school_Name;
    }

    public float getSchool_hrate() {
        return school_hrate;
    }

    public void setSchool_hrate(float school_hrate) {
        this.school_hrate = school_hrate;
    }

    public String getCoach_Id() {
        return coach_Id;
    }

    public void setCoach_Id(String coach_Id) {
        this.coach_Id = coach_Id;
    }

    public String getCoach_Name() {
        return coach_Name;
    }

    public void setCoach_Name(String coach_Name) {
        this.coach_Name = coach_Name;
    }

    public String getCoach_pic() {
        return coach_pic;
    }

    public void setCoach_pic(String coach_pic) {
        this.coach_pic = coach_pic;
    }

    public float getCoach_hrate() {
        return coach_hrate;
    }

    public void setCoach_hrate(float coach_hrate) {
        this.coach_hrate = coach_hrate;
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

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getStandard_fee() {
        return standard_fee;
    }

    public void setStandard_fee(int standard_fee) {
        this.standard_fee = standard_fee;
    }

    public int getActual_fee() {
        return actual_fee;
    }

    public void setActual_fee(int actual_fee) {
        this.actual_fee = actual_fee;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getReservation_count() {
        return reservation_count;
    }

    public void setReservation_count(int reservation_count) {
        this.reservation_count = reservation_count;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public int getIs_order() {
        return is_order;
    }

    public void setIs_order(int is_order) {
        this.is_order = is_order;
    }
}
