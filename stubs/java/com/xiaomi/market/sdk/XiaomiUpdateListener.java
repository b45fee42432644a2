/* Plain stand-in for the Xiaomi app-store update SDK, which no registry serves. */
package com.xiaomi.market.sdk;

/**
 * Receives the result of XiaomiUpdateAgent.update on the UI thread.
 */
public interface XiaomiUpdateListener {

    /**
     * Status 0 = update found, 1 = up to date, 3 = no network, 4 = server failure,
     * 5 = local app info failure.
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
