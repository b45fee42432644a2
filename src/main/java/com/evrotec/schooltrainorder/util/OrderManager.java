/*
 * Decides whether a student may reserve a plan and gives the reason when not. getPlanStatusMessage
 * runs its checks in a fixed order and returns the first failure's text, or null when every check
 * passes. isPlanValid turns a non-null message into an Exception, so callers can use either form.
 */
package com.evrotec.schooltrainorder.util;

import com.evrotec.drivingorder.beans.PlanReleaseInfo;
import com.evrotec.schooltrainorder.activity.SchoolOrderApp;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public final class OrderManager {
	/**
	 * 判断是否可以预约
	 * 
	 * @throws Exception
	 */
	public static void isPlanValid(PlanReleaseInfo plan) throws Exception {
		String msg = getPlanStatusMessage(plan);
		if (msg != null) {
			throw new Exception(msg);
		}
	}
	
	/**
	 * 计划状态，转换成相应消息字符串
	 */
	public static String getPlanStatusMessage(PlanReleaseInfo plan) {
		String msg = null;
		// Login is checked first because the later checks read the student's school id.
		if (SchoolOrderApp.getInstance().getStudentInfo() == null) {
			msg = "请先登录";
		} else if ("00".equals(plan.getRes_status())) {
			msg = "您已预约此培训";
		} else if (!SchoolOrderApp.getInstance().getStudentInfo().getSchool_id().equals(plan.getSchool_id())) {
			msg = "暂未开通跨驾校预约";
		} else if (plan.getReservation_count() <= 0) {
			msg = "该预约已满";
		} else {
			String planDate = plan.getPlan_date() + " " + plan.getStart_time();
			// Date and start time are joined with a space, so they must fit yyyy-MM-dd HH:mm;
			// other input makes parse throw IllegalArgumentException.
			DateTime sdt = DateTime.parse(planDate, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm"));
			// The plan counts as expired only once its start time is earlier than the device's
			// current time.
			if (sdt.getMillis() < DateTime.now().getMillis()) {
				msg = "该预约已过期";
			}
		}

		return msg;
	}
}
