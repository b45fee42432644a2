/*
 * Drives the splash screen through each way it can end, against the stub server held by the base
 * class. No saved login leads to the login screen. A saved correct login leads to the main screen
 * with the student loaded. A saved wrong password falls back to login with no student, and a
 * stopped server closes the splash after showing a toast.
 */
package com.evrotec.schooltrainorder.activity;

import android.app.Activity;

import com.evrotec.schooltrainorder.AppTestBase;
import com.evrotec.schooltrainorder.util.AppSetting;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void withoutCredentialsOpensLogin() throws Exception {
        start(SplashActivity_.class);
        // follow() gives the activity that the splash went on to start, and its class shows which
        // branch was taken.
        Activity next = follow();
        assertEquals(LoginActivity_.class, next.getClass());
        assertNotNull(AppSetting.getAppConfig());
        assertNull(SchoolOrderApp.getInstance().getStudentInfo());
        assertNotNull(SchoolOrderApp.getInstance().getToken());
    }

    @Test
    public void storedCredentialsLogInAndOpenTheMainScreen() throws Exception {
        AppSetting.setLoginInfo(PHONE, PASSWORD);
        start(SplashActivity_.class);
        Activity next = follow();
        assertEquals(NewMainActivity_.class, next.getClass());
        assertEquals("张三", SchoolOrderApp.getInstance().getStudentInfo().getName());
    }

    @Test
    public void wrongStoredPasswordFallsBackToLogin() throws Exception {
        AppSetting.setLoginInfo(PHONE, "wrong");
        start(SplashActivity_.class);
        assertEquals(LoginActivity_.class, follow().getClass());
        assertNull(SchoolOrderApp.getInstance().getStudentInfo());
    }

    @Test
    public void serverDownShowsTheErrorAndCloses() throws Exception {
        // Stopping the stub server before the splash starts makes every request the splash sends
        // fail.
        server.stop();
        final SplashActivity splash = start(SplashActivity_.class);
        // No next screen opens in this case, so the test waits on isFinishing instead of calling
        // follow().
        waitFor(splash::isFinishing);
        assertTrue(toast().length() > 0);
    }
}
