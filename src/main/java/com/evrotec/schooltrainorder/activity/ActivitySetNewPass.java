/*
 * Last step of the password reset: the phone, ver_no and verify_code extras from SMS verification
 * go into a SetPassMessage together with the new password. set_pass_click requires both fields to
 * be non-empty and equal, closes the keyboard and calls changePass, which sends the message on a
 * background thread. On success it shows a message and closes on the UI thread; on failure it
 * reports the error and stays open.
 */
package com.evrotec.schooltrainorder.activity;

import android.widget.EditText;

import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.android.common.AndroidHelper;
import com.evrotec.drivingorder.beans.SetPassMessage;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.RestWebApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_newpass)
public class ActivitySetNewPass extends BaseActivity {

    @Extra("verify_code")
    String verify_code;

    @Extra("phone")
    String phone;

    @Extra("ver_no")
    long ver_no;

    @Extra("verify_type")
    int verify_type;

    @ViewById(R.id.edit_new_password)
    EditText edit_new_password;

    @ViewById(R.id.edit_new_confim)
    EditText edit_new_confim;

    @AfterViews
    void onLoad() {

    }

    @Click(R.id.set_pass_button)
    void set_pass_click() {
        String newPass = edit_new_password.getText().toString();
        String newConfim = edit_new_confim.getText().toString();
        // Only exact empty strings are rejected, so whitespace passes; the equality test below
        // catches a mistyped confirmation.
        if ("".equals(newPass) || "".equals(newConfim)) {
            ToastUtils.Message("新密码不能为空");
            return;
        }
        if (!newPass.equals(newConfim)) {
            ToastUtils.Message("两次新密码不一致，请重新输入");
            return;
        }
        AndroidHelper.CloseInputMethod(edit_new_password);

        changePass(newPass);
    }

    @Background
    void changePass(String newPass) {
        try {
            SetPassMessage message = new SetPassMessage();
            message.setPasswd(newPass);
            message.setVerification(verify_code);
            message.setPhone(phone);
            message.setVer_no(ver_no);
            RestWebApi api = new RestWebApi();
            api.User.setNewPassword(message);
            Message("密码设置成功，请重新登录");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            });
        } catch (Exception ex) {
            Error(ex);
        }
    }
}
