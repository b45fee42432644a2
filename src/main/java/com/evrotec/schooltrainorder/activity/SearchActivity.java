/*
 * Searches schools by name in the current city and lists them in a pull-to-refresh list that loads
 * pages of pageSize. Pulling down or pressing search reloads from page 1, and pulling up asks for
 * the next page. refreshList runs in the background: it updates currentPage and maxPage, calls
 * getSchoolList, then clears or appends the adapter on the UI thread. The refresh animation is
 * ended in finally. Tapping a row serializes its SchoolInfo to JSON and opens SchoolActivity_ with
 * it for request code 102.
 */
package com.evrotec.schooltrainorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.evrotec.android.common.util.ScreenUtils;
import cn.evrotec.android.common.util.StringUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.evrotec.drivingorder.beans.SchoolInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.CityManager;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search)
public class SearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewById(R.id.edit_search)
	EditText edit_search;

	@ViewById(R.id.list_view_school_search_detail)
	PullToRefreshListView list_view_school_search_detail;
	RestWebApi rest = new RestWebApi();

	SchoolAdapter adapter;

	/**
	 * Pages count from 1; maxPage stays unbounded until a short page shows which page is the last.
	 */
	int currentPage = 1;
	int maxPage = Integer.MAX_VALUE;
	int pageSize = 10;

	@Override
	public void onCreate(Bundle mb) {
		super.onCreate(mb);
	}

	@AfterViews
	void onLoad() {

		// BOTH enables pull-down to reload and pull-up to load more.
		list_view_school_search_detail.setMode(PullToRefreshBase.Mode.BOTH);
		list_view_school_search_detail.setOnRefreshListener(this);
		adapter = new SchoolAdapter(this, R.layout.list_school_item);
		list_view_school_search_detail.setAdapter(adapter);

		// Shown by the list whenever the adapter has no rows.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
		list_view_school_search_detail.setEmptyView(emptyView);

	}

	@ItemClick(R.id.list_view_school_search_detail)
	void itemClick(SchoolInfo item) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			// The school is passed as a JSON string under "school_info"; serialization errors are
			// reported through Error.
			String json = mapper.writeValueAsString(item);
			Intent intent = new Intent(SearchActivity.this, SchoolActivity_.class);
			intent.putExtra("school_info", json);
			startActivityForResult(intent, 102);
		} catch (Exception ex) {
			Error(ex);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String areaCode = CityManager.get().getCurrentCity().getArea_code();
		// Pulling from the end loads the next page; every other mode reloads page 1.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			refreshList(areaCode, true);
		} else {
			refreshList(areaCode, false);
		}
	}

	@Background
	void refreshList(String areaCode, boolean nextPage) {
		try {
			// A pull gesture already shows the list's own indicator, so the progress dialog is
			// only shown for the search button.
			if (!list_view_school_search_detail.isRefreshing())
				showProgress();
			// Example: with pageSize 10, page 3 returned 7 schools, so maxPage became 3; the next
			// pull-up finds 3 >= 3, shows the message and returns, and finally still ends the
			// refresh.
			if (nextPage && currentPage >= maxPage) {
				Message("数据已检索完毕");
				return;
			} else if (nextPage)
				currentPage++;
			else {
				// a new search starts over, so the page limit of the previous one no longer applies
				currentPage = 1;
				maxPage = Integer.MAX_VALUE;
			}
			// The box is read at each request, so a pull-up after editing the text pages through
			// the new name.
			final String schoolName = edit_search.getText().toString();
			final List<SchoolInfo> list = rest.School.getSchoolList(schoolName, areaCode, pageSize, currentPage);
			// A page shorter than pageSize is the last one; if exactly 20 schools exist, page 3
			// comes back empty and only then is maxPage set to 3. A null list throws here and is
			// handled as a failed request.
			if (list.size() < pageSize)
				maxPage = currentPage;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only a reload drops the old rows; a next page is appended.
					if (!nextPage)
						adapter.clear();
					adapter.addAll(list);
				}
			});

		} catch (Exception ex) {
			// a failed page is asked for again by the next pull-up
			if (nextPage)
				currentPage--;
			Error(ex);
		} finally {
			hideProgress();
			// Posted on every path, including the early return and errors, so the pull animation
			// always stops.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					list_view_school_search_detail.onRefreshComplete();
				}
			});
		}
	}

	@Click(R.id.btn_search)
	void btn_search() {
		// An empty box is ignored here, although a pull-down still searches with an empty name.
		if (!TextUtils.isEmpty(edit_search.getText().toString())) {
			String areaCode = CityManager.get().getCurrentCity().getArea_code();
			refreshList(areaCode, false);
		}
	}

	class SchoolAdapter extends QuickAdapter<SchoolInfo> {

		Context context;

		public SchoolAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
			this.context = context;
		}

		@Override
		protected void convert(BaseAdapterHelper helper, SchoolInfo item) {
			if (!StringUtils.isEmpty(item.getImgUrl())) {
				ImageView image = helper.getView(R.id.imgSchool);
				// The target is 75 by 120 dp converted to pixels; centerInside scales the image to
				// fit within it and keeps the aspect ratio.
				int w = (int) ScreenUtils.dpToPx(SearchActivity.this, 75);
				int h = (int) ScreenUtils.dpToPx(SearchActivity.this, 120);
				Picasso.with(SearchActivity.this).load(item.getImgUrl()).resize(w, h).centerInside().into(image);
			} else {
				// a reused row must not keep, or still be loading, the picture of its last school
				Picasso.with(SearchActivity.this).cancelRequest((ImageView) helper.getView(R.id.imgSchool));
				helper.setImageDrawable(R.id.imgSchool, null);
			}
			helper.setText(R.id.txt_school_select_name, item.getSchoolName());
			// the same scale as the schools tab: highRate 80 gives 4 stars
			helper.setRating(R.id.rb_school_select_star, item.getHighRate() / 20);
			// Fills the coach-car count, address and phone text for the row.
			helper.setText(R.id.txt_school_select_car_num, String.format("教练车数：%d辆", item.getCarNum()));
			helper.setText(R.id.txt_school_select_addr, item.getSchoolAddr());
			helper.setText(R.id.txt_school_select_tel, String.format("电话：%s", item.getTel()));
		}
	}
}
