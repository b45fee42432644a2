/*
 * Walks the Me tab's rows and the screens behind them against the replacement server: message
 * centre, account pages and top-up, the feedback list with add, swipe-delete and ordering, and the
 * profile nickname. Rows are opened by click plus follow; screens started for a result go through
 * startedForResult, and their answer comes back through returnResult. Stored outcomes are
 * cross-checked by calling RestWebApi directly.
 */
package com.evrotec.schooltrainorder.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrotec.drivingorder.beans.FeedBackMessage;
import com.evrotec.drivingorder.beans.StudentAccounts;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.AppTestBase;
import com.evrotec.schooltrainorder.fragment.MyAccountFragment;
import com.evrotec.schooltrainorder.util.AppSetting;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPPayResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubserver.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rows of the Me tab and the screens behind them: message centre, account with top-up,
 * feedback, profile nickname.
 */
public class MeTabTest extends AppTestBase {

    /**
     * Clicks a view and returns the plain screen it starts.
     */
    private static Activity clickRow(Activity main, int row) throws Exception {
        main.findViewById(row).performClick();
        return follow();
    }

    /**
     * Builds the screen that the caller started for a result, as the system would; the record
     * also lists plain starts (request code -1), which are passed over.
     */
    @SuppressWarnings("unchecked")
    private static Activity startedForResult(Activity caller, int requestCode) throws Exception {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Each poll consumes one record, so entries with request code -1 are dropped until a real
        // for-result start turns up.
        waitFor(() -> (next[0] = shadowOf(caller).getNextStartedActivityForResult()) != null
                && next[0].requestCode != -1);
        assertEquals(requestCode, next[0].requestCode);
        Class<Activity> cls = (Class<Activity>) Class.forName(next[0].intent.getComponent().getClassName());
        // Built with the recorded intent, so its extras reach the screen.
        return Robolectric.buildActivity(cls, next[0].intent).setup().get();
    }

    private static String text(Activity act) {
        return visibleText(act.getWindow().getDecorView());
    }

    @Test
    public void messageCentreRowOpensTheMessageCentre() throws Exception {
        login();
        assertEquals(MessageCenterActivity_.class, clickRow(openMeTab(), R.id.rl_message_center).getClass());
    }

    @Test
    public void accountRowOpensTheAccountWithNamePhotoAmountsAndTabs() throws Exception {
        login();
        Activity account = clickRow(openMeTab(), R.id.rl_myAccount);
        assertEquals(MyAccountActivity_.class, account.getClass());
        waitFor(() -> text(account).contains("张三"));
        assertTrue(text(account).contains("我的资产\n交易记录\n"));
        assertTrue(account.findViewById(R.id.btn_get_verify).isShown());
        // The expected amounts are read from the server, so the test follows its data instead of
        // fixed numbers.
        StudentAccounts held = RestWebApi.get().User.StuAccount().get(0);
        assertEquals(3000, held.getAll_money(), 0);
        assertTrue(held.getAll_use_money() > 0);
        // Two decimals each: 3000 prints as 3000.00.
        String amounts = String.format("累计充值：￥%.2f元\n累计消费：￥%.2f元\n余额：￥%.2f元\n",
                held.getAll_money(), held.getAll_use_money(), held.getAvailable_money());
        waitFor(() -> text(account).contains("张三\n" + amounts));
    }

    @Test
    public void accountPagesKnowWhichOneIsShown() throws Exception {
        login();
        MyAccountActivity account = start(MyAccountActivity_.class);
        // Page 0 must leave only MyAccountFragment visible, and page 1 only the other fragment.
        for (int page = 0; page < 2; page++) {
            ((ViewPager) account.findViewById(R.id.btn_commit)).setCurrentItem(page);
            // Both fragments must exist before their hints are compared.
            waitFor(() -> account.getSupportFragmentManager().getFragments().size() == 2);
            for (Fragment f : account.getSupportFragmentManager().getFragments()) {
                assertEquals(f.getClass().getSimpleName(), (f instanceof MyAccountFragment) == (page == 0),
                        f.getUserVisibleHint());
            }
        }
    }

    @Test
    public void accountRowAsksAGuestToLogIn() throws Exception {
        AppSetting.init();
        Activity next = clickRow(openMeTab(), R.id.rl_myAccount);
        assertEquals(LoginActivity_.class, next.getClass());
        // login_type 1 marks a login started from the account row.
        assertEquals(1, next.getIntent().getIntExtra("login_type", 0));
    }

    /** Taps the pay button, hands the payment screen's answer back and waits for the toast. */
    private static void pay(Activity recharge, String shown) throws Exception {
        recharge.findViewById(R.id.btn_pay).performClick();
        // The top-up screen starts payment with request code 10.
        Activity payment = startedForResult(recharge, 10);
        assertEquals(UPPayResultActivity.class, payment.getClass());
        returnResult(recharge, payment);
        waitForToast(shown);
    }

    @Test
    public void rechargeButtonOpensTopUpWhichShowsTheUnpaidResult() throws Exception {
        login();
        Activity account = clickRow(openMeTab(), R.id.rl_myAccount);
        waitFor(() -> account.findViewById(R.id.btn_recharge).isShown());
        Activity recharge = clickRow(account, R.id.btn_recharge);
        assertEquals(RechargeActivity_.class, recharge.getClass());
        pay(recharge, "支付失败！");
    }

    @Test
    public void paidTopUpRefreshesTheAccountAndCancelledSaysSo() throws Exception {
        login();
        // Counts ACTIONMONEY broadcasts, the signal MyAccountFragment listens for.
        int[] refreshes = new int[1];
        BroadcastReceiver account = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes[0]++;
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.registerReceiver(account, new IntentFilter(MyAccountFragment.ACTIONMONEY));
        Activity recharge = start(RechargeActivity_.class);
        UPPayAssistEx.setNextPayResult("success");
        pay(recharge, "支付成功！");
        // A paid top-up sends exactly one refresh.
        waitFor(() -> refreshes[0] == 1);
        UPPayAssistEx.setNextPayResult("cancel");
        pay(recharge, "用户取消了支付");
        // A cancelled payment sends none, so the count stays at 1.
        assertEquals(1, refreshes[0]);
        // Unregistered so the receiver does not outlive the test.
        broadcasts.unregisterReceiver(account);
    }

    @Test
    public void feedbackAddedFromTheListShowsFirstOnReturn() throws Exception {
        login();
        Activityfeedbacklist list = (Activityfeedbacklist) clickRow(openMeTab(), R.id.rl_feedback);
        // The server starts with one feedback entry, shown first before anything is added.
        waitFor(() -> visibleText(list.mListView).startsWith("希望增加晚间时段\n"));
        Menu menu = new RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        // Menu item 1 is the add entry, and clicking it starts the form for request code 104.
        assertEquals("增加", menu.findItem(1).getTitle());
        shadowOf(list).clickMenuItem(1);
        Activity form = startedForResult(list, 104);
        ((EditText) form.findViewById(R.id.et_title)).setText("教练车太少");
        ((EditText) form.findViewById(R.id.et_note)).setText("周末约不到车。");
        form.findViewById(R.id.btn_commit).performClick();
        waitForToast("提交成功");
        returnResult(list, form);
        // On return the list reloads to two rows, newest first, as the next two checks require.
        waitFor(() -> list.mListView.getChildCount() == 2);
        assertTrue(visibleText(list.mListView).startsWith("教练车太少\n周末约不到车。\n"));
        assertTrue(visibleText(list.mListView.getChildAt(1)).startsWith("希望增加晚间时段\n"));
    }

    @Test
    public void feedbackFormRefusesAnEmptyTitleOrText() throws Exception {
        login();
        Activity form = start(ActivityFeedBack_.class);
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("标题不能为空！", toast());
        ((EditText) form.findViewById(R.id.et_title)).setText("教练车太少");
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("反馈内容不能为空！", toast());
        // Lets any posted work run so that a wrongful finish or send would show.
        waitFor(() -> true);
        assertFalse(form.isFinishing());
        // Only the seeded entry remains, so neither refused form was sent.
        assertEquals(1, RestWebApi.get().User.getFeedBackList().size());
    }

    @Test
    public void feedbackSentAtTheSameMomentsListsNewestFirst() throws Exception {
        login();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 40; i++) {
            // Times cycle through now, now − 60 s and now − 120 s: i = 4 gives now − 60000, so
            // many entries share a moment.
            ServerData.addFeedback(server, "反馈" + i, now - i % 3 * 60000);
        }
        Activityfeedbacklist list = start(Activityfeedbacklist_.class);
        // 41 rows: the 40 added plus the seeded one.
        waitFor(() -> list.adapter.getCount() == 41);
        for (int i = 1; i < 41; i++) {
            // Each row must be no later than the one above it.
            assertFalse(list.adapter.getItem(i).getFeedback_time().after(list.adapter.getItem(i - 1).getFeedback_time()));
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time coincide, since each call stands for one instant.
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void swipedFeedbackRowShowsDeleteWhichRemovesIt() throws Exception {
        login();
        RestWebApi.get().User.feedBack("教练车太少", "周末约不到车。");
        Activityfeedbacklist list = start(Activityfeedbacklist_.class);
        View listView = list.mListView;
        waitFor(() -> list.mListView.getChildCount() == 2);
        View row = list.mListView.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 px inside the right edge, on the vertical middle of the second row.
        float x = listView.getWidth() - 10;
        touch(listView, MotionEvent.ACTION_DOWN, x, y);
        // Moves left in 20 px steps up to 200 px, then lifts.
        for (int dx = 20; dx <= 200; dx += 20) {
            touch(listView, MotionEvent.ACTION_MOVE, x - dx, y);
        }
        touch(listView, MotionEvent.ACTION_UP, x - 200, y);
        // The revealed menu is 90 dp wide; converted to pixels, the row must be shifted left by
        // that much, within 1 px.
        float menuWidth = 90 * list.getResources().getDisplayMetrics().density;
        assertEquals(-menuWidth, row.getTranslationX(), 1f);
        // Taps the middle of the revealed menu.
        float delete = row.getRight() - menuWidth / 2;
        touch(listView, MotionEvent.ACTION_DOWN, delete, y);
        touch(listView, MotionEvent.ACTION_UP, delete, y);
        waitFor(() -> list.mListView.getChildCount() == 1);
        // The remaining row and the stored list both hold only the entry added above.
        assertTrue(visibleText(listView).startsWith("教练车太少\n"));
        List<FeedBackMessage> stored = RestWebApi.get().User.getFeedBackList();
        assertEquals(1, stored.size());
        assertEquals("教练车太少", stored.get(0).getTitle());
    }

    @Test
    public void profileShowsTheStudentAndSetsTheNickname() throws Exception {
        login();
        Activity profile = clickRow(openMeTab(), R.id.rl_setting);
        assertEquals(UserCenterActivity_.class, profile.getClass());
        String shown = text(profile);
        // The profile lists label and value lines for name, phone and ID number, after the
        // nickname prompt.
        assertTrue(shown, shown.contains("点击设置昵称\n姓名：\n张三\n手机：\n13800000001\n身份证：\n500103199001011232\n"));
        profile.findViewById(R.id.btn_setting_NickName).performClick();
        // The nickname screen is started for request code 101.
        Activity nick = startedForResult(profile, 101);
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("小张");
        nick.findViewById(R.id.btn_save).performClick();
        waitForToast("修改成功");
        assertEquals("小张", SchoolOrderApp.getInstance().getStudentInfo().getNickname());
        returnResult(profile, nick);
        assertEquals("小张", ((TextView) profile.findViewById(R.id.txt_nickname)).getText().toString());
        // The local student is dropped and fetched again by logging in, to show that the server
        // kept the nickname.
        SchoolOrderApp.getInstance().setStudentInfo(null);
        RestWebApi.get().User.userLogin(PHONE, PASSWORD);
        assertEquals("小张", SchoolOrderApp.getInstance().getStudentInfo().getNickname());
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        login();
        Activity nick = start(SettingNickNameActivity_.class);
        nick.findViewById(R.id.btn_save).performClick();
        assertEquals("昵称不能为空", toast());
        // Lets posted work run before checking that the screen stayed open.
        waitFor(() -> true);
        assertFalse(nick.isFinishing());
    }
}
