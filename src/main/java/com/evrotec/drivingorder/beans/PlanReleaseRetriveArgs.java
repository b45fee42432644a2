/*
 * Jackson bean with the filters, sort rule, student and paging of a plan list request; every
 * filter is text or boxed, so an unset one can go out as null.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request body of the plan list. Unknown keys are skipped. Unset filters are sent as null
 * and unset ints as 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanReleaseRetriveArgs {
    /**
     * Text, not a Date, so it goes out exactly as set and DateSerializer is not involved.
     */
    private String date;
    private String area_code;
    /**
     * Holds a sort_code taken from a SortRuleMessage of the token reply.
     */
    private String sort;
    /**
     * The hours are boxed, so with no period picked they go out as null rather than 0.
     */
    private Integer start_hour;
    /**
     * Boxed like start_hour, so it too can be sent as null.
     */
    private Integer end_hour;
    /**
     * km, car_type, coach and car_pzh are text filters sent as set, and as null when left unset.
     */
    private String km;
    private String car_type;
    private String coach;
    private String car_pzh;
    /**
     * student_id, page_no and page_size are plain ints, so unlike the filters they can never be
     * null and an unset one is sent as 0.
     */
    private int student_id;
    private int page_no;
    private int page_size;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public Integer getStart_hour() {
        return start_hour;
    }

    public void setStart_hour(Integer start_hour) {
        this.start_hour = start_hour;
    }

    public Integer getEnd_hour() {
        return end_hour;
    }

    public void setEnd_hour(Integer end_hour) {
        this.end_hour = end_hour;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCoach() {
        return coach;
    }

    public void setCoach(String coach) {
        this.coach = coach;
    }

    public String getCar_pzh() {
        return car_pzh;
    }

    public void setCar_pzh(String car_pzh) {
        this.car_pzh = car_pzh;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
