/* Stand-in for the app maker's helper library, which no registry serves. */
package com.evrotec.android.common;

import android.app.Application;

/**
 * Application base class that keeps the running instance for code without a Context.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    /**
     * The running Application; set in onCreate, so subclasses must call super.onCreate().
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
