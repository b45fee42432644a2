/*
 * Robolectric tests of the schools tab against the stub server held in server, whose state
 * ServerData changes before or partway through a test. Lists are read through rows, which builds
 * every adapter row with getView and joins its visible texts with "|". firsts keeps the part
 * before the first "|". Most tests start from schoolsTab, which waits for the first page of ten
 * schools, or from school, which opens the first row's detail screen. Later screens are the
 * activities that follow returns after a click. The last test replaces CityManager's private
 * cityList by reflection and puts it back in a finally block, so later tests see the loaded list.
 */
package com.evrotec.schooltrainorder.activity;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.AppTestBase;
import com.evrotec.schooltrainorder.fragment.SchoolSelectFragment;
import com.evrotec.schooltrainorder.util.CityInfo;
import com.evrotec.schooltrainorder.util.CityManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The schools tab: the city/area bar and its popup, the city list, school search, and a school's
 * detail screen with its pages, comments, photos and enrol form.
 */
public class SchoolsTest extends AppTestBase {

    /** Logs in and opens the main screen on its schools tab, with the first page loaded. */
    private Activity schoolsTab() throws Exception {
        login();
        Activity main = start(NewMainActivity_.class);
        main.findViewById(R.id.school_layout).performClick();
        // The list is null-checked first because the schools fragment's view exists only once the
        // click has been handled; ten rows is one full page.
        waitFor(() -> main.findViewById(R.id.list_view_school_detail) != null
                && rows(main.findViewById(R.id.list_view_school_detail)).size() == 10);
        return main;
    }

    /** Opens 渝中驾校, the first school of the tab. */
    private Activity school() throws Exception {
        Activity main = schoolsTab();
        tapRow(main.findViewById(R.id.list_view_school_detail), 0);
        return follow();
    }

    /** The area popup that the city button of the bar opens. */
    private static PopupWindow areaPopup(Activity main) {
        main.findViewById(R.id.btn_school_Filter_City_Select).performClick();
        // The popup is the one the app showed most recently, which is the one the click just
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static ListView listOf(View view) {
        // A pull-to-refresh view wraps a ListView, and that inner view holds the adapter and its
        // header rows.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView()
                : (ListView) view;
    }

    /** Each row of the list as the user sees it, its texts joined by "|". */
    private static List<String> rows(View view) {
        ListView list = listOf(view);
        ListAdapter adapter = list.getAdapter();
        // The pull lists wrap their data in a HeaderViewListAdapter, and unwrapping it counts only
        // data rows, not headers or footers.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String> out = new ArrayList<>();
        // A list with no adapter yet gives an empty result, so callers can wait on the size before
        // the list is filled.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh with no convertView, so no stale view is reused; text "A\nB"
            // becomes "A|B" after trimming.
            out.add(visibleText(adapter.getView(i, null, list)).trim().replace('\n', '|'));
        }
        return out;
    }

    /** The first text of each row. */
    private static List<String> firsts(View view) {
        List<String> out = new ArrayList<>();
        for (String row : rows(view)) {
            // split takes a regex, so the pipe is escaped; a row with no "|" gives back the whole
            // row.
            out.add(row.split("\\|")[0]);
        }
        return out;
    }

    @Test
    public void areaPickReloadsSchoolsAndNoticesAndRelabelsTheBar() throws Exception {
        Activity main = schoolsTab();
        View schools = main.findViewById(R.id.list_view_school_detail);
        View notices = main.findViewById(R.id.list_view_home_detail);
        assertEquals("重庆市", text(main, R.id.btn_school_Filter_City));
        assertEquals(Arrays.asList("渝中驾校", "沙坪坝驾校"), firsts(schools).subList(0, 2));
        // Notices load apart from the schools, so they need their own wait.
        waitFor(() -> rows(notices).size() == 10);
        assertTrue(rows(notices).toString().contains("渝中区大坪训练场临时关闭通知"));

        PopupWindow popup = areaPopup(main);
        ListView areas = popup.getContentView().findViewById(R.id.list_area);
        // The area list shows the city itself, then its areas; the click at position 2 picks the
        // third entry.
        assertEquals(Arrays.asList("重庆市", "渝中区", "沙坪坝区"), rows(areas));
        areas.performItemClick(null, 2, 0);

        // The area filter leaves one school, and the pick must also close the popup.
        waitFor(() -> rows(schools).size() == 1);
        assertFalse(popup.isShowing());
        assertEquals("沙坪坝驾校|教练车数：15辆|重庆市沙坪坝区三峡广场8号|电话：023-65000002", rows(schools).get(0));
        waitFor(() -> "沙坪坝区".equals(text(main, R.id.btn_school_Filter_City)));
        // The notice list is reloaded for the area: the old notice is gone, but there are still
        // ten rows.
        waitFor(() -> !rows(notices).toString().contains("渝中区大坪训练场临时关闭通知"));
        assertEquals(10, rows(notices).size());
    }

    @Test
    public void cityListSortsJumpsByLetterFiltersAndPicksACity() throws Exception {
        Activity main = schoolsTab();
        areaPopup(main).getContentView().findViewById(R.id.btn_change_city).performClick();
        Activity city = follow();
        ListView list = city.findViewById(R.id.listCity);
        // Sorted by first pinyin letter only, the header on each letter's first row; cities of one
        // letter keep the server's order (重庆市 before 成都市).
        assertEquals(Arrays.asList("B|北京市", "C|重庆市", "成都市"), rows(list));

        View bar = city.findViewById(R.id.sidrbar);
        TextView overlay = city.findViewById(R.id.dialog);
        // This is a point 2.5/27 of the way down the bar, and the assert below requires the bar to
        // map it to C.
        float letterC = bar.getHeight() * 2.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letterC, 0));
        assertEquals("C", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The jump selects position 1, the first row under the C header.
        waitFor(() -> list.getSelectedItemPosition() == 1);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, letterC, 0));
        // Lifting the finger hides the overlay as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        EditText search = city.findViewById(R.id.search_et);
        // Filtering matches a Chinese character, a pinyin prefix ("ch" finds both C cities) or
        // full pinyin ("chengdu" finds one). Headers are recomputed for the filtered rows, so
        // "C|成都市" gains a header.
        search.setText("京");
        assertEquals(Arrays.asList("B|北京市"), rows(list));
        search.setText("ch");
        assertEquals(Arrays.asList("C|重庆市", "成都市"), rows(list));
        search.setText("chengdu");
        assertEquals(Arrays.asList("C|成都市"), rows(list));
        // Clearing the filter restores all three cities.
        search.setText("");
        assertEquals(3, rows(list).size());

        search.setText("成都");
        // With the filter at 成都, row 0 is 成都市. Picking it must finish the city screen with
        // RESULT_OK and make it CityManager's current city, whose sub-city list the next assert
        // reads.
        list.performItemClick(null, 0, 0);
        waitFor(city::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        CityInfo current = CityManager.get().getCurrentCity();
        assertEquals("成都市", current.getArea_name());
        assertEquals("武侯区", current.getSubCities().get(1).getArea_name());
        // The main screen follows the city change: the bar is relabelled and the school list
        // reloads for the new city.
        waitFor(() -> "成都市".equals(text(main, R.id.btn_school_Filter_City)));
        waitFor(() -> firsts(main.findViewById(R.id.list_view_school_detail)).equals(Arrays.asList("武侯驾校")));
    }

    @Test
    public void searchListsMatchingSchoolsPagesAndOpensOne() throws Exception {
        Activity main = schoolsTab();
        main.findViewById(R.id.btn_school_Filter_City_Query).performClick();
        Activity search = follow();
        PullToRefreshListView list = search.findViewById(R.id.list_view_school_search_detail);

        // An empty query sends nothing.
        ThreadPoolExecutor background = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        long tasks = background.getTaskCount();
        search.findViewById(R.id.btn_search).performClick();
        waitFor(() -> true);
        assertEquals(tasks, background.getTaskCount());
        assertTrue(rows(list).isEmpty());

        ((EditText) search.findViewById(R.id.edit_search)).setText("渝中驾校");
        search.findViewById(R.id.btn_search).performClick();
        waitFor(() -> rows(list).size() == 10);
        assertEquals("渝中驾校", firsts(list).get(0));
        assertEquals("渝中驾校第9分校", firsts(list).get(9));
        // Pulling up loads the next page; eleven rows means the second page held one school.
        pullUpList(list);
        waitFor(() -> rows(list).size() == 11);
        assertEquals("渝中驾校第10分校|教练车数：5辆|重庆市渝中区解放碑10号|电话：023-63000110", rows(list).get(10));
        // Another pull finds no more data, shows the end-of-data toast and leaves the list at
        // eleven.
        pullUpList(list);
        waitForToast("数据已检索完毕");
        assertEquals(11, rows(list).size());

        // Row 10, the last loaded row, must open the school screen for that branch.
        tapRow(list, 10);
        Activity school = follow();
        assertEquals(SchoolActivity_.class, school.getClass());
        assertEquals("渝中驾校第10分校", text(school, R.id.txt_school_info_name));
    }

    @Test
    public void schoolShowsItsDetailsAndFourPages() throws Exception {
        Activity school = school();
        assertEquals("渝中驾校", text(school, R.id.txt_school_info_name));
        assertEquals("地址：重庆市渝中区民族路18号", text(school, R.id.txt_school_info_addr));
        assertEquals("电话：023-63000001", text(school, R.id.txt_school_info_tel));
        TabLayout tabs = school.findViewById(R.id.tab_layout_school);
        assertEquals(4, tabs.getTabCount());
        assertEquals("简介", tabs.getTabAt(0).getText());

        // The intro page's view may not exist until the pager creates it, so the view is
        // null-checked before its text is read.
        waitFor(() -> school.findViewById(R.id.txt_school_content) != null
                && text(school, R.id.txt_school_content).startsWith("渝中驾校成立于2005年"));
        tabs.getTabAt(1).select();
        assertEquals("课程", tabs.getTabAt(1).getText());
        // Each page loads its list when it is shown, so every selection waits for its own rows.
        waitFor(() -> rows(school.findViewById(R.id.list_view_cource)).size() == 2);
        assertEquals(Arrays.asList("C1手动挡普通班|3800元", "C2自动挡VIP班|4800元"),
                rows(school.findViewById(R.id.list_view_cource)));
        tabs.getTabAt(2).select();
        assertEquals("场地", tabs.getTabAt(2).getText());
        waitFor(() -> school.findViewById(R.id.list_view_place) != null
                && rows(school.findViewById(R.id.list_view_place)).size() == 2);
        assertEquals(Arrays.asList("重庆市渝中区大坪训练场", "重庆市渝中区鹅岭考试场"),
                rows(school.findViewById(R.id.list_view_place)));

        tabs.getTabAt(3).select();
        assertEquals("评价", tabs.getTabAt(3).getText());
        waitFor(() -> school.findViewById(R.id.list_view_comment_detail) != null
                && rows(school.findViewById(R.id.list_view_comment_detail)).size() == 5);
        PullToRefreshListView comments = school.findViewById(R.id.list_view_comment_detail);
        assertTrue(rows(comments).get(0).contains("态度不好，经常迟到。"));
        // Comments page in steps: five rows at first, seven after one pull up, and the next pull
        // reports the end.
        pullUpList(comments);
        waitFor(() -> rows(comments).size() == 7);
        assertTrue(rows(comments).get(6).contains("非常专业，推荐！"));
        pullUpList(comments);
        waitForToast("数据已检索完毕");
    }

    @Test
    public void allCommentsOpensTheRatedTabs() throws Exception {
        Activity school = school();
        ((TabLayout) school.findViewById(R.id.tab_layout_school)).getTabAt(3).select();
        waitFor(() -> school.findViewById(R.id.btn_comment_show) != null);
        school.findViewById(R.id.btn_comment_show).performClick();
        Activity all = follow();
        TabLayout tabs = all.findViewById(R.id.tab_layout_school_comment);
        waitFor(() -> tabs.getTabCount() == 4);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // Each tab title carries a count: the total, then good, middle and bad ratings.
        assertEquals(Arrays.asList("总评价(7)", "好评(4)", "中评(2)", "差评(1)"), titles);

        int[] counts = {7, 4, 2, 1};
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            // n is copied into a local that does not change, because the lambda cannot capture i
            // while the loop still changes it.
            int n = counts[i];
            waitFor(() -> currentList(all) != null && rows(currentList(all)).size() == n);
            for (String row : rows(currentList(all))) {
                // On a rated tab every row must contain the first two characters of the tab title,
                // its rating label; the total tab, i == 0, is exempt.
                assertTrue(row, i == 0 || row.contains(titles.get(i).substring(0, 2)));
            }
        }
        // After the loop the pager is on the last tab selected, the bad-rating one, so this reads
        // that page's first row.
        assertTrue(rows(currentList(all)).get(0).contains("态度不好，经常迟到。"));
    }

    /** The comment list of the page that the pager shows. */
    private static View currentList(Activity act) {
        int page = ((ViewPager) act.findViewById(R.id.vp_school_comment)).getCurrentItem();
        for (Fragment f : ((FragmentActivity) act).getSupportFragmentManager().getFragments()) {
            // A page fragment's "comment_evaluate" argument equals its pager index. Fragments
            // without a view yet are skipped. Every fragment in the manager must have arguments,
            // or getInt is called on null.
            if (f.getArguments().getInt("comment_evaluate") == page && f.getView() != null) {
                return f.getView().findViewById(R.id.list_view_comment_detail);
            }
        }
        // Null while the current page is not built yet, which the callers' waits allow for.
        return null;
    }

    @Test
    public void photosPageWithOneDotEach() throws Exception {
        Activity school = school();
        school.findViewById(R.id.btn_school_info_img).performClick();
        Activity photos = follow();
        ViewPager pager = photos.findViewById(R.id.view_pager);
        ViewGroup dots = photos.findViewById(R.id.indicator);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // getCreatedFromResId gives the drawable resource a dot's background was made from; dot 0
        // starts focused.
        assertEquals(R.drawable.indicator_focused, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        pager.setCurrentItem(2);
        waitFor(() -> true);
        // Moving to page 2 must unfocus dot 0 and focus dot 2.
        assertEquals(R.drawable.indicator, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.indicator_focused, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
    }

    @Test
    public void enrolSendsTheFormAndRefusesEmptyNameOrPhone() throws Exception {
        Activity school = school();
        school.findViewById(R.id.btn_school_info_entry).performClick();
        Activity entry = follow();
        waitFor(() -> "名称：渝中驾校".equals(text(entry, R.id.txt_school_name_order_entry)));
        assertEquals("电话：023-63000001", text(entry, R.id.txt_school_tel_order_entry));
        EditText name = entry.findViewById(R.id.txt_school_order_entry_user_name);
        EditText phone = entry.findViewById(R.id.txt_school_order_entry_user_phone);
        View send = entry.findViewById(R.id.btn_school_order_entry);

        // Each pair leaves the name, the phone or both empty. ShadowToast.reset clears older
        // toasts, so toast() reads the message from this click.
        String[][] refused = {{"", ""}, {"王小明", ""}, {"", "13911112222"}};
        for (String[] form : refused) {
            name.setText(form[0]);
            phone.setText(form[1]);
            ShadowToast.reset();
            send.performClick();
            assertEquals("请输入联系人和电话", toast());
        }
        // None of the refused forms may reach the server.
        assertTrue(server.applications().isEmpty());

        // The phone field keeps the value from the last refused form, so only the name and remark
        // are set here.
        name.setText("王小明");
        ((EditText) entry.findViewById(R.id.txt_school_order_entry_remark)).setText("想报周末班");
        send.performClick();
        waitForToast("报名成功");
        assertTrue(entry.isFinishing());
        Map<String, Object> stored = server.applications().get(0);
        // The stored record carries school_id 1, for the school that school() opened.
        assertEquals(1, stored.get("school_id"));
        assertEquals("王小明", stored.get("studentName"));
        assertEquals("13911112222", stored.get("phone"));
        assertEquals("想报周末班", stored.get("remark"));
    }

    /** Pulls the list up, or from its top down, and waits until the load that starts has ended. */
    private static void pull(PullToRefreshListView list, boolean up) throws Exception {
        if (up) {
            pullUpList(list);
        } else {
            pullDownList(list);
        }
        // A load must be running right after the gesture, or the pull did not start one; the wait
        // then holds until it ends.
        assertTrue(list.isRefreshing());
        waitFor(() -> !list.isRefreshing());
    }

    /** Pulls up while the server fails, then once more when it works again. */
    private void pullUpThroughAFailure(PullToRefreshListView list) throws Exception {
        // While the server fails, a pull up must show the network toast. After recovery, the next
        // pull must fetch the page that failed.
        ServerData.failing(server, true);
        pull(list, true);
        assertEquals("网络不给力，请重试", toast());
        ServerData.failing(server, false);
        pull(list, true);
    }

    @Test
    public void commentsPageOnAfterAFailedPageAndAfterARefreshWithNewComments() throws Exception {
        Activity school = school();
        ((TabLayout) school.findViewById(R.id.tab_layout_school)).getTabAt(3).select();
        waitFor(() -> school.findViewById(R.id.list_view_comment_detail) != null
                && rows(school.findViewById(R.id.list_view_comment_detail)).size() == 5);
        PullToRefreshListView comments = school.findViewById(R.id.list_view_comment_detail);
        pullUpThroughAFailure(comments);
        // Seven rows are the first five plus the two of the page that failed once and then loaded.
        assertEquals(7, rows(comments).size());

        // ServerData.addComments changes the server's comments before the refresh. After the
        // refresh and two pull-ups the list holds eleven rows, so paging goes on from the
        // refreshed list.
        ServerData.addComments(server, 1, 4);
        pull(comments, false);
        pull(comments, true);
        pull(comments, true);
        assertEquals(11, rows(comments).size());
    }

    @Test
    public void allCommentsPageOnAfterARefreshWithNewCommentsAndAfterAFailedPage() throws Exception {
        Activity school = school();
        ((TabLayout) school.findViewById(R.id.tab_layout_school)).getTabAt(3).select();
        waitFor(() -> school.findViewById(R.id.btn_comment_show) != null);
        school.findViewById(R.id.btn_comment_show).performClick();
        Activity all = follow();
        waitFor(() -> currentList(all) != null && rows(currentList(all)).size() == 7);
        PullToRefreshListView list = (PullToRefreshListView) currentList(all);
        ServerData.addComments(server, 1, 4);
        pull(list, false);
        // The refresh alone brings the total tab to ten rows; the pull-up that first fails and
        // then succeeds adds the eleventh.
        assertEquals(10, rows(list).size());
        pullUpThroughAFailure(list);
        assertEquals(11, rows(list).size());
    }

    @Test
    public void searchLoadsAFailedPageOnTheNextPull() throws Exception {
        Activity search = search(schoolsTab(), "渝中驾校");
        PullToRefreshListView list = search.findViewById(R.id.list_view_school_search_detail);
        pullUpThroughAFailure(list);
        // Ten rows of the first page plus the one school of the second page, which loads only on
        // the pull after the failure.
        assertEquals(11, rows(list).size());
    }

    /** Searches the schools tab's city for the name, with the first page of ten loaded. */
    private static Activity search(Activity main, String name) throws Exception {
        main.findViewById(R.id.btn_school_Filter_City_Query).performClick();
        Activity search = follow();
        ((EditText) search.findViewById(R.id.edit_search)).setText(name);
        search.findViewById(R.id.btn_search).performClick();
        waitFor(() -> rows(search.findViewById(R.id.list_view_school_search_detail)).size() == 10);
        return search;
    }

    @Test
    public void aSchoolWithoutPictureOrRatingShowsNoneOnAReusedRowAndOpensItsEnrolForm() throws Exception {
        // ServerData.unrated changes the server's data so one school has no picture and no rating;
        // reuseRow's asserts show that school sits at row 1.
        ServerData.unrated(server, 2);
        Activity main = schoolsTab();
        reuseRow(main.findViewById(R.id.list_view_school_detail));
        tapRow(main.findViewById(R.id.list_view_school_detail), 1);
        Activity school = follow();
        school.findViewById(R.id.btn_school_info_entry).performClick();
        Activity entry = follow();
        waitFor(() -> "名称：沙坪坝驾校".equals(text(entry, R.id.txt_school_name_order_entry)));

        // The search results must clear a reused row the same way as the schools tab.
        reuseRow(search(main, "驾校").findViewById(R.id.list_view_school_search_detail));
    }

    /** Shows 渝中驾校 (90) in a row with its picture, then reuses that row for 沙坪坝驾校. */
    private static void reuseRow(View view) throws Exception {
        ListView list = listOf(view);
        // This cast requires the list to be wrapped for headers, as the pull lists are.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = adapter.getView(0, null, list);
        ImageView picture = row.findViewById(R.id.imgSchool);
        RatingBar stars = row.findViewById(R.id.rb_school_select_star);
        // The picture loads asynchronously, so the wait comes before the rating check.
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(4.5f, stars.getRating(), 0);
        // Passing row 0's view as convertView must return that same view. After the wait, the
        // picture and rating left over from row 0 must be cleared, not kept.
        assertSame(row, adapter.getView(1, row, list));
        waitFor(() -> true);
        assertNull(picture.getDrawable());
        assertEquals(0, stars.getRating(), 0);
    }

    @Test
    public void courseAndPlaceSpinnersStopWhenNoListComesBack() throws Exception {
        Activity school = school();
        // From here on the server sends no course or place list, and each spinner must still stop.
        ServerData.noCoursesOrPlaces(server, 1);
        TabLayout tabs = school.findViewById(R.id.tab_layout_school);
        int[] ids = {R.id.swipe_refresh_cource, R.id.swipe_refresh_place};
        for (int i = 0; i < 2; i++) {
            tabs.getTabAt(i + 1).select();
            int id = ids[i];
            // A width above zero means the layout is laid out, so the drag below lands inside it.
            waitFor(() -> school.findViewById(id) != null && school.findViewById(id).getWidth() > 0);
            SwipeRefreshLayout swipe = school.findViewById(id);
            // The drag must start the refresh indicator, as the next assert checks.
            drag(swipe, 10, 590);
            assertTrue(swipe.isRefreshing());
            // The swipe calls its listener, the page, at the end of an animation that Robolectric
            // does not run.
            for (Fragment f : ((FragmentActivity) school).getSupportFragmentManager().getFragments()) {
                // The page that owns this swipe layout is the fragment whose view contains it.
                if (f.getView() != null && f.getView().findViewById(id) == swipe) {
                    ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
                }
            }
            // With no list in the reply, the page must still turn the spinner off.
            waitFor(() -> !swipe.isRefreshing());
        }
    }

    @Test
    public void removedSchoolsTabLeavesNoCityListenerBehind() throws Exception {
        FragmentActivity main = (FragmentActivity) schoolsTab();
        // Both the filter panel view and the schools fragment must be on CityManager's listener
        // list while the tab is shown.
        List<CityManager.ICityChanged> listeners = CityManager.get().onCityChangedListenerList;
        Object panel = main.findViewById(R.id.filter_Panel);
        Fragment schools = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // This keeps the last SchoolSelectFragment in the manager; if there is none, schools
            // stays null and the next assert fails.
            schools = f instanceof SchoolSelectFragment ? f : schools;
        }
        assertTrue(listeners.contains(panel) && listeners.contains(schools));
        // commitNow removes the fragment at once, so its views and the fragment must already be
        // off the list in the lines that follow.
        main.getSupportFragmentManager().beginTransaction().remove(schools).commitNow();
        assertFalse(listeners.contains(panel));
        assertFalse(listeners.contains(schools));
    }

    @Test
    public void cityListTakesTypingWhenNoCitiesAreLoaded() throws Exception {
        // The field is private, so reflection sets it to null, leaving CityManager with no cities
        // while the screen starts.
        Field cities = CityManager.class.getDeclaredField("cityList");
        cities.setAccessible(true);
        Object loaded = cities.get(CityManager.get());
        cities.set(CityManager.get(), null);
        try {
            Activity city = start(ActivityChangeCity_.class);
            ((EditText) city.findViewById(R.id.search_et)).setText("成都");
            ((EditText) city.findViewById(R.id.search_et)).setText("");
            // Typing and then clearing the filter with no city list must not throw and must leave
            // the list empty.
            assertTrue(rows(city.findViewById(R.id.listCity)).isEmpty());
        } finally {
            cities.set(CityManager.get(), loaded);
        }
    }
}
