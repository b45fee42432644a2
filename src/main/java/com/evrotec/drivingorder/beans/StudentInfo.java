/*
 * Jackson bean for the logged-in student's profile: ids, area, names, contact, training details
 * and entry date. Everything but student_id and entry_date is text, and only entry_date goes
 * through the DateSerializer and DateDeserializer pair.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.evrotec.message.DateDeserializer;
import com.evrotec.message.DateSerializer;

import java.util.Date;

/**
 * The logged-in student. Unknown keys are skipped. The key schoolName is camelCase, unlike
 * school_name in the other beans.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentInfo {
    /**
     * A plain int, so a reply without the key reads 0.
     */
    private int student_id;
    /**
     * A String here, as in PlanReleaseInfo, so the two compare with equals. It is an int in
     * ReservationInfo and SchoolInfo.
     */
    private String school_id;
    /**
     * Same key name as AreaInfo.area_code.
     */
    private String area_code;
    private String name;
    /**
     * Text, read and kept as sent; nothing here checks its form.
     */
    private String sfz_no;
    /**
     * Plain text; nothing here loads or checks it.
     */
    private String pic;
    private String sex;
    private String vehicle_type;
    private String train_subject;
    private String nickname;
    /**
     * Text, so leading zeros and a plus sign survive.
     */
    private String phone;
    private String class_name;
    /**
     * Read through getSchoolName and setSchoolName, which give the camelCase key; renaming them to
     * snake case would leave this null.
     */
    private String schoolName;
    /**
     * The only Date field; its accessors below carry the DateSerializer and DateDeserializer pair,
     * so it travels as DateUtils text.
     */
    private Date entry_date;

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSfz_no() {
        return sfz_no;
    }

    public void setSfz_no(String sfz_no) {
        this.sfz_no = sfz_no;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getTrain_subject() {
        return train_subject;
    }

    public void setTrain_subject(String train_subject) {
        this.train_subject = train_subject;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    /**
     * Writes the date as yyyy-MM-dd HH:mm:ss text in the device time zone.
     */
    @JsonSerialize(using = DateSerializer.class)
    public Date getEntry_date() {
        return entry_date;
    }

    /**
     * Goes through DateDeserializer, which per DateUtils falls back to a number when no text
     * pattern fits.
     */
    @JsonDeserialize(using = DateDeserializer.class)
    public void setEntry_date(Date entry_date) {
        this.entry_date = entry_date;
    }
}
