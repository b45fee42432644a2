/*
 * Robolectric tests of the tabbed main screen and of the drawer on the older main screen, each run
 * after login(). The tab test clicks the four tab views in two rounds. The helper shown requires
 * exactly one unhidden fragment and returns it, so the second round can check that the same
 * fragment instances come back. The recreation test checks which fragments survive a recreate. The
 * drawer test clicks drawer positions and matches the title and the single content child against
 * the expected fragment.
 */
package com.evrotec.schooltrainorder.activity;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.AppTestBase;
import com.evrotec.schooltrainorder.fragment.HomeFragment_;
import com.evrotec.schooltrainorder.fragment.MyProfileFragment_;
import com.evrotec.schooltrainorder.fragment.OrderCarFragment_;
import com.evrotec.schooltrainorder.fragment.OrderFragment_;
import com.evrotec.schooltrainorder.fragment.OrderListFragment_;
import com.evrotec.schooltrainorder.fragment.SchoolSelectFragment_;
import com.evrotec.schooltrainorder.fragment.UserCenterFragment_;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class NewMainActivityTest extends AppTestBase {

    @Test
    public void eachTabShowsItsFragmentAndKeepsIt() throws Exception {
        login();
        NewMainActivity main = start(NewMainActivity_.class);
        // tabs and kinds are parallel arrays: a click on tabs[i] must show an instance of
        // kinds[i].
        int[] tabs = {R.id.home_layout, R.id.school_layout, R.id.orderlist_layout, R.id.usercenter_layout};
        Class<?>[] kinds = {HomeFragment_.class, SchoolSelectFragment_.class, OrderListFragment_.class,
            UserCenterFragment_.class};
        List<Fragment> first = new ArrayList<>();
        // Round 0 records each tab's fragment, and round 1 requires the very same object, so a tab
        // switch must hide and show the existing fragment rather than add a new one.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(tabs[i]).performClick();
                // waitFor is given a condition that is already true, so it only lets pending work
                // settle before the assert.
                waitFor(() -> true);
                Fragment shown = shown(main);
                assertEquals(kinds[i], shown.getClass());
                if (round == 0) {
                    first.add(shown);
                } else {
                    assertSame(first.get(i), shown);
                }
            }
        }
        // Eight clicks and still four fragments in the manager: no tab added a second fragment.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        // The three lists live in fragments that are now hidden, and each must still fill with at
        // least one row.
        waitFor(() -> loaded(main, R.id.list_view_home_detail) && loaded(main, R.id.list_view_school_detail)
                && loaded(main, R.id.listView));
    }

    @Test
    public void recreatedScreenShowsOnlyTheHomeTab() throws Exception {
        login();
        ActivityController<NewMainActivity_> controller = Robolectric.buildActivity(NewMainActivity_.class).setup();
        controller.get().findViewById(R.id.usercenter_layout).performClick();
        waitFor(() -> true);
        // recreate destroys the activity and builds a new one, and the fragment manager restores
        // the saved fragments into it.
        NewMainActivity main = controller.recreate().get();
        waitFor(() -> true);
        // User center was the tab on display before recreate, yet afterwards exactly two fragments
        // exist and the visible one is home.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertEquals(HomeFragment_.class, shown(main).getClass());
    }

    @Test
    public void eachDrawerEntryOfTheOlderMainScreenOpensItsFragment() throws Exception {
        login();
        MainActivity main = start(MainActivity_.class);
        ListView drawer = (ListView) main.findViewById(R.id.btn_date_now);
        ViewGroup content = (ViewGroup) main.findViewById(R.id.error_text);
        Class<?>[] kinds = {OrderCarFragment_.class, OrderFragment_.class, MyProfileFragment_.class};
        // Drawer positions start at 1, so position pos pairs with kinds[pos - 1] and with title
        // mTitles[pos]; position 0 is never clicked.
        for (int pos = 1; pos <= kinds.length; pos++) {
            drawer.performItemClick(null, pos, 0);
            waitFor(() -> true);
            assertEquals(main.mTitles[pos], main.getTitle());
            assertEquals(1, content.getChildCount());
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // For every fragment, its view is the content's only child exactly when it is the
                // kind for this position, so the views of earlier picks must have been taken out.
                assertEquals(kinds[pos - 1] == f.getClass(), f.getView() == content.getChildAt(0));
            }
        }
    }

    /** The one fragment of the main screen that is not hidden. */
    private static Fragment shown(NewMainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                // A second unhidden fragment fails the test here, which makes the result unique;
                // if every fragment is hidden the result is null.
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    private static boolean loaded(NewMainActivity main, int list) {
        // True once the pull list reports at least one row through listRows.
        return !listRows((PullToRefreshListView) main.findViewById(list)).isEmpty();
    }
}
