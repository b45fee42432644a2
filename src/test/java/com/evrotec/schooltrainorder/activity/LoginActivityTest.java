/*
 * Drives the login screen against the replacement server: a correct login, refused input, a
 * version below the server minimum, and entering as a guest. Each test checks both what the screen
 * does (next screen, toast, finishing) and what it stores in AppSetting and the app's student
 * record.
 */
package com.evrotec.schooltrainorder.activity;

import android.app.AlertDialog;
import android.graphics.Color;

import com.evrotec.android.common.AndroidHelper;
import com.evrotec.schooltrainorder.AppTestBase;
import com.evrotec.schooltrainorder.util.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    @Before
    public void loadConfig() throws Exception {
        AppSetting.init();
    }

    @Test
    public void logInOpensTheMainScreenAndStoresTheCredentials() throws Exception {
        LoginActivity login = start(LoginActivity_.class);
        login.txtUsername.setText(PHONE);
        login.txtPassword.setText(PASSWORD);
        login.btnLand.performClick();
        // follow waits until the login round trip ends and the main screen is started.
        assertEquals(NewMainActivity_.class, follow().getClass());
        assertTrue(login.isFinishing());
        assertEquals(PHONE, AppSetting.getLogin_id());
        assertEquals(PASSWORD, AppSetting.getLoginPassword());
        // The name comes from the student record the server returned.
        assertEquals("张三", SchoolOrderApp.getInstance().getStudentInfo().getName());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        LoginActivity login = start(LoginActivity_.class);
        // Input is checked in order: empty user name first, then empty password, then the server's
        // answer to a wrong password.
        login.btnLand.performClick();
        waitForToast("请输入用户名。");
        login.txtUsername.setText(PHONE);
        login.btnLand.performClick();
        waitForToast("请输入密码。");
        login.txtPassword.setText("654321");
        login.btnLand.performClick();
        waitForToast("用户名或密码错误");
        // A refused login leaves the screen open and stores neither a login id nor a student.
        assertFalse(login.isFinishing());
        assertNull(AppSetting.getLogin_id());
        assertNull(SchoolOrderApp.getInstance().getStudentInfo());
    }

    @Test
    public void tooOldVersionDisablesLoginAndOffersAnUpgrade() throws Exception {
        // One above the installed version code puts the app just below the minimum.
        server.setMinVersion(AndroidHelper.getPackageInfo().versionCode + 1);
        // Reloaded, because the @Before load ran before the minimum was raised.
        AppSetting.init();
        LoginActivity login = start(LoginActivity_.class);
        assertFalse(login.btnLand.isEnabled());
        assertEquals("当前版本低于系统最低要求，请升级", login.message_text.getText().toString());
        assertEquals(Color.RED, login.message_text.getCurrentTextColor());
        assertEquals("升级", login.btnLoginGuest.getText().toString());
        // Here the guest button offers the upgrade; its check reports the version as current and
        // starts no screen.
        login.btnLoginGuest.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前系统版本是最新的。", shadowOf(dialog).getMessage().toString());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void guestOpensTheMainScreenWithoutStudent() throws Exception {
        // Saved credentials prefill the user name field.
        AppSetting.setLoginInfo(PHONE, PASSWORD);
        LoginActivity login = start(LoginActivity_.class);
        assertEquals(PHONE, login.txtUsername.getText().toString());
        login.btnLoginGuest.performClick();
        assertEquals(NewMainActivity_.class, follow().getClass());
        // Entering as a guest clears the saved login id and leaves no student.
        assertNull(AppSetting.getLogin_id());
        assertNull(SchoolOrderApp.getInstance().getStudentInfo());
    }
}
