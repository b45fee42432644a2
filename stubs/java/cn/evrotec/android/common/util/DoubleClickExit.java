/* Stand-in for the app maker's helper library, which no registry serves. */
package cn.evrotec.android.common.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * "Press Back twice to exit" for a main screen.
 */
public class DoubleClickExit {

    private final Activity activity;
    private long lastBack;

    public DoubleClickExit(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false for keys other than Back. A Back within intervalMs of the previous one
     * finishes the activity; otherwise the hint is shown. Back is always consumed.
     */
    public boolean onKeyClick(int keyCode, String hint, int intervalMs) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        if (lastBack != 0 && now - lastBack < intervalMs) {
            activity.finish();
        } else {
            lastBack = now;
            ToastUtils.Message(hint);
        }
        return true;
    }
}
