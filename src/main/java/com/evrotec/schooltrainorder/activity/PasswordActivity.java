/*
 * Changes the logged-in student's password. The save click checks the three fields on the UI
 * thread, modifyPassword sends a ChangePassMessage carrying the student id on a background thread,
 * and displayResult then returns to the UI thread, saves the new password in AppSetting and closes
 * the screen.
 */
package com.evrotec.schooltrainorder.activity;

import android.widget.EditText;

import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.drivingorder.beans.ChangePassMessage;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.AppSetting;
import com.evrotec.schooltrainorder.util.RestWebApi;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_password)
public class PasswordActivity extends BaseActivity {

    /**
     * Its own RestWebApi instance, not the shared RestWebApi.get() the other screens use.
     */
    RestWebApi rest = new RestWebApi();

    @ViewById(R.id.edit_old_password)
    EditText oldEdit;

    @ViewById(R.id.edit_new_password)
    EditText newEdit;

    @ViewById(R.id.edit_new_confim)
    EditText confirmEdit;

    @Click(R.id.btn_save)
    public void onClick() {

        String oldPass = oldEdit.getText().toString();
        String newPass = newEdit.getText().toString();
        String newConfim = confirmEdit.getText().toString();

        // Only fully empty fields are rejected, so whitespace passes; the new and confirmation
        // values must match exactly, case included.
        if ("".equals(oldPass) || "".equals(newPass) || "".equals(newConfim))
            ToastUtils.Message("原密码或新密码不能为空");
        else if (!newPass.equals(newConfim))
            ToastUtils.Message("两次新密码不相等");
        else
            modifyPassword(oldPass, newPass);
    }


    @Background
    void modifyPassword(String oldPassword, String newPassword) {
        ChangePassMessage passMessage = new ChangePassMessage();
        // The student id comes from the student info held by the SchoolOrderApp singleton, which
        // must already be set.
        passMessage.setStudent_id(SchoolOrderApp.getInstance().getStudentInfo().getStudent_id());
        passMessage.setOld_pass(oldPassword);
        passMessage.setNew_pass(newPassword);
        try {
            showProgress();
            rest.User.passChange(passMessage);
            // Reached only if passChange returned without throwing; on failure the exception text
            // is shown and the screen stays open.
            displayResult();
        } catch (Exception ex) {
            Message(ex.getMessage());
        } finally {
            hideProgress();
        }

    }

    @UiThread
    void displayResult() {
        ToastUtils.Message("修改成功");
        // The saved login password is replaced only after the server accepted the change; it is
        // read back from the new-password field.
        AppSetting.setLoginPassword(newEdit.getText().toString());
        finish();
    }
}
