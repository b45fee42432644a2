/*
 * Lists the released training plans for one date, in the current city and with the shared filter
 * choices, loaded page by page from the server. The date panel, the filter panel and a pull from
 * the top each restart at page 1, while a pull from the bottom appends the next page. All of these
 * go through refreshPlanList, which runs serially off the UI thread and posts list changes back to
 * it. currentPage and maxPage carry the paging state between those calls. Tapping a row opens the
 * confirm screen, and a successful result updates that row's counts locally without reloading.
 */
package com.evrotec.schooltrainorder.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evrotec.android.common.util.ScreenUtils;
import cn.evrotec.android.common.util.StringUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.evrotec.drivingorder.beans.PlanReleaseInfo;
import com.evrotec.drivingorder.beans.PlanReleaseRetriveArgs;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.app.RequestCode;
import com.evrotec.schooltrainorder.activity.OrderConfirmActivity_;
import com.evrotec.schooltrainorder.activity.SchoolOrderApp;
import com.evrotec.schooltrainorder.dialog.FilterArgs;
import com.evrotec.schooltrainorder.dialog.PlanDateChangeLayout;
import com.evrotec.schooltrainorder.dialog.PlanListFilterLayout;
import com.evrotec.schooltrainorder.util.CityInfo;
import com.evrotec.schooltrainorder.util.CityManager;
import com.evrotec.schooltrainorder.util.OrderManager;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EFragment(R.layout.order_select_layout)
public class OrderListFragment extends BaseFragment implements PlanDateChangeLayout.IPlanDateChanged,
        PullToRefreshBase.OnRefreshListener<ListView> ,CityManager.ICityChanged,PlanListFilterLayout.FilterChangedListener {

    @ViewById(R.id.dateChangePanel)
    PlanDateChangeLayout dateChangePanel;
    @ViewById(R.id.listView)
    PullToRefreshListView listView;
    @ViewById(R.id.filterPanel)
    PlanListFilterLayout filterPanel;
    /**
     * Rows are added and cleared only on the UI thread, through posts from refreshPlanList.
     */
    PlanAdapter adapter = null;


    /**
     * Last page loaded; reset to 1 by any fresh load.
     */
    int currentPage = 1;
    /**
     * Last page once a short page has been seen; Integer.MAX_VALUE means it is not yet known.
     */
    int maxPage = Integer.MAX_VALUE;
    /**
     * Rows requested per page; a reply shorter than this marks the end of the data.
     */
    int pageSize = 10;


    /**
     * Plan last sent to the confirm screen; updated in place when that screen returns RESULT_OK.
     */
    PlanReleaseInfo currentPlan = null;

    @AfterViews
    void onLoad() {

        // Registered here and removed in onDestroy, so the city manager stops calling this
        // fragment once it is destroyed.
        CityManager.get().addOnCityChangedListener(this);
        // BOTH enables pulling from the top (reload) and from the bottom (next page); onRefresh
        // tells them apart.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        dateChangePanel.setOnPlanDateChangedListener(this);
        // Formatting today as yyyy-MM-dd and parsing it back gives today at the start of the day,
        // without the current time.
        String date = DateTime.now().toString("yyyy-MM-dd");
        dateChangePanel.setCurrentDate(DateTime.parse(date));

        adapter = new PlanAdapter(getActivity(),
                R.layout.list_plan_release_item_new);
        listView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
        listView.setEmptyView(emptyView);

        filterPanel.setFilterChangedListener(this);
        refreshPlanList(date, false);
    }

    /**
     * Refuses dates before today. The chosen date is compared with today's date-only value in
     * milliseconds, so today itself passes. An accepted date resets paging and queues a fresh
     * load, and only then is true returned.
     */
    @Override
    public boolean onPlanDateChanged(String date) {
        boolean flag = false;
        DateTime dt = DateTime.parse(date);
        DateTime now = DateTime.now();
        DateTime nowdate = DateTime.parse(now.toString("yyyy-MM-dd"));
        if (dt.getMillis() < nowdate.getMillis()) {
            Message("不能查看过期预约信息");
        } else {
            currentPage = 1;
            maxPage = Integer.MAX_VALUE;
            refreshPlanList(date, false);

            flag = true;
        }
        return flag;
    }


    boolean flag = false;

    /**
     * The result of OrderManager.isPlanValid is not used; anything it or the JSON step throws goes
     * to Error, and the confirm screen is not opened. The whole plan is passed as Jackson JSON
     * under release_info. It is also kept in currentPlan so the result can update that same row
     * object.
     */
    @ItemClick(R.id.listView)
    void itemClick(PlanReleaseInfo info) {
        if(flag)
            return;
        try {
            OrderManager.isPlanValid(info);
            flag = true;

            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(info);
            Intent intent = new Intent(getActivity(), OrderConfirmActivity_.class);
            intent.putExtra("release_info",json);
            currentPlan = info;
            startActivityForResult(intent,RequestCode.ORDER_CONFIRM);
        } catch (Exception ex) {
            Error(ex);
        } finally {
            flag = false;
        }
    }

    /**
     * On RESULT_OK the remembered plan loses one open place and gets status 00, and the list
     * redraws from the changed object. For example, count 5 with reservation_count 2 goes from 3
     * booked and 2 open to 4 booked and 1 open. Any other result changes nothing.
     */
    @OnActivityResult(RequestCode.ORDER_CONFIRM)
    void onActivityConfirm(int code) {
        if(code == Activity.RESULT_OK){
            if(currentPlan != null){
                currentPlan.setReservation_count(currentPlan.getReservation_count() - 1);
                currentPlan.setRes_status("00");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Background(serial = "planList")
    void refreshPlanList(final String date, final boolean nextPage) {
        // Loads run one after another, so a date or filter change made during a load is loaded
        // next. A call that finds the date panel's busy flag set by another owner returns at once
        // and leaves the flag to that owner.
        if (dateChangePanel.isDataChangeFlag()) {
            return;
        }
        try {
            // Set inside the try so that every return below, and any exception, reaches the
            // finally. The finally clears the flag, hides progress and ends the pull animation.
            dateChangePanel.setDataChangeFlag(true);
            // During a pull the list shows its own indicator, so the progress display is only for
            // other loads.
            if (!listView.isRefreshing()) {
                showProgress();
            }
            if(CityManager.get().getCurrentCity() == null){
                Message("请先选择地区");
                return;
            }

            if (nextPage) {
                // With pageSize 10, a second page of 4 rows leaves currentPage and maxPage both at
                // 2, so the next pull from the bottom stops here.
                if (currentPage >= maxPage) {
                    Message("数据已检索完毕");
                    return;
                }
            }
            PlanReleaseRetriveArgs args = new PlanReleaseRetriveArgs();
            args.setDate(date);
            args.setArea_code(CityManager.get().getCurrentCity().getArea_code());
            // Filter values come from the shared FilterArgs instance; a null choice or the value
            // all adds no condition.
            if(FilterArgs.get().getSort() != null)
                args.setSort(FilterArgs.get().getSort().getSort_code());
            if(FilterArgs.get().getSelectedPeriod() != null) {
                args.setStart_hour(FilterArgs.get().getSelectedPeriod().getItem());
                args.setEnd_hour(FilterArgs.get().getSelectedPeriod().getItem1());
            }
            if(FilterArgs.get().getSelectedKm() != null && !"all".equals(FilterArgs.get().getSelectedKm().getItem())){
                args.setKm(FilterArgs.get().getSelectedKm().getItem());
            }
            if(FilterArgs.get().getSelectedCarType() != null && !"all".equals(FilterArgs.get().getSelectedCarType().getItem())){
                args.setCar_type(FilterArgs.get().getSelectedCarType().getItem());
            }
            if(!StringUtils.isEmpty(FilterArgs.get().getSelectedCoach())){
                args.setCoach(FilterArgs.get().getSelectedCoach());
            }
            if(!StringUtils.isEmpty(FilterArgs.get().getSelectedCarPzh())){
                args.setCar_pzh(FilterArgs.get().getSelectedCarPzh());
            }
            if(SchoolOrderApp.getInstance().getStudentInfo() != null)
                args.setStudent_id(SchoolOrderApp.getInstance().getStudentInfo().getStudent_id());

            if (nextPage) {
                // The next page is one past the last loaded one, and counts as loaded only once it
                // arrives. A fresh load always restarts at page 1, with the last page unknown.
                args.setPage_no(currentPage + 1);
            } else {
                currentPage = 1;
                maxPage = Integer.MAX_VALUE;
                args.setPage_no(currentPage);
            }
            args.setPage_size(pageSize);
            final List<PlanReleaseInfo> list = RestWebApi.get().Order
                    .getPlanRelease(args);
            // A null reply changes neither the list nor the paging state.
            if (list == null)
                return;
            if (nextPage)
                currentPage++;
            // A short page fixes maxPage at the page just loaded. A full page leaves it open, so a
            // total that is an exact multiple of pageSize costs one more request before the end is
            // known.
            if(list.size() <pageSize)
                maxPage = currentPage;
            // Adapter changes must happen on the UI thread, so they are posted to the list view. A
            // fresh load clears the old rows first; a next page only appends.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (!nextPage) {
                        adapter.clear();
                    }
                    adapter.addAll(list);
                }
            });
        } catch (Exception ex) {
            Error(ex);
        } finally {
            hideProgress();
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            });
            dateChangePanel.setDataChangeFlag(false);
        }
    }

    class PlanAdapter extends QuickAdapter<PlanReleaseInfo> {

        public PlanAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, PlanReleaseInfo item) {
            Log.i("convert", "update view ");
            helper.setText(R.id.txt_school_name, item.getSchool_Name());
            helper.setText(R.id.txt_coach_name, item.getCoach_Name() + "(" + item.getSubject_name() + ")");
            String timeRange = String.format("%s-%s(%s分钟)", item.getStart_time(),
                    item.getEnd_time(), String.valueOf(item.getMinutes()));
            helper.setText(R.id.txt_time, timeRange);
            helper.setText(R.id.txt_date, item.getPlan_date());
            if(!StringUtils.isEmpty(item.getCoach_pic())){
                ImageView image = helper.getView(R.id.imgCoach);
                // The coach photo is scaled to fit within 90 by 100 dp, converted to pixels, with
                // the empty user picture shown while it loads and on error.
                int w = (int)ScreenUtils.dpToPx(getActivity(), 90);
                int h = (int)ScreenUtils.dpToPx(getActivity(), 100);
                Picasso.with(getActivity()).load(item.getCoach_pic())
                        .error(R.drawable.empty_user)
                        .placeholder(R.drawable.empty_user)
                        .resize(w , h)
                        .centerInside()
                        .into(image);
            }
            TextView cost_view = helper.getView(R.id.txt_date_cost);
            // When the fees differ, the text is the actual price, two spaces, then the
            // struck-through standard price. If they print as 80 and 100, the text is 80元  100元.
            // The strike runs from index 4 to the end, covering the second space and 100元. Only
            // the first two characters, the number 80, get the color and the 18 dp size.
            if(item.getStandard_fee() != item.getActual_fee()) {
                String cost_standard = String.format("%s元", item.getStandard_fee());
                String cost_actual = String.format("%s元", item.getActual_fee());
                String total_cost = cost_actual + "  " + cost_standard;
                SpannableString spannableString = new SpannableString(total_cost);

                spannableString.setSpan(new StrikethroughSpan(), cost_actual.length() + 1, total_cost.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int color = getResources().getColor(R.color.primaryColor2);
                spannableString.setSpan(new ForegroundColorSpan(color),0, String.valueOf(item.getActual_fee()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, String.valueOf(item.getActual_fee()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cost_view.setText(spannableString);
            }else{
                // Equal fees show the single price, with the color and size applied to the number
                // only.
                String cost_standard = String.format("%s元", item.getActual_fee());
                SpannableString spannableString = new SpannableString(cost_standard);
                int color = getResources().getColor(R.color.primaryColor2);
                spannableString.setSpan(new ForegroundColorSpan(color),0, String.valueOf(item.getActual_fee()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, String.valueOf(item.getActual_fee()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cost_view.setText(spannableString);
            }
            // The default badge look is set on every call because list rows are reused; a status
            // message further down replaces it with red.
            helper.setBackgroundRes(R.id.txt_date_num, R.drawable.rounder_panel_primarycolor);
            helper.setTextColor(R.id.txt_date_num, getResources().getColor(R.color.primaryColor2));

            // Booked places are count minus reservation_count, and reservation_count is what is
            // still open: count 5 with reservation_count 2 shows 3 booked and 2 open.
            String rtext = String.format("已约%d人,可约%d人",item.getCount() - item.getReservation_count(),item.getReservation_count());

            helper.setText(R.id.txt_date_num, rtext);
            // Rates are divided by 5 before they reach the rating bar, so a rate of 20 shows as
            // 4.0.
            helper.setRating(R.id.rb_coach_select_star,
                    (float) item.getCoach_hrate() / 5);

            helper.setRating(R.id.rb_school_select_star,
                    (float) item.getSchool_hrate() / 5);

            // A non-null status message from OrderManager replaces the places text and turns the
            // badge red.
            String message = OrderManager.getPlanStatusMessage(item);
            if (message != null) {
                helper.setText(R.id.txt_date_num, message);
                helper.setBackgroundRes(R.id.txt_date_num,
                        R.drawable.rounder_panel_red);
                helper.setTextColor(R.id.txt_date_num, getResources().getColor(R.color.red));
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The last-updated label shows the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // A pull from the bottom loads the next page for the panel's date; a pull from the top
        // reloads from page 1.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            refreshPlanList(dateChangePanel.getCurrentDate(), true);
        } else {
            refreshPlanList(dateChangePanel.getCurrentDate(), false);
        }
    }

    @Override
    public void onCityChanged(CityInfo city) {
    }

    @Override
    public void onDestroy() {
        CityManager.get().removeOnCityChangedListener(this);
        super.onDestroy();
    }

    /**
     * Resets paging and reloads from page 1. refreshPlanList reads the filter values from
     * FilterArgs.get(), not from the argument.
     */
    @Override
    public void onFilterChanged(FilterArgs args) {
        currentPage = 1;
        maxPage = Integer.MAX_VALUE;
        refreshPlanList(dateChangePanel.getCurrentDate(), false);
    }
}
