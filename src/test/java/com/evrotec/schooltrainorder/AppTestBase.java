/*
 * Base for app tests under Robolectric: every test gets a fresh replacement server, and static
 * helpers drive screens as the system and a user would. startServer runs before each subclass's
 * own setup and points the init_server_url properties at the server; stopServer first drains
 * background tasks, then stops it. Most helpers poll through waitFor, which idles the main looper
 * between checks so that posted UI work and background results arrive. follow and returnResult
 * play the system's part in starting screens and delivering results.
 */
package com.evrotec.schooltrainorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.activity.NewMainActivity;
import com.evrotec.schooltrainorder.activity.NewMainActivity_;
import com.evrotec.schooltrainorder.util.AppSetting;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.ReplacementServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh replacement server on one loopback port, which
 * the app reaches through the init_server_url settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Credentials the replacement server accepts; login() and the login tests use them.
     */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    /**
     * Static, so it outlives a single test: the first start gets 0, and each later one asks for
     * the port the previous server reported.
     */
    private static int port;
    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start(port);
        port = server.port();
        System.setProperty("init_server_url", server.configUrl());
        System.setProperty("init_server_url2", server.configUrl());
    }

    @After
    public void stopServer() throws Exception {
        // Background calls are drained first, so none meets a stopped server or posts into the
        // next test.
        waitForBackground();
        server.stop();
    }

    /** Waits until no background task runs or waits, so none posts into the next test's looper. */
    public static void waitForBackground() throws Exception {
        // The cast requires the default executor to be a ThreadPoolExecutor.
        ThreadPoolExecutor background = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        // Both checks matter: a task still waiting in the queue is not yet counted as active.
        waitFor(() -> background.getActiveCount() == 0 && background.getQueue().isEmpty());
    }

    /** Runs the main looper, letting background work go on, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fifteen-second limit. Each round idles the looper, checks, then sleeps 20 ms, so
        // waitFor(() -> true) just runs pending main-thread work once.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after idling, so results that background threads posted are already applied;
            // an exception from the condition ends the wait.
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The latest toast text, or null if none, goes into the failure message.
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start and resume until it is visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Waits until the app starts another screen, then starts it as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow() throws Exception {
        // A one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // removes each start it returns, so a start is followed only once.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Built from the intent's explicit component class and with that same intent, so its
        // extras reach the new screen.
        return start((Class<Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]);
    }

    /** Hands a finished screen's result back to the screen that started it, as the system would. */
    public static void returnResult(Activity caller, Activity finished) {
        // The finished screen must have called finish(); its own start intent lets the caller's
        // shadow find the request code it was started with.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The data rows a pull-to-refresh list holds, without its loading header and footer. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> listRows(PullToRefreshListView list) {
        List<T> rows = new ArrayList<>();
        // The ListView wraps the data adapter with its header and footer views, and rows come from
        // the wrapped adapter; with no adapter set yet, the list is empty.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getRefreshableView().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getWrappedAdapter().getCount(); i++) {
            rows.add((T) adapter.getWrappedAdapter().getItem(i));
        }
        return rows;
    }

    /** Taps the data row at the given index of a pull-to-refresh list. */
    public static void tapRow(PullToRefreshListView list, int index) {
        ListView view = list.getRefreshableView();
        // Item positions count header views first: with one header, index 0 is position 1.
        view.performItemClick(null, index + view.getHeaderViewsCount(), 0);
    }

    /** Scrolls a pull-to-refresh list to its end, then drags it up past its footer with a finger. */
    public static void pullUpList(PullToRefreshListView list) throws Exception {
        ListView rows = list.getRefreshableView();
        // Scrolls half the list height per step, idling after each so new rows get laid out, until
        // nothing is left below.
        while (rows.canScrollList(1)) {
            rows.scrollListBy(rows.getHeight() / 2);
            waitFor(() -> true);
        }
        // Starts 10 px above the bottom edge and moves 400 px up.
        drag(list, list.getHeight() - 10, -400);
    }

    /** Scrolls a pull-to-refresh list to its top, then drags it down past its header with a finger. */
    public static void pullDownList(PullToRefreshListView list) throws Exception {
        ListView rows = list.getRefreshableView();
        while (rows.canScrollList(-1)) {
            rows.scrollListBy(-rows.getHeight() / 2);
            waitFor(() -> true);
        }
        // Starts 10 px below the top edge and moves 590 px down.
        drag(list, 10, 590);
    }

    /** Drags a finger over the view from y, 30 and 60 px on, then by distance, and lifts it. */
    public static void drag(View view, float y, float distance) {
        float x = view.getWidth() / 2f;
        float step = Math.signum(distance) * 30;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Example: y 100 and distance -400 give step -30 and positions 100, 70, 40, -300, -300;
        // events are 50 ms apart and share one down time.
        float[] ys = {y, y + step, y + 2 * step, y + distance, y + distance};
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + i * 50, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The main screen with its fourth tab, the Me tab, selected. */
    public static NewMainActivity openMeTab() throws Exception {
        final NewMainActivity main = start(NewMainActivity_.class);
        // btn_exit appearing shows that the Me tab's content is in place.
        main.findViewById(R.id.usercenter_layout).performClick();
        waitFor(() -> main.findViewById(R.id.btn_exit) != null);
        return main;
    }

    /** Loads the config, cities and token, and logs the student in, as the splash screen does. */
    protected void login() throws Exception {
        // These calls run on the test thread, directly against the server.
        AppSetting.init();
        RestWebApi.get().User.userLogin(PHONE, PASSWORD);
        AppSetting.setLoginInfo(PHONE, PASSWORD);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(final String text) throws Exception {
        // With no toast yet, equals(null) is false and polling goes on.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of every shown TextView (buttons and fields too), one a line. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field falls back to its hint; an empty EditText with hint "Name" gives
            // "Name\n".
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first in child order.
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(visibleText(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
