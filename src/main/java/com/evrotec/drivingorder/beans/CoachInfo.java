/*
 * Carries a coach's profile and rating summary for JSON exchange; Jackson fills each field through
 * its setter and skips keys the class does not declare.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CoachInfo {

	/**
	 * assess_cnt and coachId are primitives, so a payload that omits them leaves 0, which cannot
	 * be told apart from a real zero.
	 */
	private int assess_cnt;
	private String pic;
	private String coachName;
	/**
	 * The three rating fields are kept as strings, unlike the float fields of the same names in
	 * AppraisalInfo, so any averaging must parse them first and cope with null.
	 */
	private String teaching_quality;
	private String teaching_stardards;
	private String attiude;
	private String phone;
	private int coachId;
	private String areaCode;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAttiude() {
		return attiude;
	}

	public void setAttiude(String attiude) {
		this.attiude = attiude;
	}

	public String getTeaching_stardards() {
		return teaching_stardards;
	}

	public void setTeaching_stardards(String teaching_stardards) {
		this.teaching_stardards = teaching_stardards;
	}

	public String getTeaching_quality() {
		return teaching_quality;
	}

	public void setTeaching_quality(String teaching_quality) {
		this.teaching_quality = teaching_quality;
	}

	public int getAssess_cnt() {
		return assess_cnt;
	}

	public void setAssess_cnt(int assess_cnt) {
		this.assess_cnt = assess_cnt;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
}
