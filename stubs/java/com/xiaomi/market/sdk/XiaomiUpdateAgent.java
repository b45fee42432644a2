/* Plain stand-in for the Xiaomi app-store update SDK, which no registry serves: it always answers "no update". */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Update check against the app store. This stand-in has no store to ask, so every check reports
 * status 1 (up to date) and no download is ever offered.
 */
public class XiaomiUpdateAgent {

    private static XiaomiUpdateListener listener;

    /**
     * This stand-in never shows its own popup, so the flag has no effect.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    /**
     * The listener receives the result of the next update call only.
     */
    public static void setUpdateListener(XiaomiUpdateListener updateListener) {
        listener = updateListener;
    }

    /**
     * Posts status 1 to the registered listener on the UI thread, then forgets the listener, so a
     * later silent check does not reach a dialog of a finished screen.
     */
    public static void update(Context context) {
        final XiaomiUpdateListener target = listener;
        listener = null;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onUpdateReturned(1, null);
                }
            });
        }
    }

    /**
     * Starts the download of an offered update; there never is one here.
     */
    public static void arrange() {
    }
}
