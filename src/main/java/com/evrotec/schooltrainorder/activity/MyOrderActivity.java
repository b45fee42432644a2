/*
 * Shows the user's reservations in a pull-to-refresh list, split by a two-segment control into
 * unfinished ("未完成") and finished ("已完成") rows. onLoad wires the control, list, empty view and
 * adapter, then retriveData fetches the full list in the background into m_result_list.
 * displayData refilters that cached list by the checked segment after every fetch and on every
 * segment change. Tapping a row opens either the rating screen or the detail screen, and their
 * results update the remembered row in place instead of refetching.
 */
package com.evrotec.schooltrainorder.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.evrotec.android.common.util.ToastUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.evrotec.drivingorder.beans.ReservationInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.app.RequestCode;
import com.evrotec.schooltrainorder.util.CodeUtil;
import com.evrotec.schooltrainorder.util.RestWebApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.mitre.ascv.AndroidSegmentedControlView;

@EActivity(R.layout.fragment_myorder)
public class MyOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AndroidSegmentedControlView.OnSelectionChangedListener{

	/**
	 * Renders one reservation per row. The status label follows a fixed precedence: cancelled,
	 * rated, ended (a red prompt to rate), signed in, and otherwise the status text from
	 * CodeUtil.resReserve.
	 */
	class MyOrderAdapter extends QuickAdapter<ReservationInfo> {
		private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		public MyOrderAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}
		@Override
		protected void convert(BaseAdapterHelper helper, ReservationInfo item) {
			// Builds the plan date formatted as yyyy-MM-dd with the start and end time strings in
			// parentheses, for example the date followed by "(08:00-10:00)".
			helper.setText(R.id.txt_date_time,
					Html.fromHtml(String.format(sdf.format(item.getPlan_date()))) + "("
							+ item.getStart_time() + "-" + item.getEnd_time() + ")");
			// The %d conversion needs an integer fee; a floating-point value would make
			// String.format throw IllegalFormatConversionException.
			helper.setText(R.id.txt_date_cost,
					String.format("￥%d元", item.getActual_fee()));
			helper.setText(R.id.txt_school_name, 
					item.getSchool_name() + "," + item.getCoachName() + "," + CodeUtil.kmReserve(item.getSubject()));
			helper.setText(R.id.txt_verify_code, "动态码:"+ String.valueOf(item.getVerify_code()));
			// The order of checks decides the label. A cancelled row stays "已取消" even after its
			// time has passed, and a rated row never shows the red prompt. Because isEnd is tested
			// before status "20", a signed-in reservation whose end time has passed asks for a
			// rating.
			if("10".equals(item.getRes_status())){
				helper.setText(R.id.txt_comment, "已取消");
				helper.setTextColor(R.id.txt_comment, Color.GRAY);
			}else if("10".equals(item.getTc_status())){
				helper.setText(R.id.txt_comment, "已评价");
				helper.setTextColor(R.id.txt_comment, Color.BLACK);
			}else if(isEnd(item)){
				helper.setText(R.id.txt_comment, "请评价");
				helper.setTextColor(R.id.txt_comment, Color.RED);
			}else if("20".equals(item.getTc_status())){
				helper.setText(R.id.txt_comment, "已签到");
				helper.setTextColor(R.id.txt_comment, Color.BLACK);
			}else{
				helper.setText(R.id.txt_comment, CodeUtil.resReserve(item.getRes_status()));
				helper.setTextColor(R.id.txt_comment, Color.BLACK);
			}
		}
	}

	RestWebApi rest = new RestWebApi();

	@ViewById(R.id.segmentView)
	AndroidSegmentedControlView segmentView;
	@ViewById(R.id.listView)
	PullToRefreshListView listView;

	MyOrderAdapter orderAdapter;

	ReservationInfo currentInfo;
	/**
	 * Unfiltered result of the last successful fetch. It stays null until then, which newSelection
	 * checks before it refilters.
	 */
	List<ReservationInfo> m_result_list;

	@AfterViews
	void onLoad() {
		try {
			// The identifiers "1" and "2" are the values displayData compares against
			// segmentView.getChecked().
			segmentView.setItems(new String[] { "未完成", "已完成" }, new String[] {
					"1", "2" });
			segmentView.setDefaultSelection(0);
			segmentView.setEqualWidth(true);
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			listView.setOnRefreshListener(this);
			View emptyView = LayoutInflater.from(this).inflate(
					R.layout.empty_view, null);
			listView.setEmptyView(emptyView);
			segmentView.setOnSelectionChangedListener(this);
			orderAdapter = new MyOrderAdapter(this, R.layout.list_date_item);
			listView.setAdapter(orderAdapter);
			retriveData();
		} catch (Exception ex) {
			Error(ex);
		}
	}

	/**
	 * Runs off the UI thread. displayData is posted back to the UI thread, and the progress
	 * indicator is hidden whether or not the request succeeds. A failed request still ends a
	 * pull-to-refresh.
	 */
	@Background
	void retriveData() {
		try {
			showProgress();
			m_result_list = rest.Order.ReservationList();
			displayData();
		} catch (Exception e) {
			e.printStackTrace();
			Error(e);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			});
		} finally {
			hideProgress();
		}
	}

	@UiThread
	void displayData() {
		// Example: with filter "2" and rows [cancelled, pending, rated], the cancelled and rated
		// rows are kept; with filter "1" only the pending row is kept. Each row goes into at most
		// one segment.
		List<ReservationInfo> list = new ArrayList<>();
		String filter = segmentView.getChecked();
		for (ReservationInfo info : m_result_list) {
			boolean flag = isCompleted(info);
			if(flag && "2".equals(filter)){
				list.add(info);
			}
			if(!flag && "1".equals(filter)){
				list.add(info);
			}
		}
		orderAdapter.clear();
		orderAdapter.addAll(list);
		// Stops the pull-to-refresh indicator when the fetch came from a pull gesture.
		listView.onRefreshComplete();
	}
	
	/**
	 * A row counts as finished only when it is cancelled (res_status "10") or already rated
	 * (tc_status "10"). An ended but unrated row stays under unfinished so the user can still rate
	 * it.
	 */
	boolean isCompleted(ReservationInfo info){
		if ("10".equals(info.getRes_status())) { // 取消的
			return true;
		}
		if ("10".equals(info.getTc_status())) { // 已评教的
			return true;
		}
		return false;
	}

	@ItemClick(R.id.listView)
	void item_click(ReservationInfo info) {
		// Remembered so the ORDER_CANCEL/ORDER_RATING result handlers can update this row in place
		// without reloading.
		currentInfo = info;
		try {
			// Cancelled rows only show a toast. Rated or ended rows go to rating, and all other
			// rows go to the detail screen as JSON, where they can be cancelled.
			if ("10".equals(info.getRes_status())) {
				ToastUtils.Message("该约车已经取消");
			} else if ("10".equals(info.getTc_status()) || isEnd(info)) {
				Intent intent = new Intent(this, CommentActivity_.class);
				intent.putExtra("coachId", info.getCoachId());
				intent.putExtra("coachName", info.getCoachName());
				intent.putExtra("resId", info.getId());
				intent.putExtra("ayId", info.getAyid());
				startActivityForResult(intent, RequestCode.ORDER_RATING);
			} else {
				Intent intent = new Intent(this, OrderDetailActivity_.class);
				ObjectMapper mapper = new ObjectMapper();
				String json = mapper.writeValueAsString(info);
				intent.putExtra("order_info", json);
				startActivityForResult(intent, RequestCode.ORDER_CANCEL);
			}
		} catch (Exception ex) {
			Error(ex);
		}
	}
	
	@OnActivityResult(RequestCode.ORDER_CANCEL)
	void onActivityCancel(int result, Intent intent){
		// Only a successful cancel marks the row. The row keeps its segment until the next
		// displayData refilter and only its label changes.
		if(result != RESULT_OK  || currentInfo == null){
			return;
		}
		currentInfo.setRes_status("10");
		orderAdapter.notifyDataSetChanged();
	}
	
	@OnActivityResult(RequestCode.ORDER_RATING)
	void onActivityOrderRating(int result, Intent intent){
		if(currentInfo == null){
			return;
		}
		// A rating that returns anything other than RESULT_OK leaves the row unchanged, so it
		// still prompts for a rating.
		if(result == RESULT_OK){
			currentInfo.setTc_status("10");
			orderAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Joins the plan day with end_time, for example "17:30", into a "yyyy-MM-dd HH:mm" local time.
	 * The result is true once the current time is past it. An end time in another shape makes
	 * DateTime.parse throw IllegalArgumentException.
	 */
	public boolean isEnd(ReservationInfo info) {
		String end_time_string = new DateTime(info.getPlan_date()).toString("yyyy-MM-dd")
				+ " " + info.getEnd_time();
		DateTime end_date = DateTime.parse(end_time_string, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm"));
		return end_date.getMillis() < DateTime.now().getMillis();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull always refetches the whole list, and displayData then applies the current
		// segment.
		retriveData();
	}

	@Override
	public void newSelection(String identifier, String value) {
		// A segment switch only refilters the cached list, with no network call. Before the first
		// fetch succeeds it does nothing.
		if(m_result_list != null){
			displayData();
		}
		
	}

}
