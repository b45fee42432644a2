/*
 * Starts the launcher screen against the replacement server, follows it to the screen it opens,
 * and prints that screen's class name and visible text.
 */
package com.evrotec.schooltrainorder;

import android.app.Activity;

import com.evrotec.schooltrainorder.activity.SplashActivity_;

import org.junit.Test;

/**
 * The README's start: the replacement server, then the launcher screen under Robolectric up to the
 * screen it opens, whose name and visible text are printed.
 */
public class AppStart extends AppTestBase {
    @Test
    public void run() throws Exception {
        start(SplashActivity_.class);
        Activity screen = follow();
        // Runs the new screen's pending main-thread work once before its text is read.
        waitFor(() -> true);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println(visibleText(screen.getWindow().getDecorView()));
    }
}
