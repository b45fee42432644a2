/*
 * Drives My bookings against the replacement server through its two segments, its detail and
 * rating screens, and a failed refresh. show records the screen and its list in fields that the
 * helpers read, and waits for the first segment's rows; ids renders the listed reservation ids as
 * a string such as "[4, 5, 1]" for exact comparison. open finds a reservation's row by id, taps it
 * and follows the screen it starts, so each test can reach a row wherever the server places it.
 */
package com.evrotec.schooltrainorder.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrotec.drivingorder.beans.ReservationInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.AppTestBase;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderActivityTest extends AppTestBase {

    private MyOrderActivity orders;
    private PullToRefreshListView list;

    @Test
    public void meTabRowOpensBothSegments() throws Exception {
        login();
        openMeTab().findViewById(R.id.rl_myOrder).performClick();
        show((MyOrderActivity) follow());
        // The ended reservation invites a rating.
        assertTrue(visibleText(list).contains("请评价"));
        segment(1).performClick();
        // The second segment lists reservations 3 and 2.
        waitFor(() -> ids().equals("[3, 2]"));
        String text = visibleText(list);
        assertTrue(text, text.contains("已取消") && text.contains("已评价"));
        segment(0).performClick();
        waitFor(() -> ids().equals("[4, 5, 1]"));
    }

    @Test
    public void aFailedPullToRefreshStopsSpinning() throws Exception {
        login();
        show(start(MyOrderActivity_.class));
        // With the server stopped, the refresh must fail.
        server.stop();
        // What a pull from the top does on release: the list shows it refreshes and calls back.
        list.setRefreshing();
        orders.onRefresh(list);
        waitForToast("网络不给力，请重试");
        waitFor(() -> !list.isRefreshing());
    }

    @Test
    public void bookedRowOpensTheDetailWhichCancelsIt() throws Exception {
        login();
        show(start(MyOrderActivity_.class));
        Activity detail = open(4);
        Button cancel = (Button) detail.findViewById(R.id.btn_date_now);
        // Polled because the button is enabled only once the detail has loaded.
        waitFor(cancel::isEnabled);
        assertEquals("取消预约", cancel.getText().toString());
        cancel.performClick();
        // The cancel is confirmed through the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertEquals("取消成功", toast());
        returnResult(orders, detail);
        waitFor(() -> visibleText(list).contains("已取消"));
        for (ReservationInfo r : RestWebApi.get().Order.ReservationList()) {
            // Only reservations 3 and 4 must carry status "10" after the cancel; every other one
            // must not.
            assertEquals(r.getId() == 3 || r.getId() == 4, "10".equals(r.getRes_status()));
        }
    }

    @Test
    public void cancelIsRefusedWithItsReasonAndCancelledRowsStayShut() throws Exception {
        login();
        show(start(MyOrderActivity_.class));
        Activity detail = open(5);
        TextView reason = (TextView) detail.findViewById(R.id.error_text);
        waitFor(() -> reason.getVisibility() == View.VISIBLE);
        // Reservation 5 starts too soon, so the reason is shown and the cancel button stays
        // disabled.
        assertEquals("距开始不足24小时，不能取消", reason.getText().toString());
        assertFalse(detail.findViewById(R.id.btn_date_now).isEnabled());

        segment(1).performClick();
        waitFor(() -> ids().equals("[3, 2]"));
        // Row 0 of the second segment is reservation 3.
        tapRow(list, 0);
        waitForToast("该约车已经取消");
        // Tapping it shows a toast and starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void endedRowRatesTheCoachAndTheRatingIsStored() throws Exception {
        login();
        show(start(MyOrderActivity_.class));
        Activity comment = open(1);
        waitFor(() -> screenText(comment).contains("评教："));
        // Three star ratings and a text are set before submitting.
        rating(comment, R.id.ratingBar1).setRating(4);
        rating(comment, R.id.ratingBar2).setRating(3);
        rating(comment, R.id.ratingBar3).setRating(5);
        ((TextView) comment.findViewById(R.id.txt_comment)).setText("准时，讲解清楚。");
        comment.findViewById(R.id.rating_coach).performClick();
        waitFor(comment::isFinishing);
        assertEquals("评价成功", toast());
        returnResult(orders, comment);
        waitFor(() -> visibleText(list).contains("已评价"));

        Activity again = open(1);
        // Reopening the rated row loads the stored ratings, polled until the first one arrives.
        waitFor(() -> rating(again, R.id.ratingBar1).getRating() == 4);
        assertEquals(3, rating(again, R.id.ratingBar2).getRating(), 0);
        assertEquals(5, rating(again, R.id.ratingBar3).getRating(), 0);
        assertTrue(screenText(again).contains("准时，讲解清楚。"));
    }

    /** Takes My bookings as shown and waits for its unfinished rows: 4 ahead, 5 soon, 1 ended. */
    private void show(MyOrderActivity screen) throws Exception {
        orders = screen;
        list = (PullToRefreshListView) screen.findViewById(R.id.listView);
        waitFor(() -> ids().equals("[4, 5, 1]"));
    }

    private String ids() {
        List<Integer> ids = new ArrayList<>();
        for (Object row : listRows(list)) {
            ids.add(((ReservationInfo) row).getId());
        }
        return ids.toString();
    }

    /** Taps the row of the given reservation and returns the screen it opens. */
    private Activity open(int id) throws Exception {
        List<ReservationInfo> rows = listRows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getId() == id) {
                tapRow(list, i);
                return follow();
            }
        }
        // Fails the test when the id is not among the shown rows.
        throw new AssertionError("reservation " + id + " not listed");
    }

    private View segment(int index) {
        // The segment buttons are the children of segmentView, in order.
        return ((ViewGroup) orders.findViewById(R.id.segmentView)).getChildAt(index);
    }

    private static RatingBar rating(Activity screen, int id) {
        return (RatingBar) screen.findViewById(id);
    }

    private static String screenText(Activity screen) {
        return visibleText(screen.getWindow().getDecorView());
    }
}
