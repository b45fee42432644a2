/*
 * Represents one booked training session as read from and written to JSON: ids, the coach, plan
 * date and time window, minutes and fees, subject and vehicle, school and class data, a verify
 * code and two status strings. plan_date is the only Date, and it alone goes through the custom
 * DateSerializer and DateDeserializer; every other field uses Jackson's default mapping. The
 * static constants hold two-character status codes, and Jackson skips static fields, so they never
 * appear in the JSON.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.evrotec.message.DateDeserializer;
import com.evrotec.message.DateSerializer;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReservationInfo {
    private int id;
    private String ayid;
    private int release_id;
    /**
     * The accessors return and store the same Date instance, so a caller that mutates the returned
     * Date changes this bean as well.
     */
    private Date plan_date;
    private String start_time;
    private String end_time;
    private String coachId;
    private String coachName;
    private int minutes;
    private int standard_fee;
    private int actual_fee;
    private String subject;
    private String vehicle_type;
    /**
     * res_status and tc_status are separate strings, and their setters accept any value without
     * checking it against the constants below.
     */
    private String res_status;
    private String tc_status;
    /**
     * verify_code is a primitive int, so a code with leading zeros such as 0123 is held as 123,
     * and a missing key leaves 0.
     */
    private int verify_code;
    private String school_name;
    private String license_plate_number;
    private String class_id;
    private String class_name;
    /**
     * school_id is an int here, whereas PlanReleaseInfo and StudentAccounts keep it as a String.
     */
    private int school_id;
    /**
     * ORDERED and NOT_COMMENTED share "00", and ORDER_CANCELED and COMMENTED share "10", so a code
     * alone cannot tell these pairs apart; which status field it was read from must be known.
     */
    public final static String ORDERED = "00";
    public final static String ORDER_CANCELED = "10";
    public final static String COMMENTED = "10";
    public final static String NOT_COMMENTED = "00";
    public final static String ORDER_CHECKIN = "20";
    public final static String ORDER_CHECKOUT = "30";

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
    /**
     * The serializer is bound to the getter, so only writing plan_date uses DateSerializer, and
     * the output format comes from that class.
     */
    @JsonSerialize(using = DateSerializer.class)
    public Date getPlan_date() {
        return plan_date;
    }

    /**
     * Binding the deserializer to the setter makes Jackson hand the raw JSON value to
     * DateDeserializer when filling plan_date.
     */
    @JsonDeserialize(using = DateDeserializer.class)
    public void setPlan_date(Date plan_date) {
        this.plan_date = plan_date;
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

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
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

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }
}
