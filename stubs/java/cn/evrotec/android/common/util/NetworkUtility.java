/* Stand-in for the app maker's helper library, which no registry serves. */
package cn.evrotec.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers; they need ACCESS_NETWORK_STATE.
 */
public class NetworkUtility {

    /**
     * The active network's type name ("WIFI", "MOBILE", ...), or "NONE" when not connected.
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
