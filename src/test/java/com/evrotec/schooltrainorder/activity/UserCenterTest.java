/*
 * Tests the Me tab's account rows and Back on the main screen, and the @Before logs in before
 * every test. A password change is checked both on the client (empty field, mismatched confirm)
 * and against the server (wrong old password). Logout is checked through its confirmation dialog
 * and the update row through its dialog message. Exit is checked through two Back presses timed on
 * the main looper's clock.
 */
package com.evrotec.schooltrainorder.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.AppTestBase;
import com.evrotec.schooltrainorder.util.AppSetting;
import com.evrotec.schooltrainorder.util.RestWebApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's account rows, and Back on the main screen. */
public class UserCenterTest extends AppTestBase {

    @Before
    public void logIn() throws Exception {
        login();
    }

    /**
     * Polls until Robolectric has recorded a shown alert dialog, then returns the most recent one.
     */
    private static AlertDialog dialog() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void changePasswordStoresTheNewOne() throws Exception {
        openMeTab().findViewById(R.id.rl_changePsw).performClick();
        PasswordActivity pass = (PasswordActivity) follow();
        pass.oldEdit.setText(PASSWORD);
        pass.newEdit.setText("654321");
        pass.confirmEdit.setText("654321");
        pass.findViewById(R.id.btn_save).performClick();
        waitForToast("修改成功");
        assertTrue(pass.isFinishing());
        // The stored password must now be the new one. The direct login that follows is the
        // server-side check, since the test fails if that call throws.
        assertEquals("654321", AppSetting.getLoginPassword());
        RestWebApi.get().User.userLogin(PHONE, "654321");
    }

    @Test
    public void changePasswordChecks() throws Exception {
        PasswordActivity pass = start(PasswordActivity_.class);
        View save = pass.findViewById(R.id.btn_save);
        pass.newEdit.setText("654321");
        pass.confirmEdit.setText("654321");
        // The old password is still empty, so the empty-field toast is expected. toast() is read
        // without waiting, so this check must answer at once.
        save.performClick();
        assertEquals("原密码或新密码不能为空", toast());
        pass.oldEdit.setText("111111");
        // The confirm field now differs from the new password by one digit, so the mismatch toast
        // follows. After that, matching fields with a wrong old password reach the server, and its
        // refusal must leave the screen open and the stored password unchanged.
        pass.confirmEdit.setText("654322");
        save.performClick();
        assertEquals("两次新密码不相等", toast());
        pass.confirmEdit.setText("654321");
        save.performClick();
        waitForToast("原密码错误");
        assertFalse(pass.isFinishing());
        assertEquals(PASSWORD, AppSetting.getLoginPassword());
    }

    @Test
    public void logOutAfterConfirmation() throws Exception {
        NewMainActivity main = openMeTab();
        // The test waits for the exit button to become visible, so the click never lands on a
        // button that is still hidden.
        waitFor(() -> main.findViewById(R.id.btn_exit).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_exit).performClick();
        AlertDialog dialog = dialog();
        assertEquals("确定退出登录？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted, so the cleared settings and
        // the swapped header views can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppSetting.getLogin_id());
        assertNull(AppSetting.getLoginPassword());
        assertNull(SchoolOrderApp.getInstance().getStudentInfo());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login_title).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_exit).getVisibility());
    }

    @Test
    public void updateRowSaysTheVersionIsCurrent() throws Exception {
        openMeTab().findViewById(R.id.rl_update).performClick();
        assertEquals("当前系统版本是最新的。", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() throws Exception {
        NewMainActivity main = start(NewMainActivity_.class);
        // Only the ACTION_UP Back event is fed to onKeyUp. The first press must report it as
        // handled and show the hint toast.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", toast());
        // Advancing the looper clock by 2100 ms moves past the two-second window. The next press
        // therefore counts as a first press again and leaves the screen open, and the press right
        // after it falls inside the window and closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
