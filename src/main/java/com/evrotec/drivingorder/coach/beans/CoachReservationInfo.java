/*
 * Holds one student's reservation of a coach slot as a Jackson-bound bean: student contact
 * details, school, verify code, plate, the release it books, date, status codes, coach, times,
 * fees, vehicle type, subject and class. The static codes give the string values for order and
 * comment states, and unknown JSON properties are skipped on read.
 */
package com.evrotec.drivingorder.coach.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CoachReservationInfo {
    /**
     * The comment codes reuse the order code strings: COMMENTED and ORDER_CANCELED are both "10",
     * and NOT_COMMENTED and ORDERED are both "00". A code therefore means something only together
     * with the field it is compared against.
     */
    public static final String COMMENTED = "10";
    public static final String NOT_COMMENTED = "00";
    public static final String ORDER_CANCELED = "10";
    public static final String ORDER_CHECKIN = "20";
    public static final String ORDER_CHECKOUT = "30";
    /**
     * The order codes match the status list given on res_status below: 00, 10, 20 and 30.
     */
    public static final String ORDERED = "00";
    private int id;
    private String ayid;
    //学员姓名
    private String student_name;
    //学员电话
    private String student_phone;
    //学员头像
    private String student_pic;
    private String school_name;
    //验证码
    private int verify_code;
    //训练车的车牌号
    private String license_plate_number;
    //release id
    private int release_id;
    //预约的日期
    private String planDate;

    //预约状态: 预约成功（待上课）:00, 取消约课:10, 签到:20, 下课:30
    private String res_status;
    private String tc_status;
    //教练id
    private int coachId;
    //教练名字
    private String coachName;
    /**
     * Times are plain strings, unparsed and unchecked against each other or against minutes.
     */
    private String start_time;
    private String end_time;
    private int minutes;
    /**
     * Fees are whole ints, with no rule linking actual_fee to standard_fee.
     */
    private int standard_fee;
    private int actual_fee;
    //小车、大车
    private String vehicle_type;
    //科目
    private String subject;
    private String class_id;
    private String class_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAyid() {
        return ayid;
    }

    public void setAyid(String ayid) {
        this.ayid = ayid;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getStudent_phone() {
        return student_phone;
    }

    public void setStudent_phone(String student_phone) {
        this.student_phone = student_phone;
    }

    public String getStudent_pic() {
        return student_pic;
    }

    public void setStudent_pic(String student_pic) {
        this.student_pic = student_pic;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public int getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(int verify_code) {
        this.verify_code = verify_code;
    }

    public String getLicense_plate_number() {
        return license_plate_number;
    }

    public void setLicense_plate_number(String license_plate_number) {
        this.license_plate_number = license_plate_number;
    }

    public int getRelease_id() {
        return release_id;
    }

    public void setRelease_id(int release_id) {
        this.release_id = release_id;
    }

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public String getRes_status() {
        return res_status;
    }

    public void setRes_status(String res_status) {
        this.res_status = res_status;
    }

    public String getTc_status() {
        return tc_status;
    }

    public void setTc_status(String tc_status) {
        this.tc_status = tc_status;
    }

    public int getCoachId() {
        return coachId;
    }

    public void setCoachId(int coachId) {
        this.coachId = coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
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

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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
}
