/* Stand-in for the app maker's helper library, which no registry serves. */
package com.evrotec.android.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.evrotec.android.common.util.NetworkUtility;

/**
 * Helpers that reach the app through MainApplication.getInstance().
 */
public class AndroidHelper {

    /**
     * Package info of the running app.
     */
    public static PackageInfo getPackageInfo() {
        Context context = MainApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the active network is a connected Wi-Fi.
     */
    public static boolean isWifiAvailable() {
        return "WIFI".equals(NetworkUtility.getNetWorkType(MainApplication.getInstance()));
    }

    /**
     * Replaces only the right compound drawable of the view.
     */
    public static void setDrawableRight(TextView view, int drawableRes) {
        Drawable[] d = view.getCompoundDrawables();
        view.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1],
                ContextCompat.getDrawable(view.getContext(), drawableRes), d[3]);
    }

    /**
     * Hides the soft keyboard shown for the view's window.
     */
    public static void CloseInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
