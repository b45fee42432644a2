/*
 * Shows one reservation received as JSON from the launching intent and lets the student cancel it.
 * onLoad parses the JSON, fills the inherited labels, and then starts two background jobs:
 * retriveOrderData with the coach and school ids, and checkOrderCancel, which asks the server
 * whether cancelling is allowed and enables the button only when it is. A click opens a
 * confirmation dialog whose positive button runs doDisorder off the UI thread; on success the
 * activity returns RESULT_OK and closes. The Ordering flag is shared by the click handler and
 * doDisorder so that no second dialog or request starts while a cancellation is running.
 */
package com.evrotec.schooltrainorder.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.evrotec.android.common.util.ToastUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.evrotec.drivingorder.beans.ReservationInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.CodeUtil;
import com.evrotec.schooltrainorder.util.RestWebApi;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EActivity(R.layout.activity_date_now)
public class OrderDetailActivity extends BaseOrderActivity implements View.OnClickListener {

    /**
     * JSON form of a ReservationInfo, passed in under the "order_info" extra; if it cannot be
     * parsed, onLoad reports the error and closes the screen.
     */
    @Extra("order_info")
    String order_info_json;

    @ViewById(R.id.error_text)
    TextView errortext;

    /**
     * True only while doDisorder is sending a request; onClick and doDisorder both check it.
     */
    private boolean Ordering = false;

    private ReservationInfo orderInfo;


    @AfterViews
    void onLoad() {
        // The shared order button is reused as the cancel button and stays disabled until
        // checkOrderCancel finds that the server returned no message.
        btnOrder.setText("取消预约");
        btnOrder.setEnabled(false);


        ObjectMapper mapper = new ObjectMapper();
        try {
            // The anonymous TypeReference subclass keeps the target type at runtime; Jackson parse
            // errors are IOExceptions and go to the catch below.
            orderInfo = mapper.readValue(order_info_json, new TypeReference<ReservationInfo>() {
            });
            // The plan date goes through Joda's DateTime and is shown in year-month-day form.
            txtRiqi.setText("日期：" + (new DateTime(orderInfo.getPlan_date())).toString("yyyy-MM-dd"));
            txtShijian.setText(String.format("%s-%s", orderInfo.getStart_time(), orderInfo.getEnd_time()));
            txtCost.setText("费用：￥" + orderInfo.getActual_fee() + "元");
            txtRemain.setText("状态：" + CodeUtil.resReserve(orderInfo.getRes_status()));
            txtCoach.setText("教练：" + orderInfo.getCoachName());
            txtKm.setText("科目：" + CodeUtil.kmReserve(orderInfo.getSubject()));
            txtClass.setText("班级：" + orderInfo.getClass_name());
            txtCarType.setText("车型：" + CodeUtil.codeNull(orderInfo.getVehicle_type(), "无"));
            txt_pzh.setText("车牌：" + orderInfo.getLicense_plate_number());

            // The click listener is attached only after parsing succeeded and both background jobs
            // were started, so a screen that failed to parse never gets a working button.
            retriveOrderData(orderInfo.getCoachId(), orderInfo.getSchool_id());
            checkOrderCancel(orderInfo.getId());
            btnOrder.setOnClickListener(this);
        } catch (IOException ex) {
            Error(ex);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while a cancellation is running are ignored, and no dialog is built
        // for them.
        if (!Ordering) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String alertMsg = "<font size='16'><b>提示</b></font><br/><br/>&nbsp;&nbsp;您是否要取消本次预约？";
            builder.setMessage(Html.fromHtml(alertMsg))
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // The negative button has no work to do; the dialog closes by itself.
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the parsed reservation id to doDisorder, which runs on a
                            // background thread.
                            doDisorder(orderInfo.getId());
                        }
                    }).create();
            builder.show();
        }
    }

    /**
     * Runs on a background thread. The server returns a reason text when this reservation cannot
     * be cancelled, or null when it can; views are touched only inside runOnUiThread. If the call
     * throws, the error is reported and the button stays disabled.
     */
    @Background
    void checkOrderCancel(final int orderId) {
        try {
            showProgress();
            final String message = RestWebApi.get().Order.checkOrderCancel(orderId);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (message != null) {
                        errortext.setText(message);
                        errortext.setVisibility(View.VISIBLE);
                    } else
                        btnOrder.setEnabled(true);
                }
            });
        } catch (Exception ex) {
            Error(ex);
        } finally {
            // Runs in finally, so the progress indicator is hidden whether the check succeeded or
            // threw.
            hideProgress();
        }
    }


    @Background
    void doDisorder(final int orderId) {
        // Second guard on the background thread, in case two confirmations were queued before the
        // first one set the flag.
        if (Ordering)
            return;
        try {
            Ordering = true;
            showProgress();
            // If this throws, the success runnable is never posted; the error is reported, and the
            // flag is reset in finally so the user can try again.
            RestWebApi.get().Order.requestOrderCancel(orderId);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.Message("取消成功");
                    // RESULT_OK tells the calling screen that the reservation was cancelled.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        } catch (Exception ex) {
            Error(ex);
        } finally {
            Ordering = false;
            hideProgress();
        }
    }

}
