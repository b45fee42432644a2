/*
 * Carries a student's account summary for JSON: identity and school, money balances, minutes per
 * subject and in total, a picture and a creation date. The money and minute figures are boxed
 * Double values, so each may be null when the source omits it. Nothing here derives one figure
 * from another; total, used and available amounts are all stored independently.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentAccounts {
    /**
     * student_id is a primitive int, so a missing key leaves 0.
     */
    private int student_id;
    private String student_name;
    private String school_name;
    /**
     * school_id is a String here, while SchoolInfo and ReservationInfo keep it as an int.
     */
    private String school_id;
    /**
     * Unboxing any of these Double fields into arithmetic throws NullPointerException when it is
     * null, so check first; for example, available_money set to null makes available_money + 1
     * fail.
     */
    private Double available_money; //Remain money.
    private Double use_money; //used money
    private Double total_money; //total money.
    /**
     * The four subject minute fields and total_minutes are separate values; total_minutes is not
     * computed from them, so subject minutes of 10, 20, 0 and 0 can sit beside any total.
     */
    private Double subject1_minutes;
    private Double subject2_minutes;
    private Double subject3_minutes;
    private Double subject4_minutes;
    private Double total_minutes;
    private Double use_minutes;
    private String pic;
    private String ayid;
    /**
     * all_money and all_use_money are kept apart from total_money and use_money, and no method
     * links the pairs.
     */
    private Double all_money; //Total pay
    private Double all_use_money;
    /**
     * create_date has no custom converter, so Jackson's default Date handling applies, unlike
     * ReservationInfo.plan_date, which uses DateSerializer and DateDeserializer.
     */
    private Date create_date;

    public Double getTotal_money() {
        return total_money;
    }

    public void setTotal_money(Double total_money) {
        this.total_money = total_money;
    }

    public Double getUse_money() {
        return use_money;
    }

    public void setUse_money(Double use_money) {
        this.use_money = use_money;
    }

    public Double getSubject1_minutes() {
        return subject1_minutes;
    }

    public void setSubject1_minutes(Double subject1_minutes) {
        this.subject1_minutes = subject1_minutes;
    }

    public Double getSubject2_minutes() {
        return subject2_minutes;
    }

    public void setSubject2_minutes(Double subject2_minutes) {
        this.subject2_minutes = subject2_minutes;
    }

    public Double getSubject3_minutes() {
        return subject3_minutes;
    }

    public void setSubject3_minutes(Double subject3_minutes) {
        this.subject3_minutes = subject3_minutes;
    }

    public Double getSubject4_minutes() {
        return subject4_minutes;
    }

    public void setSubject4_minutes(Double subject4_minutes) {
        this.subject4_minutes = subject4_minutes;
    }

    public Double getTotal_minutes() {
        return total_minutes;
    }

    public void setTotal_minutes(Double total_minutes) {
        this.total_minutes = total_minutes;
    }

    public Double getUse_minutes() {
        return use_minutes;
    }

    public void setUse_minutes(Double use_minutes) {
        this.use_minutes = use_minutes;
    }

    public Double getAll_money() {
        return all_money;
    }

    public void setAll_money(Double all_money) {
        this.all_money = all_money;
    }

    public Double getAll_use_money() {
        return all_use_money;
    }

    public void setAll_use_money(Double all_use_money) {
        this.all_use_money = all_use_money;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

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

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public Double getAvailable_money() {
        return available_money;
    }

    public void setAvailable_money(Double available_money) {
        this.available_money = available_money;
    }

    public String getAyid() {
        return ayid;
    }

    public void setAyid(String ayid) {
        this.ayid = ayid;
    }

    public Date getCreate_date() {
        return create_date;
    }

    public void setCreate_date(Date create_date) {
        this.create_date = create_date;
    }
}
