/*
 * Login screen. It pre-fills saved credentials, checks for app updates and, when the installed
 * version is below the required minimum, turns the guest button into an upgrade button. A login
 * attempt is checked on the UI thread, runs on a background thread, saves the credentials after
 * the server accepts them, and then opens the main screen or returns to the caller. login_type
 * decides that last step: TYPE_NOMAL opens the main screen, and any other value finishes with
 * RESULT_OK.
 */
package com.evrotec.schooltrainorder.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evrotec.android.common.util.StringUtils;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.AppSetting;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.evrotec.schooltrainorder.util.XiaomiAutoUpdate;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_login)
@WindowFeature({Window.FEATURE_NO_TITLE, Window.FEATURE_INDETERMINATE_PROGRESS})
public class LoginActivity extends BaseActivity {


    public static final int TYPE_NOMAL = 0;
    public static final int TYPE_LOGIN_INTERNAL = 1;

    @Extra("login_type")
    int login_type;

    @ViewById(R.id.login_btn_landing)
    Button btnLand;

    @ViewById(R.id.login_edit_password)
    EditText txtPassword;

    @ViewById(R.id.login_edit_userName)
    EditText txtUsername;

    @ViewById(R.id.login_guest)
    Button btnLoginGuest;

    @ViewById(R.id.txtNewUser)
    TextView txtNewUser;

    @ViewById(R.id.txtfindPass)
    TextView txtfindPass;

    @ViewById(R.id.message_text)
    TextView message_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @AfterViews
    void onLoad() {
        // Fields are pre-filled with the last stored credentials; guest entry stores null for
        // both.
        txtUsername.setText(AppSetting.getLogin_id());
        txtPassword.setText(AppSetting.getLoginPassword());

        XiaomiUpdateAgent.update(this);
        // When the version is too old, the disabled login button is also the state that
        // guest_click reads to offer the upgrade instead.
        if (!AppSetting.checkMinVersion()) {
            btnLand.setEnabled(false);
            txtfindPass.setVisibility(View.GONE);
            txtNewUser.setVisibility(View.GONE);
            message_text.setText("当前版本低于系统最低要求，请升级");
            message_text.setTextColor(Color.RED);
            btnLoginGuest.setText("升级");
        }
    }


    @UiThread
    void openMainActivity() {
        if (login_type == TYPE_NOMAL) {
            Intent intent = new Intent(LoginActivity.this, NewMainActivity_.class);
            startActivity(intent);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Click(R.id.txtfindPass)
    void find_pass(View v) {
        Intent intent = new Intent(LoginActivity.this, ActivitySmsVerify_.class);
        // verify_type 1 opens SMS verification for password recovery, and 2 opens it for
        // registration.
        intent.putExtra("verify_type", 1);
        startActivity(intent);
    }

    @Click(R.id.txtNewUser)
    void new_user(View v) {
        Intent intent = new Intent(LoginActivity.this, ActivitySmsVerify_.class);
        intent.putExtra("verify_type", 2);
        startActivity(intent);
    }

    @Click(R.id.login_btn_landing)
    void btnLogin(View v) {
        // Checked again here, in addition to the disabled button, before any input is read.
        if (!AppSetting.checkMinVersion()) {
            Message("当前版本太低，请升级后使用");
            return;
        }
        String userName = txtUsername.getText().toString();
        String password = txtPassword.getText().toString();
        // The username is checked first, so with both fields empty only the username prompt
        // appears.
        if (StringUtils.isEmpty(userName)) {
            Message("请输入用户名。");
        } else if (StringUtils.isEmpty(password)) {
            Message("请输入密码。");
        } else {
            startLogin(userName, password);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Click(R.id.login_guest)
    void guest_click() {
        // login is disabled when the app version is too old; the button then offers an update
        if (btnLand.isEnabled()) {
            // Guest entry clears the stored credentials before opening the main screen.
            AppSetting.setLoginInfo(null, null);
            openMainActivity();
        } else {
            XiaomiAutoUpdate.update(this);
        }
    }

    @Background
    void startLogin(String username, String password) {
        if (username != null && password != null) {
            try {
                showProgress();
                RestWebApi rest = new RestWebApi();
                // Credentials are saved and the next screen opened only if this call returns
                // without throwing; otherwise the error is shown and the screen stays.
                rest.User.userLogin(username, password);
                AppSetting.setLoginInfo(username, password);
                openMainActivity();
            } catch (Exception e) {
                Error(e);
                e.printStackTrace();
            } finally {
                hideProgress();
            }
        }
    }
}
