/*
 * Shows a school's training place addresses in a swipe-to-refresh list. onCreate reads the school
 * id, builds the adapter and starts the first load. onLoad later attaches that adapter to the list
 * and hooks up the swipe listener. Each load runs on a background thread and hands the result to
 * UI-thread methods that replace the rows and stop the spinner. A swipe, or an OK result from a
 * started activity, loads everything again.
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
import com.evrotec.drivingorder.beans.SchoolPlaceInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.RestWebApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_school_place)
public class SchoolPlaceFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	// 学校ID
	private int school_id;

	RestWebApi rest = new RestWebApi();
	SchoolPlaceAdapter adapter;
	/**
	 * Keeps the last loaded places. It is cleared at the start of every displayData call.
	 */
	List<SchoolPlaceInfo> resData = new ArrayList<SchoolPlaceInfo>();

	// 列表
	@ViewById(R.id.list_view_place)
	ListView listView;
	@ViewById(R.id.swipe_refresh_place)
	SwipeRefreshLayout refreshLayout;

	@Override
	public void onCreate(Bundle mb) {
		super.onCreate(mb);
		this.school_id = getArguments().getInt("school_id");
		adapter = new SchoolPlaceAdapter(getActivity(),
				R.layout.list_school_place);
		// Starting the load here, before the views are injected, works because the results land in
		// the adapter, which the list picks up later in onLoad.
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
		// Other result codes leave the list as it is.
		if (resultCode == Activity.RESULT_OK)
			retriveData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisableToUser) {
		super.setUserVisibleHint(isVisableToUser);
		Log.d("ORDER_APP", "isVisable:" + isVisableToUser);
	}

	@Override
	public void onRefresh() {
		retriveData();
	}

	@Background
	void retriveData() {
		try {
			showProgress();
			List<SchoolPlaceInfo> result = rest.School
					.getSchoolPlaceList(school_id);
			// A null result skips displayData and keeps the rows already shown.
			if (result != null)
				displayData(result);

		} catch (Exception e) {
			Error(e);
		} finally {
			hideProgress();
			// Placed in finally so the spinner stops after success, error or a null result alike.
			stopRefreshing();
		}
	}

	/** Ends the swipe spinner after every load, also one that failed or brought back nothing. */
	@UiThread
	void stopRefreshing() {
		refreshLayout.setRefreshing(false);
	}

	@UiThread
	void displayData(List<SchoolPlaceInfo> result) {
		// The list is rebuilt from scratch, so loading twice never doubles the rows.
		resData.clear();

		for (SchoolPlaceInfo resultInfo : result) {
			resData.add(resultInfo);
		}
		adapter.clear();
		adapter.addAll(resData);
		adapter.notifyDataSetChanged();
	}

	class SchoolPlaceAdapter extends QuickAdapter<SchoolPlaceInfo> {

		public SchoolPlaceAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

		@Override
		protected void convert(BaseAdapterHelper helper, SchoolPlaceInfo item) {
			helper.setText(R.id.txt_school_place_addr, item.getPlaceAddr());

		}

	}
}
