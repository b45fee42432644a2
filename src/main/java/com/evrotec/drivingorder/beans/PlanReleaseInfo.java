/*
 * Describes one released training slot as exchanged over JSON: school and coach details with their
 * rates, the time window and date as strings, fees and minutes, remaining and booked counts, class
 * and vehicle data, and a reservation status. isCan_order derives a boolean from res_status; as an
 * is-getter with no setter, Jackson writes it out as can_order, and on input that key is skipped
 * because unknown properties are ignored. Every other member is a plain accessor pair.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanReleaseInfo {
    private int plan_id;
    /**
     * Mixed-case names such as school_Name and coach_Id become the JSON keys Jackson derives from
     * the accessors, so renaming a getter or setter changes the wire format.
     */
    private String school_Name;
    private float school_hrate;
    /**
     * school_id and coach_Id are strings here, while ReservationInfo keeps school_id as an int, so
     * values moving between the beans need conversion.
     */
    private String school_id;
    private String coach_Id;
    private String coach_Name;
    private String coach_pic;
    private float coach_hrate;
    /**
     * start_time, end_time and plan_date are raw strings; no parsing or ordering check happens in
     * this class.
     */
    private String start_time;
    private String end_time;
    /**
     * minutes and the two fees are plain ints with no unit conversion here; an omitted key leaves
     * 0.
     */
    private int minutes;
    private int standard_fee;
    private int actual_fee;
    private int count; //Remain reservation count
    /**
     * reservation_count is stored independently of count; nothing here keeps the two consistent.
     */
    private int reservation_count;
    private String subject_name;
    private String vehicle_type;
    private String plan_date;
    private String res_status;
    private String class_id;
    private String class_name;
    private String license_plate_number;
    /**
     * is_order is a separate int that isCan_order does not consult.
     */
    private int is_order;

    /**
     * If res_status is 10,it means can order.
     */
    public boolean isCan_order() {
        // Calling equals on the literal keeps this null-safe: a null res_status gives false, "10"
        // gives true, and "00" or any other code gives false.
        return "10".equals(res_status);
    }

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
