/*
 * Extends ResultMessage with the login reply's payload: a Coach, a StudentInfo, a SystemSetting
 * and an int flag, each mapped by Jackson through snake_case accessors such as getCoach_info.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.evrotec.drivingorder.coach.beans.Coach;
import com.evrotec.message.ResultMessage;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LoginResponseMessage extends ResultMessage{

	private Coach coach_info;
	private StudentInfo student_info;
	/**
	 * flag is a primitive, so it reads as 0 when the reply leaves it out.
	 */
	private int flag;
	private SystemSetting setting;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public Coach getCoach_info() {
		return coach_info;
	}

	public void setCoach_info(Coach coach_info) {
		this.coach_info = coach_info;
	}

	public SystemSetting getSetting() {
		return setting;
	}

	public void setSetting(SystemSetting setting) {
		this.setting = setting;
	}

	public StudentInfo getStudent_info() {
		return student_info;
	}

	public void setStudent_info(StudentInfo student_info) {
		this.student_info = student_info;
	}
}
