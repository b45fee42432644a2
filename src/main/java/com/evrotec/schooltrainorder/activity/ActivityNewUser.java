/*
 * Finishes registration after SMS verification, using the phone, ver_no and verify_code extras. On
 * load it asks the server for an existing student tied to that verification. If one comes back,
 * its name and ID number are filled in and locked; otherwise the user types them.
 * create_user_click validates the input, and createUser sends a RegisterMessage and leaves the
 * screen once the server accepts it.
 */
package com.evrotec.schooltrainorder.activity;

import android.widget.EditText;

import cn.evrotec.android.common.util.StringUtils;
import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.drivingorder.beans.RegisterMessage;
import com.evrotec.drivingorder.beans.StudentInfo;
import com.evrotec.drivingorder.beans.ValidateMessage;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.IDCardUtil;
import com.evrotec.schooltrainorder.util.RestWebApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.new_user)
public class ActivityNewUser extends BaseActivity {
    @Extra("verify_type")
    int verify_type;
    @Extra("verify_code")
    String verify_code;
    @Extra("ver_no")
    long ver_no;
    @Extra("phone")
    String phone;
    /**
     * Set by validateUser on a background thread and read later on the UI thread; null means the
     * user must supply the name and ID number.
     */
    StudentInfo student;
    @ViewById(R.id.txt_user_name)
    EditText txt_user_name;
    @ViewById(R.id.txt_sfz)
    EditText txt_sfz;

    @ViewById(R.id.edit_new_password)
    EditText edit_new_password;

    @ViewById(R.id.edit_new_confim)
    EditText edit_new_confim;

    @AfterViews
    void onLoad() {
        validateUser();
    }

    @Background
    void validateUser() {
        showProgress();
        ValidateMessage message = new ValidateMessage();
        message.setPhone(phone);
        message.setVer_no(ver_no);
        message.setVerification(verify_code);
        try {
            student = RestWebApi.get().User.queryUser(message);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (student != null) {
                        txt_user_name.setText(student.getName());
                        txt_sfz.setText(student.getSfz_no());
                        txt_user_name.setEnabled(false);
                        txt_sfz.setEnabled(false);
                    } else {
                        txt_user_name.setEnabled(true);
                        txt_sfz.setEnabled(true);
                    }
                }
            });
        } catch (Exception ex) {
            Error(ex);
            // A failed lookup reports the error and closes the screen, so registration cannot
            // continue without it.
            finish();
        } finally {
            hideProgress();
        }
    }

    @Click(R.id.create_user)
    void create_user_click() {
        String password = edit_new_password.getText().toString();
        String confim = edit_new_confim.getText().toString();
        if (student == null) {
            String sfz_no = txt_sfz.getText().toString();
            String user_name = txt_user_name.getText().toString();
            // The name and ID checks apply only when there is no student record, matching
            // createUser, which sends these two fields only in that case.
            if (StringUtils.isEmpty(sfz_no) || StringUtils.isEmpty(user_name)) {
                ToastUtils.Message("请输入身份证号码和用户名");
                return;
            }
            if (!ValidateIdCard(sfz_no)) {
                ToastUtils.Message("请输入有效身份证号码");
                return;
            }
        }
        // The password checks run in both cases: both fields must be non-empty and equal.
        if (StringUtils.isEmpty(password) || StringUtils.isEmpty(confim)) {
            ToastUtils.Message("请输入密码");
        } else if (!password.equals(confim)) {
            ToastUtils.Message("两次输入的密码不一致，请检查");
        } else {
            createUser();
        }
    }

    /**
     * Chooses the IDCardUtil check by length: 15 or 18 characters go to the matching validator,
     * and any other length, such as 16, fails at once.
     */
    private boolean ValidateIdCard(String IdCard) {
        if (IdCard.length() == 15) {
            return IDCardUtil.validateIdCard15(IdCard);
        } else if (IdCard.length() == 18) {
            return IDCardUtil.validateIdCard18(IdCard);
        }
        return false;
    }

    @Background
    void createUser() {
        try {
            showProgress();
            RegisterMessage message = new RegisterMessage();
            message.setVer_no(ver_no);
            message.setVerification(verify_code);
            message.setPhone(phone);
            message.setPasswd(edit_new_password.getText().toString());
            // The name and ID number go into the message only when the lookup found no student, so
            // a found student's locked values are never resent.
            if (student == null) {
                message.setIdcard(txt_sfz.getText().toString());
                message.setName(txt_user_name.getText().toString());
            }
            RestWebApi.get().User.createUser(message);
            // finish is called before Message. If createUser throws, both are skipped, the error
            // goes to Error and the screen stays open.
            finish();
            Message("用户注册成功，请登录");
        } catch (Exception ex) {
            Error(ex);
        } finally {
            hideProgress();
        }
    }
}
