/*
 * Holds a school's listing data for JSON: identity and area, contact and image details, a float
 * rating, a price and several int counts. Every member is a plain accessor pair with no checks,
 * and unknown JSON keys are skipped on input.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolInfo {

    /**
     * school_id is an int here, matching ReservationInfo but not PlanReleaseInfo or
     * StudentAccounts, which hold it as a String.
     */
    private int school_id;
    private String schoolAddr;
    private String imgUrl;
    private String carClassName;
    /**
     * highRate is stored as given; no range or rounding is applied here.
     */
    private float highRate;
    /**
     * The field is capitalised, but Jackson maps it through getPrice and setPrice, so under
     * default bean naming the JSON key is price; the setter can assign without this because its
     * parameter differs in case.
     */
    private int Price;
    /**
     * These int counts default to 0 when a key is missing, so 0 can mean either none or not sent.
     */
    private int carNum;
    private int followNum;
    private String schoolName;
    private String schoolAreaCode;
    private String schoolAreaName;
    private int courseNum;
    private int placeNum;
    private int imgShowNum;
    private String tel;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCarClassName() {
        return carClassName;
    }

    public void setCarClassName(String carClassName) {
        this.carClassName = carClassName;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public float getHighRate() {
        return highRate;
    }

    public void setHighRate(float highRate) {
        this.highRate = highRate;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolAddr() {
        return schoolAddr;
    }

    public void setSchoolAddr(String schoolAddr) {
        this.schoolAddr = schoolAddr;
    }

    public String getSchoolAreaCode() {
        return schoolAreaCode;
    }

    public void setSchoolAreaCode(String schoolAreaCode) {
        this.schoolAreaCode = schoolAreaCode;
    }

    public String getSchoolAreaName() {
        return schoolAreaName;
    }

    public void setSchoolAreaName(String schoolAreaName) {
        this.schoolAreaName = schoolAreaName;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public int getPlaceNum() {
        return placeNum;
    }

    public void setPlaceNum(int placeNum) {
        this.placeNum = placeNum;
    }

    public int getImgShowNum() {
        return imgShowNum;
    }

    public void setImgShowNum(int imgShowNum) {
        this.imgShowNum = imgShowNum;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
