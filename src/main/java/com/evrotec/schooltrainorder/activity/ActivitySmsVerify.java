/*
 * Verifies a phone number by SMS and routes on verify_type: 1 opens the set-new-password screen
 * and 2 opens the new-user screen, each with phone, ver_no, verify_code and verify_type extras.
 * The get-code button sends the request in the background, stores a successful response, reveals
 * the verify button and starts a 60-second countdown on the get-code button. verifySms then checks
 * the typed code against the stored phone and ver_no.
 */
package com.evrotec.schooltrainorder.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.evrotec.android.common.util.StringUtils;
import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.android.common.AndroidHelper;
import com.evrotec.drivingorder.beans.ValidateMessage;
import com.evrotec.drivingorder.beans.VerificationResponseMessage;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.RestWebApi;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sms_verify)
public class ActivitySmsVerify extends BaseActivity {

    @ViewById(R.id.txt_phone)
    EditText txt_phone;

    @Extra("verify_type")
    int verify_type;

    @ViewById(R.id.btn_get_verify)
    Button verify_button;

    @ViewById(R.id.btn_verify_sms)
    Button verify_sms_button;

    @ViewById(R.id.txt_sms_code)
    EditText txt_sms_code;
    /**
     * Set only after a successful send. btn_verify_click refuses to verify until it is set, and
     * verifySms takes the phone and ver_no from it rather than from the text field.
     */
    VerificationResponseMessage verificationResponseMessage;
    RestWebApi api = new RestWebApi();

    /**
     * Created on the UI thread, so it runs there and may touch the button; it receives the
     * countdown ticks that the timer thread posts.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0xFF:
                    verify_button.setText(String.valueOf(msg.arg1) + "秒后重发");
                    // At zero the button is re-enabled and relabelled and the timer stops, leaving
                    // the field null until the next send.
                    if (msg.arg1 <= 0) {
                        verify_button.setEnabled(true);
                        verify_button.setText("获取验证码");
                        timer.cancel();
                        timer = null;
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    Timer timer = null;

    @AfterViews
    void onLoad() {
        verify_sms_button.setVisibility(View.GONE);
    }

    @Background
    void requestVerify(String phone) {
        try {
            showProgress();
            VerificationResponseMessage rsp = api.User.requestSmsSend(phone, verify_type);
            // On a failed result the server's error text is shown and the stored response is not
            // replaced; the finally block still hides the progress.
            if (!rsp.isResult()) {
                Error(rsp.getErrorMessage());
                return;
            }
            verificationResponseMessage = rsp;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    verify_sms_button.setVisibility(View.VISIBLE);
                    disableButton();
                }
            });
        } catch (Exception ex) {
            Error(ex);
        } finally {
            hideProgress();
        }
    }

    void disableButton() {
        verify_button.setEnabled(false);
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            // The post-decrement sends 60 first, then 59 and so on, one value per second starting
            // at time zero, so the handler sees 0 on the 61st tick, about 60 seconds later.
            int i = 60;

            public void run() {
                Message msg = new Message();
                msg.what = 0xFF;
                msg.arg1 = i--;
                handler.sendMessage(msg);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running, so no ticks are posted after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Background
    void verifySms(final String verify_code) {
        try {
            showProgress();
            ValidateMessage message = new ValidateMessage();
            message.setPhone(verificationResponseMessage.getPhone());
            message.setVer_no(verificationResponseMessage.getVer_no());
            message.setVerification(verify_code);
            // If this call throws, the catch reports the error and neither screen opens.
            api.User.requestSmsVerify(message);

            if (verify_type == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // These extra keys match the @Extra names that ActivitySetNewPass and
                        // ActivityNewUser read.
                        Intent intent = new Intent(ActivitySmsVerify.this,
                                ActivitySetNewPass_.class);
                        intent.putExtra("phone", verificationResponseMessage.getPhone());
                        intent.putExtra("ver_no", verificationResponseMessage.getVer_no());
                        intent.putExtra("verify_code", verify_code);
                        intent.putExtra("verify_type", verify_type);
                        startActivity(intent);
                        ActivitySmsVerify.this.finish();
                    }
                });
            }
            if (verify_type == 2) {
                // For new users the same message is also sent to validateUser before the new-user
                // screen opens.
                api.User.validateUser(message);
                Intent intent = new Intent(ActivitySmsVerify.this, ActivityNewUser_.class);
                intent.putExtra("phone", verificationResponseMessage.getPhone());
                intent.putExtra("ver_no", verificationResponseMessage.getVer_no());
                intent.putExtra("verify_code", verify_code);
                intent.putExtra("verify_type", verify_type);
                startActivity(intent);
                finish();
            }
        } catch (Exception ex) {
            Error(ex);
        } finally {
            hideProgress();
        }
    }

    @Click(R.id.btn_verify_sms)
    void btn_verify_click() {
        String verify_code = txt_sms_code.getText().toString();
        if (StringUtils.isEmpty(verify_code)) {
            Error("请输入验证码");
            return;
        }
        // A stored successful response is required, meaning a code was already sent from this
        // screen.
        if (!(verificationResponseMessage != null && verificationResponseMessage.isResult())) {
            Error("请先发送短信验证码");
            return;
        }

        verifySms(verify_code);
    }

    @Click(R.id.btn_get_verify)
    void btn_get_verify_click() {

        try {
            String phone = txt_phone.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.Message("请输入手机号码");
                return;
            }
            // Only the length is checked, so any 11 characters pass.
            if (!(phone.length() == 11)) {
                ToastUtils.Message("手机号码长度不对。");
                return;
            }

            AndroidHelper.CloseInputMethod(txt_phone);

            requestVerify(phone);
        } catch (Exception ex) {
            ToastUtils.Message(ex.getMessage());
        }

    }

}
