/*
 * Tests of the SMS code screen that the login screen's links open, and of the new-password and
 * registration screens that follow it, all against the stub server. verify walks the path: login
 * link, then ActivitySmsVerify, then send a code, then enter the code server.smsCode issued for
 * that phone, then tap verify and return the next screen. send waits for the verify-code button to
 * appear, which only a successful send brings about. Successful flows are confirmed by logging in
 * through RestWebApi with the new password and reading the student name held by SchoolOrderApp.
 */
package com.evrotec.schooltrainorder.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.AppTestBase;
import com.evrotec.schooltrainorder.util.AppSetting;
import com.evrotec.schooltrainorder.util.RestWebApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS code send and verify from the login screen's links, then new password and registration. */
public class SmsVerifyTest extends AppTestBase {

    @Before
    public void loadConfig() throws Exception {
        // JUnit runs this before each test, after any @Before methods inherited from AppTestBase.
        AppSetting.init();
    }

    /** From the login screen's link, sends a code to the phone, verifies it and opens the next screen. */
    private Activity verify(int link, String phone) throws Exception {
        start(LoginActivity_.class).findViewById(link).performClick();
        ActivitySmsVerify sms = (ActivitySmsVerify) follow();
        send(sms, phone);
        // The code is read from the server for this phone, so verification succeeds.
        sms.txt_sms_code.setText(server.smsCode(phone));
        sms.verify_sms_button.performClick();
        return follow();
    }

    private static void send(final ActivitySmsVerify sms, String phone) throws Exception {
        sms.txt_phone.setText(phone);
        sms.verify_button.performClick();
        // The verify-code button is shown only after a successful send; phoneAndCodeChecks shows
        // it stays GONE for an unknown number.
        waitFor(() -> sms.verify_sms_button.getVisibility() == View.VISIBLE);
    }

    @Test
    public void recoveryCodeOpensNewPasswordAndTheNewOneLogsIn() throws Exception {
        ActivitySetNewPass pass = (ActivitySetNewPass) verify(R.id.txtfindPass, PHONE);
        pass.edit_new_password.setText("abc123");
        pass.edit_new_confim.setText("abc123");
        pass.findViewById(R.id.set_pass_button).performClick();
        waitForToast("密码设置成功，请重新登录");
        waitFor(pass::isFinishing);
        // Logging in with the new password must succeed and set the account's student info on the
        // app.
        RestWebApi.get().User.userLogin(PHONE, "abc123");
        assertEquals("张三", SchoolOrderApp.getInstance().getStudentInfo().getName());
    }

    @Test
    public void newPasswordMustBeFilledTwiceAlike() throws Exception {
        ActivitySetNewPass pass = start(ActivitySetNewPass_.class);
        pass.edit_new_password.setText("abc123");
        // Only the first field is filled, and the empty-password message appears, so an empty
        // confirm field is refused.
        pass.findViewById(R.id.set_pass_button).performClick();
        assertEquals("新密码不能为空", toast());
        pass.edit_new_confim.setText("abc124");
        // Two different values are refused with the mismatch message, and the screen stays open.
        pass.findViewById(R.id.set_pass_button).performClick();
        assertEquals("两次新密码不一致，请重新输入", toast());
        assertFalse(pass.isFinishing());
    }

    @Test
    public void phoneAndCodeChecks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySmsVerify_.class);
        // The screen is started directly with verify_type 1, and with that value an unknown number
        // is refused below.
        final ActivitySmsVerify sms = start(ActivitySmsVerify_.class, intent.putExtra("verify_type", 1));
        sms.verify_button.performClick();
        assertEquals("请输入手机号码", toast());
        // Ten digits give the length error; an eleven-digit number that is not registered passes
        // the local checks and is refused with the server's reply.
        sms.txt_phone.setText("1380000000");
        sms.verify_button.performClick();
        assertEquals("手机号码长度不对。", toast());
        sms.txt_phone.setText("13800000099");
        sms.verify_button.performClick();
        waitForToast("该手机号未注册");
        assertEquals(View.GONE, sms.verify_sms_button.getVisibility());

        send(sms, PHONE);
        // After a good send, an empty code and a wrong code each only toast: the screen stays open
        // and no activity is started.
        sms.verify_sms_button.performClick();
        waitForToast("请输入验证码");
        sms.txt_sms_code.setText("12345");
        sms.verify_sms_button.performClick();
        waitForToast("验证码错误或已过期");
        assertFalse(sms.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void preEnrolledStudentRegistersWithHisRecord() throws Exception {
        // This phone already has a student record, so the name and ID fields arrive filled from it
        // and locked.
        final ActivityNewUser user = (ActivityNewUser) verify(R.id.txtNewUser, "13800000002");
        waitFor(() -> "李四".equals(user.txt_user_name.getText().toString()));
        assertEquals("500106199506152347", user.txt_sfz.getText().toString());
        assertFalse(user.txt_user_name.isEnabled());
        assertFalse(user.txt_sfz.isEnabled());
        user.edit_new_password.setText("lisi88");
        user.edit_new_confim.setText("lisi88");
        user.findViewById(R.id.create_user).performClick();
        waitForToast("用户注册成功，请登录");
        assertTrue(user.isFinishing());
        RestWebApi.get().User.userLogin("13800000002", "lisi88");
        assertEquals("李四", SchoolOrderApp.getInstance().getStudentInfo().getName());
    }

    @Test
    public void newStudentRegistersWithNameAndValidId() throws Exception {
        ActivityNewUser user = (ActivityNewUser) verify(R.id.txtNewUser, "13900000009");
        View create = user.findViewById(R.id.create_user);
        create.performClick();
        // The checks run in a fixed order, name with ID, ID validity, password, then the match,
        // and each click stops at the first check that fails.
        assertEquals("请输入身份证号码和用户名", toast());
        user.txt_user_name.setText("钱一");
        // These two ID numbers differ only in the last character; this one is refused and the next
        // one passes.
        user.txt_sfz.setText("510107198808081235");
        create.performClick();
        assertEquals("请输入有效身份证号码", toast());
        user.txt_sfz.setText("510107198808081234");
        create.performClick();
        assertEquals("请输入密码", toast());
        user.edit_new_password.setText("qian01");
        user.edit_new_confim.setText("qian02");
        create.performClick();
        assertEquals("两次输入的密码不一致，请检查", toast());
        user.edit_new_confim.setText("qian01");
        create.performClick();
        waitForToast("用户注册成功，请登录");
        RestWebApi.get().User.userLogin("13900000009", "qian01");
        assertEquals("钱一", SchoolOrderApp.getInstance().getStudentInfo().getName());
    }
}
