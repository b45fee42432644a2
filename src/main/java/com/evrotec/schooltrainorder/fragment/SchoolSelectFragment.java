/*
 * Lists driving schools for the city currently chosen in CityManager. The list pages by pulling
 * and reloads when the city changes. onLoad registers the fragment as a city listener, sets up the
 * list and loads page one. onDestroyView removes the listener again. refreshList runs on a
 * background thread and shares currentPage and maxPage with onCityChanged. Tapping a school sends
 * it as JSON to the school screen. SchoolAdapter fills each row with an image, name, star rating,
 * car count, address and phone.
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

import cn.evrotec.android.common.util.ScreenUtils;
import cn.evrotec.android.common.util.StringUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.evrotec.drivingorder.beans.SchoolInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.activity.SchoolActivity_;
import com.evrotec.schooltrainorder.dialog.CityListFilterLayout;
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

@EFragment(R.layout.fragment_school_select)
public class SchoolSelectFragment extends BaseFragment implements
		CityManager.ICityChanged, PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewById(R.id.list_view_school_detail)
	PullToRefreshListView list_view_school_detail;
	@ViewById(R.id.tv_no_data)
	TextView emptyView;
	@ViewById(R.id.filter_Panel)
	CityListFilterLayout filter_Panel;

	SchoolAdapter adapter = null;

	// 分页相关变量
	int currentPage = 1;// 页起始默认 从第一页开始
	int maxPage = Integer.MAX_VALUE;// 设置默认最大页为最大整数
	/**
	 * The end-of-list test compares each page's size against this value.
	 */
	int pageSize = 10;

	@Override
	public void onCreate(Bundle mb) {
		super.onCreate(mb);
	}

	@Override
	public void onCityChanged(CityInfo cityInfo) {
		// The paging reset here is repeated by refreshList(false), so the reload starts from page
		// one either way.
		currentPage = 1;
		maxPage = Integer.MAX_VALUE;
		refreshList(false);
	}

	@AfterViews
	void onLoad() {
		// Registering in onLoad pairs with the removal in onDestroyView. A recreated view
		// registers once again, and a destroyed view gets no more city callbacks.
		CityManager.get().addOnCityChangedListener(this);
		list_view_school_detail.setMode(PullToRefreshBase.Mode.BOTH);
		list_view_school_detail.setOnRefreshListener(this);
		adapter = new SchoolAdapter(getActivity(), R.layout.list_school_item);
		list_view_school_detail.setAdapter(adapter);
		View emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.empty_view, null);
		list_view_school_detail.setEmptyView(emptyView);
		refreshList(false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onLoad registers again for the next view
		CityManager.get().removeOnCityChangedListener(this);
	}

	@ItemClick(R.id.list_view_school_detail)
	void itemClick(SchoolInfo info) {
		try {
			// The whole SchoolInfo is serialized with Jackson, so the next screen gets every field
			// the bean exposes. A serialization failure is reported through Error and starts
			// nothing.
			ObjectMapper mapper = new ObjectMapper();
			String json = mapper.writeValueAsString(info);
			Intent intent = new Intent(getActivity(), SchoolActivity_.class);
			intent.putExtra("school_info", json);
			startActivityForResult(intent, 102);
		} catch (Exception ex) {
			Error(ex);
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			// 上拉加载下一页
			refreshList(true);
		} else {
			// 下拉刷新
			refreshList(false);
		}
	}

	/**
	 * 按照当前地区获取数据
	 *
	 * @param nextPage
	 *            true:下一页 false:刷新第一页
	 */
	@Background
	void refreshList(final boolean nextPage) {
		try {
			if (!list_view_school_detail.isRefreshing())
				showProgress();
			// The area code is read on every load, so a pull always uses the city selected at that
			// moment.
			String areaCode = CityManager.get().getCurrentCity().getArea_code();
			// Without an area the method returns before touching the paging state. The finally
			// block still hides the progress and ends the pull.
			if (areaCode == null) {
				Message("请先选择地区");
				return;
			} else if (nextPage && currentPage >= maxPage) {
				Message("数据已检索完毕");
				return;
			} else if (nextPage) {
				currentPage++;
			} else {
				currentPage = 1;
				maxPage = Integer.MAX_VALUE;
			}

			final List<SchoolInfo> list = RestWebApi.get().School.getSchoolList("",areaCode,pageSize,currentPage);

			// For example, with pageSize 10, page 2 returning 7 schools sets maxPage to 2. Later
			// pull-ups stop until the city changes or the list is pulled down.
			if (list.size() < pageSize) {
				maxPage = currentPage;
			}
			this.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Changes to the adapter are posted to the UI thread. A first-page load clears
					// the old city's or old page's rows before adding.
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
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Runs in finally for every path, including the early returns above, so the
					// pull animation never stays open.
					list_view_school_detail.onRefreshComplete();
				}
			});
		}
	}

	class SchoolAdapter extends QuickAdapter<SchoolInfo> {
		/**
		 * Holds the context passed to the constructor. convert itself uses getActivity() for sizes
		 * and Picasso.
		 */
		Context context;

		public SchoolAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
			this.context = context;
		}

		/**
		 * The star rating is highRate divided by 20, for example 80 gives 4. A highRate that is not
		 * positive shows no stars.
		 */
		@Override
		protected void convert(BaseAdapterHelper helper, SchoolInfo item) {
			if (!StringUtils.isEmpty(item.getImgUrl())) {
				ImageView image = helper.getView(R.id.imgSchool);

				// The image is scaled to fit inside 80 by 120 dp, converted to pixels for the
				// current screen.
				int w = (int) ScreenUtils.dpToPx(getActivity(), 80);
				int h = (int) ScreenUtils.dpToPx(getActivity(), 120);
				Picasso.with(getActivity()).load(item.getImgUrl()).resize(w, h)
						.centerInside().into(image);

			} else {
				// a reused row must not keep, or still be loading, the picture of its last school
				Picasso.with(getActivity()).cancelRequest((ImageView) helper.getView(R.id.imgSchool));
				helper.setImageDrawable(R.id.imgSchool, null);
			}
			// 学校名称
			helper.setText(R.id.txt_school_select_name, item.getSchoolName());
			// 评价
			if (item.getHighRate() > 0)
				helper.setRating(R.id.rb_school_select_star,item.getHighRate() / 20);
			else
				helper.setRating(R.id.rb_school_select_star, 0);
			// 车辆数
			helper.setText(R.id.txt_school_select_car_num,String.format("教练车数：%d辆", item.getCarNum()));
			// 地址
			helper.setText(R.id.txt_school_select_addr,
					StringUtils.isEmpty(item.getSchoolAddr()) ? "" : item
							.getSchoolAddr());
			// 电话
			helper.setText(R.id.txt_school_select_tel,
					StringUtils.isEmpty(item.getTel()) ? "电话："
							: String.format("电话：%s", item.getTel()));
		}

	}

}
