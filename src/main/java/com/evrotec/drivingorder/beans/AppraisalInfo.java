/*
 * Holds one rating submission as a Jackson-mapped bean: three float scores, a satisfaction string,
 * a free-text message and the int reservation_id it belongs to. Unknown JSON keys are skipped
 * instead of failing the read.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppraisalInfo {

	/**
	 * Scores are float here, while CoachInfo carries fields of the same names as String, so moving
	 * values between the two beans needs parsing.
	 */
	private float attiude;
	private float teaching_stardards;
	private float teaching_quality;
	private String satisfaction;
	private String msg;
	private int reservation_id;

	public float getAttiude() {
		return attiude;
	}

	public void setAttiude(float attiude) {
		this.attiude = attiude;
	}

	public float getTeaching_stardards() {
		return teaching_stardards;
	}

	public void setTeaching_stardards(float teaching_stardards) {
		this.teaching_stardards = teaching_stardards;
	}

	public float getTeaching_quality() {
		return teaching_quality;
	}

	public void setTeaching_quality(float teaching_quality) {
		this.teaching_quality = teaching_quality;
	}

	public String getSatisfaction() {
		return satisfaction;
	}

	public void setSatisfaction(String satisfaction) {
		this.satisfaction = satisfaction;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getReservation_id() {
		return reservation_id;
	}

	public void setReservation_id(int reservation_id) {
		this.reservation_id = reservation_id;
	}
}
