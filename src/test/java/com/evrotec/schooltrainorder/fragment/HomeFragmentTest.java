/*
 * Tests the home tab's notice list on the main screen against the stub server. It covers the first
 * page, more pages on pull-up until the end toast, retry after a failed page, reload by pull-down,
 * row text while scrolling, and what happens after the screen is destroyed. ServerData switches
 * the server's contents and failures, and holding ServerData.lock keeps requests waiting, so a
 * screen can be torn down while a load is still running. Loads finish in the background, so row
 * counts from listRows are polled with waitFor.
 */
package com.evrotec.schooltrainorder.fragment;

import android.webkit.WebView;
import android.widget.ListView;

import com.evrotec.drivingorder.beans.NoticeInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.AppTestBase;
import com.evrotec.schooltrainorder.activity.NewMainActivity_;
import com.evrotec.schooltrainorder.activity.NoticeActivity_;
import com.evrotec.schooltrainorder.util.CityInfo;
import com.evrotec.schooltrainorder.util.CityManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestBase {

    private static PullToRefreshListView notices(NewMainActivity_ main) {
        return (PullToRefreshListView) main.findViewById(R.id.list_view_home_detail);
    }

    @Test
    public void noticesLoadPageByPageAndOpenInTheWebView() throws Exception {
        login();
        NewMainActivity_ main = start(NewMainActivity_.class);
        PullToRefreshListView list = notices(main);
        // With the stub data, pages come in as 10 and then 13 rows. A third pull only shows the
        // end toast and adds no rows.
        waitFor(() -> listRows(list).size() == 10);
        assertTrue(visibleText(list).contains("重庆市驾培预约平台正式上线"));
        pullUpList(list);
        waitFor(() -> listRows(list).size() == 13);
        pullUpList(list);
        waitForToast("数据已检索完毕");
        assertEquals(13, listRows(list).size());

        // Row 12 is the last notice. Its URL is read from the list data before the tap, so the web
        // view's last loaded URL can be matched against it.
        NoticeInfo notice = (NoticeInfo) listRows(list).get(12);
        tapRow(list, 12);
        NoticeActivity_ page = (NoticeActivity_) follow();
        WebView web = (WebView) page.findViewById(R.id.notice_web);
        waitFor(() -> notice.getUrl().equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(notice.getUrl().endsWith(".html"));
    }

    @Test
    public void aFailedPageIsLoadedByTheNextPull() throws Exception {
        login();
        PullToRefreshListView list = notices(start(NewMainActivity_.class));
        waitFor(() -> listRows(list).size() == 10);
        // While failing is on, the pull's request errors and the list stays at ten. Once it is
        // off, the next pull-up fetches that page again and reaches 13, so a failed page is never
        // skipped.
        ServerData.failing(server, true);
        pullUpList(list);
        waitForToast("网络不给力，请重试");
        ServerData.failing(server, false);
        pullUpList(list);
        waitFor(() -> listRows(list).size() == 13);
    }

    @Test
    public void reloadAfterTheEndPagesThroughNoticesAddedSince() throws Exception {
        login();
        PullToRefreshListView list = notices(start(NewMainActivity_.class));
        waitFor(() -> listRows(list).size() == 10);
        pullUpList(list);
        waitFor(() -> listRows(list).size() == 13);
        // Ten notices are added after the list has reached its end. A pull-down must reload from
        // the start with the last added title at the top, and paging must start over, so pull-ups
        // give 20 and then 23.
        ServerData.addNotices(server, "500000", "新通知", 10);
        pullDownList(list);
        waitFor(() -> "新通知9".equals(((NoticeInfo) listRows(list).get(0)).getTitle()));
        pullUpList(list);
        waitFor(() -> listRows(list).size() == 20);
        pullUpList(list);
        waitFor(() -> listRows(list).size() == 23);
    }

    /** Each row on screen shows its own notice's title first. */
    private static void assertRowsShowTheirNotices(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        List<NoticeInfo> items = listRows(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Turns a child view into a data index. Children begin at the first visible position
            // and header views come before the data, so the header count is subtracted. Positions
            // outside the data, such as headers or a footer, are skipped.
            int pos = rows.getFirstVisiblePosition() + i - rows.getHeaderViewsCount();
            if (pos >= 0 && pos < items.size()) {
                // The newline after the title ensures the title is the row's whole first line, not
                // just the start of a longer title.
                assertTrue(visibleText(rows.getChildAt(i)).startsWith(items.get(pos).getTitle() + "\n"));
            }
        }
    }

    @Test
    public void scrolledRowsShowTheirNoticeOfEitherKind() throws Exception {
        login();
        PullToRefreshListView list = notices(start(NewMainActivity_.class));
        waitFor(() -> listRows(list).size() == 10);
        ListView rows = list.getRefreshableView();
        // Scrolls down by a third of the list height at a time until the end, then back up the
        // same way, and checks the reused rows after every step. step is 1 or -1 and sets the
        // direction for both canScrollList and scrollListBy.
        for (int step : new int[] {1, -1}) {
            while (rows.canScrollList(step)) {
                rows.scrollListBy(step * rows.getHeight() / 3);
                // The condition is already true, so this call is there to let pending main-thread
                // work run before the rows are checked.
                waitFor(() -> true);
                assertRowsShowTheirNotices(list);
            }
        }
    }

    private static boolean holds(PullToRefreshListView list, String title) {
        return listRows(list).stream().anyMatch(notice -> title.equals(((NoticeInfo) notice).getTitle()));
    }

    @Test
    public void aClosedHomeTabNoLongerReloadsOnACityChange() throws Exception {
        login();
        // A first main screen loads its notices and is then destroyed, which leaves its home tab
        // behind. The city change below must be handled by the live screen, and the test passes
        // only if that reload completes.
        ActivityController<NewMainActivity_> closed = Robolectric.buildActivity(NewMainActivity_.class).setup();
        waitFor(() -> listRows(notices(closed.get())).size() == 10);
        closed.pause().stop().destroy();
        PullToRefreshListView list = notices(start(NewMainActivity_.class));
        waitFor(() -> holds(list, "渝中区大坪训练场临时关闭通知"));
        // Sets the current city to the sub-area named 沙坪坝区. The live list must then reload to ten
        // notices that no longer include the 渝中区 closure notice.
        for (CityInfo area : CityManager.get().getCurrentCity().getSubCities()) {
            if ("沙坪坝区".equals(area.getArea_name())) {
                CityManager.get().setCurrentCity(area);
            }
        }
        waitFor(() -> listRows(list).size() == 10 && !holds(list, "渝中区大坪训练场临时关闭通知"));
    }

    @Test
    public void leavingWhileNoticesLoadIsNoCrash() throws Exception {
        login();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected instead of ending the run, so a crash
        // from a load that finishes after destroy shows up as an entry. The finally block puts the
        // previous handler back.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // While the lock is held, the screen is built, its load is seen running on the
            // AndroidAnnotations background executor, and the screen is destroyed with that load
            // still pending.
            synchronized (ServerData.lock(server)) {
                ActivityController<NewMainActivity_> main = Robolectric.buildActivity(NewMainActivity_.class).setup();
                waitFor(() -> ((ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR).getActiveCount() > 0);
                main.pause().stop().destroy();
            }
            waitForBackground();
            waitFor(() -> true);
            assertEquals(new ArrayList<Throwable>(), crashes);
            // No toast may appear either, because the screen that would show it is gone.
            assertNull(toast());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
