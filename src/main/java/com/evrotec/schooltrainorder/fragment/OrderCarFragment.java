/*
 * Shows a tabbed pager with one page per bookable day and lets the user pick which coaches those
 * pages show. After the views are injected, onLoad builds the day keys and titles, attaches the
 * pager and its tab indicator, and starts a background load of the coach list. The selection lives
 * in sltCoachList. setFavor turns it into the button caption and, when asked, pushes the encoded
 * coach ids to every DateFragmentGrid held by the activity's fragment manager. The button opens a
 * popup over the loaded coaches, and closing the popup takes its selection back.
 */
package com.evrotec.schooltrainorder.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.evrotec.drivingorder.beans.CoachInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.activity.SchoolOrderApp;
import com.evrotec.schooltrainorder.util.AppSetting;
import com.evrotec.schooltrainorder.util.CodeUtil;
import com.evrotec.schooltrainorder.util.PopupList;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.viewpagerindicator.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_coach_center)
public class OrderCarFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "Order";

    private FragmentActivity fragContext;
    @ViewById(R.id.home_layout)
    protected TabPageIndicator indicator;
    @ViewById(R.id.home_image)
    protected ViewPager pager;
    @ViewById(R.id.txt_school_order_entry_user_name)
    protected Button btnSlt;
    /**
     * Day titles and date keys share one index per page. They are static, so every instance of
     * this fragment sees the arrays written by the latest buildOrderDays.
     */
    private static String[] orderDaysName = null;
    private static String[] orderDaysDate = null;
    /**
     * Number of pager pages; set from the app setting in buildOrderDays and returned by the
     * adapter's getCount.
     */
    int advanceDays = 0;
    private FragmentPagerAdapter adapter;
    private int requestCode = 101;
    /**
     * Coaches loaded in the background; stays null until that load assigns it, which showPopDialog
     * treats as nothing to pick.
     */
    private List<CoachInfo> coachList = null;
    /**
     * Coaches currently selected; starts empty and is replaced as a whole, by the popup or by the
     * select-all step in backgroundForCoachs.
     */
    private List<CoachInfo> sltCoachList = new ArrayList<CoachInfo>();

    @AfterViews
    void onLoad() {
        fragContext = this.getActivity();
        // Runs before any coach is chosen, so with the empty selection the button gets the
        // placeholder caption.
        setFavor(true);
        // Must come before the adapter is attached, because getCount, getItem and getPageTitle
        // read advanceDays and the day arrays.
        buildOrderDays();
        // Pages are created in the activity's fragment manager, which is where
        // refreshChildFragment looks for them later.
        adapter = new TrainOrderAdapter(fragContext.getSupportFragmentManager());
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        adapter.notifyDataSetChanged();
        btnSlt.setOnClickListener(this);
        refreshOrders();

    }

    private void refreshOrders() {
        backgroundForCoachs();
    }

    private void restoreCoachs() {

    }

    /**
     * Rebuilds the button caption from the selection and sets it only when it differs from the
     * current text. For coaches A and B the loop gives 已选教练：A,B, and the substring drops the
     * trailing comma; with no coaches the placeholder alone loses its last character. The
     * placeholder is drawn fake-bold, a selection caption is not. With update true, the open day
     * pages also get the new ids, but only when the caption changed.
     */
    public void setFavor(boolean update) {
        if (sltCoachList != null) {
            String result = "请选择教练....";
            if (sltCoachList.size() > 0) {
                result = "已选教练：";

            }
            String btnText = btnSlt.getText().toString();
            int count = 0;
            for (CoachInfo info : sltCoachList) {
                result += info.getCoachName() + ",";
                // count tallies selected names already in the caption. Together with the length
                // test, this keeps a caption that names the same coaches in another order:
                // 已选教练：B,A is left as is for the selection A, B.
                if (btnText.contains(info.getCoachName())) {
                    count++;
                }
            }
            result = result.substring(0, result.length() - 1);
            if (!btnText.equals(result)
                    && (count != sltCoachList.size() || btnText.length() != result
                    .length() || !result.contains("已选教练"))) {
                btnSlt.setText(result);
                if (result.contains("请选择")) {
                    btnSlt.getPaint().setFakeBoldText(true);
                } else {
                    btnSlt.getPaint().setFakeBoldText(false);
                }
                if (update) {
                    refreshChildFragment();
                }
            }
        }
    }

    private void saveCoachs() {

    }

    /**
     * Fills one title and one yyyy-MM-dd key per bookable day, starting today and adding one day
     * per step, so month and year ends roll over. Calendar.MONTH is zero-based, hence the +1: the
     * third month, fifth day gives the title 3-5, followed by the weekday text from
     * CodeUtil.weekReserve in brackets.
     */
    private void buildOrderDays() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String format = "%d-%d(周%s)";
        advanceDays = SchoolOrderApp.getInstance().getSetting()
                .getAdvance_days();
        if (advanceDays <= 0) {
            // With no bookable days the error is reported and the day arrays are not rebuilt.
            Error("可提前预约天数太少，不能预约，请联系管理员");
        } else if (advanceDays > 0) {
            orderDaysName = new String[advanceDays];
            orderDaysDate = new String[advanceDays];
            Calendar c = Calendar.getInstance();
            for (int i = 0; i < advanceDays; i++) {
                String value = String.format(format, c.get(Calendar.MONTH) + 1,
                        c.get(Calendar.DAY_OF_MONTH),
                        CodeUtil.weekReserve(c.get(Calendar.DAY_OF_WEEK)));
                String key = sdf.format(c.getTime());
                orderDaysDate[i] = key;
                orderDaysName[i] = value;
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    /**
     * Builds each day page from that day's key and the coach ids encoded at that moment. A
     * FragmentPagerAdapter keeps pages it has created, so those keep their ids until
     * refreshChildFragment updates them.
     */
    class TrainOrderAdapter extends FragmentPagerAdapter {

        public TrainOrderAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            DateFragmentGrid frag = DateFragmentGrid.newInstance(
                    orderDaysDate[position],
                    CodeUtil.codeCoachIds(sltCoachList));
            return frag;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return orderDaysName[position];
        }

        @Override
        public int getCount() {
            return advanceDays;
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        restoreCoachs();
    }

    /**
     * Styles the search view from the inflated menu by looking up the platform's own search icon
     * and text ids by name and changing them directly. The text field gets white text, a light
     * gray hint and InputType.TYPE_NULL, which keeps the soft keyboard from offering text entry.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        SearchView v = (SearchView) menu.findItem(R.id.pull_to_refresh_image)
                .getActionView();

        int searchImgId = getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView img = (ImageView)v.findViewById(searchImgId);
        img.setImageResource(R.drawable.ic_action_search_holodark);
        int textview_id = getResources().getIdentifier("android:id/search_src_text" ,null,null);
        TextView textView = (TextView) v.findViewById(textview_id);
        textView.setTextColor(Color.WHITE);
        textView.setHintTextColor(Color.LTGRAY);
        textView.setInputType(InputType.TYPE_NULL);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Activity activity) {
        fragContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    private void showPopDialog(final List<CoachInfo> list) {
        // A null list means the coach load has not finished or failed; it and an empty list show
        // an error instead of the popup.
        if (list == null || list.size() <= 0) {
            Error("没有可选教练");
        } else {
            final PopupList pop = new PopupList(getActivity(), list);
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            pop.setAnimationStyle(R.style.popwin_anim_style);
            pop.setClippingEnabled(true);
            pop.setSelectCoach(sltCoachList);
            // On dismiss, the popup's selection replaces sltCoachList, the caption is rebuilt and
            // the day pages get the new ids.
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    sltCoachList = pop.getSelectionCoachs();
                    setFavor(true);
                    saveCoachs();
                }
            });

            // Anchored under the activity's km_filter_layout view, one pixel lower.
            pop.showAsDropDown(
                    getActivity().findViewById(R.id.km_filter_layout), 0, 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_school_order_entry_user_name:
                // coachList is null until backgroundForCoachs assigns it, so a tap before then
                // shows the no-coach error.
                showPopDialog(coachList);
                break;
        }
    }

    // --------------------------- 后台

    @Background
    void backgroundForCoachs() {
        // Runs on a background thread and stores the fetched list for the popup. When
        // AppSetting.getIsInstall() is true, every fetched coach becomes selected as a separate
        // list. The caption update is then handed to the UI thread through showAllFavor. Any
        // exception is passed to Error.
        try {
            RestWebApi rest = new RestWebApi();
            coachList = rest.Coach.CoachList();

            if (AppSetting.getIsInstall()) {
                sltCoachList = new ArrayList<CoachInfo>(coachList);
                saveCoachs();
                showAllFavor();
            }

        } catch (Exception e) {
            Error(e);
        }
    }

    /**
     * setFavor changes the button, so it must run on the UI thread; the background load reaches it
     * through this method.
     */
    @UiThread
    void showAllFavor() {
        setFavor(true);
    }

    /**
     * Gives every DateFragmentGrid in the activity's fragment manager the encoded ids of the
     * current selection. The pager pages live there because the adapter was built on that manager.
     * Returns at once when the manager or its fragment list is null.
     */
    private void refreshChildFragment() {
        if (getActivity().getSupportFragmentManager() == null || getActivity().getSupportFragmentManager().getFragments() == null)
            return;

        for (Fragment frag : getActivity().getSupportFragmentManager().getFragments()) {
            if (frag instanceof DateFragmentGrid) {
                ((DateFragmentGrid) frag).setmCoachIds(CodeUtil.codeCoachIds(sltCoachList));
            }
        }
    }

}
