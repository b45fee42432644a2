/*
 * Confirms and submits the booking of one released training plan. onLoad parses the "release_info"
 * JSON extra into a PlanReleaseInfo, fills the detail labels, starts retriveOrderData for the
 * plan's coach and school, and only then enables the order button. A click validates the plan with
 * OrderManager and shows an HTML summary dialog. Confirming runs doOrder in the background, which
 * finishes the screen with RESULT_OK on success. The ordering flag keeps a booking to one request
 * at a time.
 */
package com.evrotec.schooltrainorder.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import cn.evrotec.android.common.util.ToastUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.evrotec.drivingorder.beans.PlanReleaseInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.CodeUtil;
import com.evrotec.schooltrainorder.util.OrderManager;
import com.evrotec.schooltrainorder.util.RestWebApi;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_date_now)
public class OrderConfirmActivity extends BaseOrderActivity implements
		View.OnClickListener {
	private PlanReleaseInfo orderInfo;
	@Extra("release_info")
	String release_info_json;

	/**
	 * True from a confirmed booking until its request ends; onClick and a second confirmation
	 * are ignored during that time.
	 */
	private boolean ordering = false;

	@AfterViews
	void onLoad() {
		// The button stays disabled until the plan has parsed and the labels are filled. A parse
		// failure returns early and leaves it disabled, so no order can start without plan data.
		btnOrder.setEnabled(false);
		ObjectMapper mapper = new ObjectMapper();
		try {
			orderInfo = mapper.readValue(release_info_json,
					new TypeReference<PlanReleaseInfo>() {
					});
		} catch (IOException e) {
			Error(e);
			return;
		}
		txtRiqi.setText("日期：" + orderInfo.getPlan_date());
		txtShijian.setText(String.format("时间：%s-%s",
				orderInfo.getStart_time(), orderInfo.getEnd_time()));
		txtCost.setText("费用：￥" + orderInfo.getActual_fee() + "元");
		txtRemain.setText("可约：" + orderInfo.getReservation_count() + "人");
		txtCoach.setText("教练：" + orderInfo.getCoach_Name());
		txtKm.setText("科目：" + orderInfo.getSubject_name());
		txtClass.setText("班级：" + orderInfo.getClass_name());
		txtCarType.setText("车型：" + CodeUtil.codeNull(orderInfo.getVehicle_type(),"无") + "");
		txt_pzh.setText("车牌："+orderInfo.getLicense_plate_number()+ "");
		btnOrder.setOnClickListener(this);
		retriveOrderData(orderInfo.getCoach_Id(), Integer.valueOf(orderInfo.getSchool_id()));
		btnOrder.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		if (ordering) { // 禁止多次点击
			return;
		}
		try {
			// isPlanValid reports an invalid plan by throwing. Its message is shown and no dialog
			// opens.
			OrderManager.isPlanValid(orderInfo);
		} catch (Exception ex) {
			Message(ex.getMessage());
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The %d conversions need integer minutes and fee values; for example, 60 and 120 render
		// as "(60分钟)" and "120元".
		String alertMsg = String
				.format("<b><font size='16'>预约信息确认:</font></b><br/><br/>&nbsp;&nbsp;日期：%s<br/><br/>&nbsp;&nbsp;时间：%s-%s(%d分钟)<br/><br/>&nbsp;&nbsp;费用：%d元",
                        orderInfo.getPlan_date(), orderInfo.getStart_time(),
						orderInfo.getEnd_time(), orderInfo.getMinutes(),
						orderInfo.getActual_fee());
		builder.setMessage(
				Html.fromHtml(alertMsg))
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// This second check stops a double tap on the confirm button from sending
						// two requests.
						if (ordering)
							return;
						ordering = true;
						doOrder(SchoolOrderApp.getInstance().getStudentInfo()
								.getStudent_id(), orderInfo.getPlan_id());
					}
				}).create();
		builder.show();
	}

	@Background
	void doOrder(int stuId, int plan_id) {
		try {
			showProgress();
			// Runs on a background thread, so the success toast, setResult and finish are posted
			// back to the UI thread.
			RestWebApi.get().Order.requestOrder(stuId, plan_id);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.Message("预约成功");
					setResult(RESULT_OK);
					finish();
				}
			});

		} catch (Exception e) {
			// On failure the error message is shown and the screen stays open so the user can
			// retry.
			Message("预约失败：" + e.getMessage());
		} finally {
			// Cleared in finally so that a failed attempt can be retried. After a success the
			// activity is already finishing.
			ordering = false;
			hideProgress();
		}
	}



}
