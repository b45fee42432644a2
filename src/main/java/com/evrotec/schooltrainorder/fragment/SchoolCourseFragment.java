/*
 * Shows a school's courses with their prices in a swipe-to-refresh list. onCreate builds the
 * adapter and starts the first load, so the load can begin before the views exist. onLoad then
 * attaches the same adapter to the list. Loads run on a background thread, and the UI-thread
 * methods replace the adapter contents and stop the spinner. A swipe or an OK activity result
 * loads the full list again.
 */
package com.evrotec.schooltrainorder.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.ListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.evrotec.drivingorder.beans.SchoolCourseInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.RestWebApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_school_course)
public class SchoolCourseFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	// 学校ID
	private int school_id;

	RestWebApi rest = new RestWebApi();
	SchoolCourseAdapter adapter;
	/**
	 * Holds a copy of the last loaded list. Each displayData call empties it first, so entries are
	 * never duplicated.
	 */
	List<SchoolCourseInfo> resData = new ArrayList<SchoolCourseInfo>();

	// 列表
	@ViewById(R.id.list_view_cource)
	ListView listView;
	@ViewById(R.id.swipe_refresh_cource)
	SwipeRefreshLayout refreshLayout;

	@Override
	public void onCreate(Bundle mb) {
		super.onCreate(mb);
		this.school_id=getArguments().getInt("school_id");
		// The adapter exists from onCreate on, so data from the early load is kept and appears
		// once onLoad attaches it to the list.
		adapter= new SchoolCourseAdapter(getActivity(),
				R.layout.list_school_course);
		retriveData();
	}

	@AfterViews
	void onLoad() {
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_purple,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		registerForContextMenu(listView);

		listView.setAdapter(adapter);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list reloads only when the started activity reports success.
		if (resultCode == Activity.RESULT_OK)
			retriveData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisableToUser) {
		super.setUserVisibleHint(isVisableToUser);
		Log.d("AAA", "isVisable:" + isVisableToUser);
	}

	@Override
	public void onRefresh() {
		retriveData();
	}

	@Background
	void retriveData() {
		try {
			showProgress();
			// The whole course list comes back in one call, with no paging.
			List<SchoolCourseInfo> result = rest.School
					.getSchoolCourseList(school_id);
			if (result != null)
				displayData(result);

		} catch (Exception e) {
			Error(e);
		} finally {
			hideProgress();
			// Called from finally, so the spinner also stops after an error or an empty result.
			stopRefreshing();
		}
	}

	/** Ends the swipe spinner after every load, also one that failed or brought back nothing. */
	@UiThread
	void stopRefreshing() {
		refreshLayout.setRefreshing(false);
	}

	@UiThread
	void displayData(List<SchoolCourseInfo> result) {
		// Both resData and the adapter are cleared before filling, so a reload replaces the rows
		// and does not append to them.
		resData.clear();

		for (SchoolCourseInfo resultInfo : result) {
			resData.add(resultInfo);
		}
		adapter.clear();
		adapter.addAll(resData);
		adapter.notifyDataSetChanged();
	}

	class SchoolCourseAdapter extends QuickAdapter<SchoolCourseInfo> {

		public SchoolCourseAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

		@Override
		protected void convert(BaseAdapterHelper helper, SchoolCourseInfo item) {
			helper.setText(R.id.txt_school_course, item.getCourseName());
			helper.setText(R.id.txt_school_course_price, item.getmPrice()
					+ "元");

		}

	}
}
