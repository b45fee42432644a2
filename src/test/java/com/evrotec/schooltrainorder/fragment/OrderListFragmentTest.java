/*
 * Tests the bookings tab of the main screen against the stub server. It covers paging of today's
 * slots, retrying a failed page, changing the day by buttons and by the calendar popup, the
 * subject, time, coach, plate and sort filters, booking a slot through the confirm screen, and the
 * refusals given both on tap and by the server. Every test first sets main, panel and list through
 * openTabLoading. await then polls until the panel's isDataChangeFlag is clear and the list holds
 * exactly the expected number of slots, all dated the expected day. FilterArgs keeps its filters
 * for the whole process, so they are cleared before each test.
 */
package com.evrotec.schooltrainorder.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrotec.drivingorder.beans.PlanReleaseInfo;
import com.evrotec.drivingorder.beans.ReservationInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.AppTestBase;
import com.evrotec.schooltrainorder.activity.NewMainActivity;
import com.evrotec.schooltrainorder.activity.NewMainActivity_;
import com.evrotec.schooltrainorder.activity.OrderConfirmActivity_;
import com.evrotec.schooltrainorder.activity.SchoolOrderApp;
import com.evrotec.schooltrainorder.dialog.FilterArgs;
import com.evrotec.schooltrainorder.dialog.PlanDateChangeLayout;
import com.evrotec.schooltrainorder.util.AppSetting;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.example.admin.calendarview.CalendarPickerView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.timessquare.CalendarCellView;

import org.joda.time.DateTimeUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubserver.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class OrderListFragmentTest extends AppTestBase {
    /**
     * Computed once when the class loads. Plan dates are compared with its ISO toString form, for
     * example 2024-05-01 style strings.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * These three fields are set by openTabLoading and shared by every helper below, so a test
     * must open the tab before it uses any of them.
     */
    private NewMainActivity main;
    private PlanDateChangeLayout panel;
    private PullToRefreshListView list;

    /** The filters live for the whole process, so each test starts without any. */
    @Before
    public void clearFilters() {
        FilterArgs.get().setSelectedKm(null);
        FilterArgs.get().setSelectedPeriod(null);
        FilterArgs.get().setSelectedCoach(null);
        FilterArgs.get().setSelectedCarPzh(null);
        FilterArgs.get().setSort(null);
    }

    @Test
    public void theDaysSlotsLoadPageByPage() throws Exception {
        login();
        openTab();
        assertEquals(TODAY.toString(), plans().get(0).getPlan_date());
        String text = visibleText(list);
        assertTrue(text, text.contains("渝中驾校\n刘建国(科目二)\n"));
        assertTrue(text, text.contains("08:00-10:00(120分钟)"));
        pullUpList(list);
        // Today's stub data gives pages of 10 and then 15 slots. The next pull only shows the end
        // toast, and the count stays at 15.
        await(TODAY, 15);
        pullUpList(list);
        waitForToast("数据已检索完毕");
        assertEquals(15, plans().size());
    }

    @Test
    public void slotsOfCoachesWithoutPhotoAreListed() throws Exception {
        // With coach photos removed, the test passes as long as openTab still sees ten of today's
        // slots.
        ServerData.noCoachPhotos(server);
        login();
        openTab();
    }

    @Test
    public void aPageThatFailedIsLoadedByTheNextPull() throws Exception {
        login();
        openTab();
        // The failed pull must keep the ten slots already loaded and clear the busy flag, which
        // await(TODAY, 10) confirms. Only then does the retried pull load the remaining five.
        ServerData.breakPlanList(server, true);
        pullUpList(list);
        waitForToast("网络不给力，请重试");
        await(TODAY, 10);
        ServerData.breakPlanList(server, false);
        pullUpList(list);
        await(TODAY, 15);
    }

    @Test
    public void aFilterPickedDuringALoadIsLoadedAfterIt() throws Exception {
        login();
        // Holding the server lock keeps the first load pending while the subject filter is chosen.
        // After the lock is released, the list must show the filtered five slots, so the choice
        // made during the load is not overwritten by that load's result.
        synchronized (ServerData.lock(server)) {
            openTabLoading(start(NewMainActivity_.class));
            choose(R.id.km_filter, "科目三");
        }
        await(TODAY, 5);
        assertEquals("[陈明]", coaches().toString());
    }

    @Test
    public void leavingDuringALoadLetsTheLoadEnd() throws Exception {
        login();
        ActivityController<NewMainActivity_> screen = Robolectric.buildActivity(NewMainActivity_.class).setup();
        synchronized (ServerData.lock(server)) {
            openTabLoading(screen.get());
            // The screen is destroyed while its load is held. Once the lock is released, that load
            // must still end and clear the panel's busy flag.
            screen.pause().stop().destroy();
        }
        waitFor(() -> !panel.isDataChangeFlag());
    }

    @Test
    public void dayButtonsMoveTheDayButNotIntoThePast() throws Exception {
        login();
        openTab();
        // The caption begins with the day as yy-MM-dd followed by a weekday label. On today, the
        // previous button is refused with a toast and the day stays the same.
        assertTrue(caption().startsWith(TODAY.format(DateTimeFormatter.ofPattern("yy-MM-dd 周"))));
        panel.findViewById(R.id.tv_previous).performClick();
        waitForToast("不能查看过期预约信息");
        assertTrue(caption().startsWith(TODAY.format(DateTimeFormatter.ofPattern("yy-MM-dd"))));
        panel.findViewById(R.id.tv_next).performClick();
        await(TODAY.plusDays(1), 10);
        assertTrue(caption().startsWith(TODAY.plusDays(1).format(DateTimeFormatter.ofPattern("yy-MM-dd"))));
        panel.findViewById(R.id.tv_previous).performClick();
        await(TODAY, 10);
    }

    @Test
    public void calendarPopupPicksTheDay() throws Exception {
        login();
        openTab();
        panel.findViewById(R.id.current_date_panel).performClick();
        // The calendar opens as a PopupWindow, found through Robolectric's record of the most
        // recent popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        CalendarPickerView calendar = (CalendarPickerView) popup.getContentView();
        LocalDate day = TODAY.plusDays(3);
        // Scrolling to the date lays out its month. cell() searches the view tree until it finds a
        // selectable cell showing that day's number.
        calendar.scrollToDate(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        waitFor(() -> cell(calendar, day) != null);
        cell(calendar, day).performClick();
        await(day, 10);
        assertFalse(popup.isShowing());
        assertTrue(caption().startsWith(day.format(DateTimeFormatter.ofPattern("yy-MM-dd"))));
    }

    @Test
    public void eachFilterNarrowsTheListAndItsCancelWidensIt() throws Exception {
        login();
        openTab();
        choose(R.id.km_filter, "科目三");
        await(TODAY, 5);
        assertEquals("[陈明]", coaches().toString());
        assertEquals("科目三", label(R.id.km_filter));
        choose(R.id.km_filter, "全部");
        await(TODAY, 10);
        assertEquals("科目", label(R.id.km_filter));

        // Each morning slot must start before 12:00. Comparing HH:mm strings orders correctly
        // because the times have fixed width, so "08:00" sorts before "12:00".
        choose(R.id.time_filter, "上午(12点前)");
        await(TODAY, 6);
        for (PlanReleaseInfo plan : plans()) {
            assertTrue(plan.getStart_time().compareTo("12:00") < 0);
        }
        choose(R.id.time_filter, "全部");
        await(TODAY, 10);

        type(R.id.coach_filter, "杨伟");
        await(TODAY, 5);
        assertEquals("[杨伟]", coaches().toString());
        assertEquals("杨伟", label(R.id.coach_filter));
        // The coach and plate filters are text popups. txt_clear removes the filter, the button's
        // label goes back to its default, and ten slots return.
        popupOf(R.id.coach_filter).findViewById(R.id.txt_clear).performClick();
        await(TODAY, 10);
        assertEquals("教练", label(R.id.coach_filter));

        type(R.id.pzh_filter, "A1234");
        await(TODAY, 5);
        assertEquals("[刘建国]", coaches().toString());
        popupOf(R.id.pzh_filter).findViewById(R.id.txt_clear).performClick();
        await(TODAY, 10);
        assertEquals(3, coaches().size());

        choose(R.id.sort_filter, "评分最高");
        // Choosing a sort closes the popup at once. The reload is then polled until there are ten
        // slots with coach ratings in non-increasing order.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("评分最高", label(R.id.sort_filter));
        waitFor(() -> {
            List<PlanReleaseInfo> plans = plans();
            boolean sorted = plans.size() == 10;
            for (int i = 1; sorted && i < plans.size(); i++) {
                sorted = plans.get(i - 1).getCoach_hrate() >= plans.get(i).getCoach_hrate();
            }
            return sorted;
        });
        choose(R.id.sort_filter, "默认");
        assertEquals("排序", label(R.id.sort_filter));
        // The default order is recognized by the third slot starting at 08:00.
        waitFor(() -> plans().size() == 10 && plans().get(2).getStart_time().equals("08:00"));
    }

    @Test
    public void pickedSlotIsConfirmedBookedAndMarked() throws Exception {
        login();
        openTab();
        // Two days ahead, the stub server's first slot belongs to 刘建国. Its free count is saved so
        // the drop by one after booking can be checked.
        LocalDate day = TODAY.plusDays(2);
        panel.findViewById(R.id.tv_next).performClick();
        await(TODAY.plusDays(1), 10);
        panel.findViewById(R.id.tv_next).performClick();
        await(day, 10);
        PlanReleaseInfo slot = plans().get(0);
        assertEquals("刘建国", slot.getCoach_Name());
        int free = slot.getReservation_count();

        tapRow(list, 0);
        OrderConfirmActivity_ confirm = (OrderConfirmActivity_) follow();
        String text = visibleText(confirm.getWindow().getDecorView());
        assertTrue(text, text.contains("日期：" + day + "\n时间：08:00-10:00\n"));
        // Booking asks for confirmation first. The positive button sends the order, and the
        // confirm screen then finishes with a success toast.
        confirm.findViewById(R.id.btn_date_now).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(confirm::isFinishing);
        assertEquals("预约成功", toast());

        // returnResult hands the confirm screen's result back to main. The list must then refresh,
        // with the booked row showing the already-booked text and one fewer free place.
        returnResult(main, confirm);
        waitFor(() -> visibleText(list).contains("您已预约此培训"));
        assertEquals(free - 1, plans().get(0).getReservation_count());
        boolean stored = false;
        for (ReservationInfo r : RestWebApi.get().Order.ReservationList()) {
            // The server's reservation list must contain this plan with status "00". The loop ORs
            // over every reservation, so any one matching entry is enough.
            stored |= r.getRelease_id() == slot.getPlan_id() && "00".equals(r.getRes_status());
        }
        assertTrue(stored);
    }

    @Test
    public void slotsThatCannotBeBookedAreRefusedOnPickAndByTheServer() throws Exception {
        AppSetting.init();
        // Without login(), a tap on a slot must be refused with the login-required toast.
        openTab();
        tapRow(list, 0);
        waitForToast("请先登录");

        login();
        // The app's clock (Joda) at noon, after today's first slot started.
        DateTimeUtils.setCurrentMillisFixed(TODAY.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        tapRow(list, 0);
        // The real clock is restored right after this tap, so only that tap sees noon.
        DateTimeUtils.setCurrentMillisSystem();
        waitForToast("该预约已过期");
        assertEquals("杨伟", plans().get(2).getCoach_Name());
        // Slot 2 belongs to 杨伟 and is refused with the cross-school toast.
        tapRow(list, 2);
        waitForToast("暂未开通跨驾校预约");
        panel.findViewById(R.id.tv_next).performClick();
        await(TODAY.plusDays(1), 10);
        // Plans 167 and 201 are found by id, not by row position. In the stub data, 167 is full
        // tomorrow and 201 is already booked by this student three days ahead.
        tapRow(list, indexOf(167));
        waitForToast("该预约已满");
        for (int i = 2; i <= 3; i++) {
            panel.findViewById(R.id.tv_next).performClick();
            await(TODAY.plusDays(i), 10);
        }
        tapRow(list, indexOf(201));
        waitForToast("您已预约此培训");
        // None of the refused taps may start the confirm screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The server must refuse the same four cases. requestOrder is expected to throw for
        // plans[i] with the message reasons[i], and a call that does not throw fails the test.
        int me = SchoolOrderApp.getInstance().getStudentInfo().getStudent_id();
        int[] plans = {167, 201, 121, 191};
        String[] reasons = {"该预约已满", "您已预约此培训", "该预约已过期", "暂未开通跨驾校预约"};
        for (int i = 0; i < plans.length; i++) {
            try {
                RestWebApi.get().Order.requestOrder(me, plans[i]);
                fail("booked plan " + plans[i]);
            } catch (Exception refused) {
                assertEquals(reasons[i], refused.getMessage());
            }
        }
    }

    /** Opens the bookings tab and waits for today's first page. */
    private void openTab() throws Exception {
        openTabLoading(start(NewMainActivity_.class));
        await(TODAY, 10);
    }

    /** Opens the bookings tab of the main screen and waits until its first load runs. */
    private void openTabLoading(NewMainActivity screen) throws Exception {
        main = screen;
        main.findViewById(R.id.orderlist_layout).performClick();
        // The tab's views do not exist straight after the click, so the list and panel are looked
        // up only once the list view is present.
        waitFor(() -> main.findViewById(R.id.listView) != null);
        panel = (PlanDateChangeLayout) main.findViewById(R.id.dateChangePanel);
        list = (PullToRefreshListView) main.findViewById(R.id.listView);
        // Returns as soon as a load is running or rows are already present. It does not wait for
        // the load to end; callers use await for that.
        waitFor(() -> panel.isDataChangeFlag() || !plans().isEmpty());
    }

    /** Waits until no load runs and the list holds n slots, all of the given day. */
    private void await(LocalDate day, int n) throws Exception {
        // All three conditions are checked in one poll. That way a list that briefly has the right
        // count during a load, or still shows another day's slots, is not accepted.
        waitFor(() -> {
            List<PlanReleaseInfo> plans = plans();
            boolean ok = !panel.isDataChangeFlag() && plans.size() == n;
            for (PlanReleaseInfo plan : plans) {
                ok &= day.toString().equals(plan.getPlan_date());
            }
            return ok;
        });
    }

    private List<PlanReleaseInfo> plans() {
        return listRows(list);
    }

    private Set<String> coaches() {
        // A TreeSet sorts the names and drops repeats, so five slots of one coach print as a
        // single name such as [陈明].
        Set<String> names = new TreeSet<>();
        for (PlanReleaseInfo plan : plans()) {
            names.add(plan.getCoach_Name());
        }
        return names;
    }

    private int indexOf(int planId) {
        for (int i = 0; i < plans().size(); i++) {
            if (plans().get(i).getPlan_id() == planId) {
                return i;
            }
        }
        // Throws AssertionError so that a missing plan fails the test with its id.
        throw new AssertionError("plan " + planId + " not listed");
    }

    private String caption() {
        // trim removes the whitespace around the caption so startsWith can match from the date.
        return visibleText(panel.findViewById(R.id.tvCurrentDate)).trim();
    }

    private String label(int button) {
        return ((Button) main.findViewById(button)).getText().toString();
    }

    /** Opens a filter's choice under the bar and returns what it shows. */
    private View popupOf(int button) {
        // Every call clicks the button, which opens its popup again, and then takes the latest
        // popup Robolectric has recorded.
        main.findViewById(button).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks the row with the given text in a filter's list. */
    private void choose(int button, String text) {
        View content = popupOf(button);
        // Some filters use a bare ListView as the popup content, while others wrap one with the id
        // listview; both cases are handled here.
        ListView choices = (ListView) (content instanceof ListView ? content : content.findViewById(R.id.listview));
        for (int i = 0; i < choices.getCount(); i++) {
            // Each row is built through the adapter's getView and matched by its trimmed visible
            // text. performItemClick with a null view and id 0 fires the list's item listener for
            // that position.
            if (visibleText(choices.getAdapter().getView(i, null, choices)).trim().equals(text)) {
                choices.performItemClick(null, i, 0);
                return;
            }
        }
        // Fails when no row matches, so a missing choice is reported by its text.
        fail(text + " not offered");
    }

    /** Types into a text filter and submits it. */
    private void type(int button, String text) {
        View content = popupOf(button);
        ((EditText) content.findViewById(R.id.editText)).setText(text);
        // txt_submit applies the typed text as the filter.
        content.findViewById(R.id.txt_submit).performClick();
    }

    /** The selectable day cell of the calendar for the given day, once laid out. */
    private static View cell(View view, LocalDate day) {
        // A CalendarCellView matches only if it is selectable and its text equals the day number
        // without a leading zero (day 5 gives "5"). A non-selectable cell that shows the same
        // number is passed over.
        if (view instanceof CalendarCellView) {
            CalendarCellView cell = (CalendarCellView) view;
            boolean hit = cell.isSelectable()
                    && cell.getDayOfMonthTextView().getText().toString().equals("" + day.getDayOfMonth());
            return hit ? cell : null;
        }
        // Other view groups are searched child by child, depth first, and the first match found is
        // returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = cell(((ViewGroup) view).getChildAt(i), day);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
