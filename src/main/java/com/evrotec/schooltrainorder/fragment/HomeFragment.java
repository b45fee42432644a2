/*
 * Shows a paged, pull-to-refresh list of notices for the current city. Every load goes through
 * refreshList on a background thread. Pulling down or a city change loads page 1 and replaces the
 * rows, while pulling up appends the next page. currentPage and maxPage carry the paging state
 * between calls, and row changes are posted back to the UI thread.
 */
package com.evrotec.schooltrainorder.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evrotec.android.common.util.StringUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.evrotec.drivingorder.beans.NoticeInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.activity.NoticeActivity_;
import com.evrotec.schooltrainorder.util.CityInfo;
import com.evrotec.schooltrainorder.util.CityManager;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.home_layout)
public class HomeFragment extends BaseFragment implements
		CityManager.ICityChanged, PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewById(R.id.list_view_home_detail)
	PullToRefreshListView list_view_home_detail;

	@ViewById(R.id.tv_no_data)
	TextView emptyView;
	
	@ViewById(R.id.home_image)
	ImageView home_image;
	
	HomeAdapter adapter = null;
	int currentPage = 1;
	/**
	 * Stays at MAX_VALUE until a page returns fewer than pageSize items. It is then set to that
	 * page number, which stops further next-page loads until a load from page 1 resets it.
	 */
	int maxPage = Integer.MAX_VALUE;
	int pageSize = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	void onLoad() {
		// Registered here and removed in onDestroyView, so city changes only reach the fragment
		// while its views exist.
		CityManager.get().addOnCityChangedListener(this);

		list_view_home_detail.setMode(PullToRefreshBase.Mode.BOTH);

		list_view_home_detail.setOnRefreshListener(this);

		adapter = new HomeAdapter(getActivity(), R.layout.list_home_item);
		list_view_home_detail.setAdapter(adapter);
		
		
		// This freshly inflated empty_view layout, not the tv_no_data field, is what the list
		// shows while the adapter has no rows.
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
		list_view_home_detail.setEmptyView(emptyView);

		refreshList(false);
	}

	@Override
	public void onDestroyView() {
		CityManager.get().removeOnCityChangedListener(this);
		super.onDestroyView();
	}

	@Override
	public void onCityChanged(CityInfo cityInfo) {
		currentPage = 1;
		maxPage = Integer.MAX_VALUE;
		refreshList(false);
	}

	@ItemClick(R.id.list_view_home_detail)
	void itemClick(NoticeInfo info) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			// The notice travels as a JSON string extra under notice_info. A serialization failure
			// is reported through Error, and no screen opens.
			String json = mapper.writeValueAsString(info);

			Intent intent = new Intent(getActivity(), NoticeActivity_.class);
			intent.putExtra("notice_info", json);
			startActivityForResult(intent, 102);
		} catch (Exception ex) {
			Error(ex);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		// A pull-up from the bottom appends the next page, and any other pull reloads page 1.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			refreshList(true);
		} else {
			refreshList(false);
		}
	}

	/**
	 * Runs off the UI thread, so adapter and list changes are posted back through the list view.
	 */
	@Background
	void refreshList(final boolean nextPage) {
		try {

			// A pull gesture already shows its own indicator, so extra progress is only shown for
			// loads not started by a pull.
			if (!list_view_home_detail.isRefreshing()) {
				showProgress();
			}

			// Returning here still runs the finally block, so progress is hidden and the pull
			// indicator stops.
			if (CityManager.get().getCurrentCity() == null) {
				Message("请先选择地区");
				return;
			}

			String areaCode = CityManager.get().getCurrentCity().getArea_code();

			if (areaCode == null) {
				areaCode = "500000";
			}

			// Example with pageSize 10: if page 3 returned 4 rows, maxPage became 3. The next
			// pull-up then stops here with a message and never calls the server.
			if (nextPage && currentPage >= maxPage) {
				Message("数据已检索完毕");
				return;
			}

			if (nextPage) {
				currentPage++;
			} else {
				currentPage = 1;
				maxPage = Integer.MAX_VALUE;
			}

			// A null result would throw on size() and be handled like any failed load.
			final List<NoticeInfo> list = RestWebApi.get().notice
					.getNoticeList(areaCode, currentPage, pageSize);

			if (list.size() < pageSize) {
				maxPage = currentPage;
			}

			// Posted so the adapter is only changed on the UI thread. A page-1 load clears the old
			// rows first, and a next-page load only appends.
			list_view_home_detail.post(new Runnable() {
				@Override
				public void run() {
					if (!nextPage) {
						adapter.clear();
					}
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

			// Runs after success, early return and failure alike, so a pull never stays in its
			// refreshing state.
			list_view_home_detail.post(new Runnable() {
				@Override
				public void run() {
					list_view_home_detail.onRefreshComplete();
				}
			});

		}
	}

	class HomeAdapter extends QuickAdapter<NoticeInfo> {

		Context context;

		public HomeAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
			this.context = context;
		}

		@Override
		protected void convert(BaseAdapterHelper helper, NoticeInfo item) {
			// Kind "1" shows the header part with the title and, when an image URL is set, an
			// image loaded by Picasso. Any other kind shows the bottom part with title, date and
			// area.
			if ("1".equals(item.getKind())) {
				helper.setText(R.id.home_title_header, item.getTitle());
				helper.setVisible(R.id.rl_home_header, true);
				helper.setVisible(R.id.rl_home_bottom, false);
				if (!StringUtils.isEmpty(item.getImgUrl())) {
					ImageView image = helper.getView(R.id.home_image);
					Picasso.with(getActivity()).load(item.getImgUrl()).into(image);
				}
			} else {
				helper.setText(R.id.home_title_bottom, item.getTitle());
				helper.setText(R.id.home_date, item.getCreate_date());
				helper.setText(R.id.home_arae, item.getArea_name());
				helper.setVisible(R.id.rl_home_bottom, true);
				helper.setVisible(R.id.rl_home_header, false);
			}
		}
	}
}
