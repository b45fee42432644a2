/* Stand-in for the app maker's helper library, which no registry serves. */
package com.evrotec.android.common;

import android.content.Context;

/**
 * Upgrade helper of the legacy main screen. The app only creates it; updates come through the
 * app store's update agent (XiaomiAutoUpdate), so it does no work.
 */
public class UpgradeManager {

    public UpgradeManager(Context context) {
    }
}
