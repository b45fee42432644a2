/*
 * Lists a school's comments five per page in a pull-to-refresh list and offers a button that opens
 * the comment screen for the same school. The school and the comment_evaluate filter come from the
 * arguments in onCreate. onLoad sets up the list and loads page one. Pulls then call refreshList
 * on a background thread, which keeps currentPage and maxPage between calls and updates the
 * adapter on the UI thread.
 */
package com.evrotec.schooltrainorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrotec.drivingorder.beans.SchoolCommentDetail;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.activity.SchoolCommentActivity_;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.evrotec.schooltrainorder.util.SchoolCommentAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_school_comment)
public class SchoolCommentFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private int school_id;
	private int comment_evaluate;
	@ViewById(R.id.list_view_comment_detail)
	PullToRefreshListView listView;
	@ViewById(R.id.tv_no_data)
	TextView emptyView;
	RestWebApi rest = new RestWebApi();
	SchoolCommentAdapter adapter = null;

	// 分页相关变量
	int currentPage = 1;// 页起始默认 从第一页开始
	int maxPage = Integer.MAX_VALUE;// 设置默认最大页为最大整数
	/**
	 * The page size drives the end-of-list test in refreshList, so changing it also changes when
	 * paging stops.
	 */
	int pageSize = 5;

	@Override
	public void onCreate(Bundle mb) {

		super.onCreate(mb);
		this.school_id = getArguments().getInt("school_id");
		this.comment_evaluate = getArguments().getInt("comment_evaluate");
	}

	@AfterViews
	void onLoad() {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		adapter = new SchoolCommentAdapter(getActivity(),
				R.layout.list_school_comment_detail_item);
		listView.setAdapter(adapter);
		View emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.empty_view, null);
		listView.setEmptyView(emptyView);
		refreshList(false);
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

	@Background
	void refreshList(final boolean nextPage) {
		try {
			if (!listView.isRefreshing())
				showProgress();
			// When maxPage has been reached, no request is sent. The finally block still runs and
			// ends the pull-up animation.
			if (nextPage && currentPage >= maxPage) {
				Message("数据已检索完毕");
				return;
			} else
				if (nextPage) {
				currentPage++;
			} else {
				currentPage = 1;
				maxPage = Integer.MAX_VALUE;
			}

			final List<SchoolCommentDetail> list = rest.School
					.getSchoolCommentList(school_id, comment_evaluate,
							pageSize, currentPage);

			// With pageSize 5, page 2 returning 3 comments sets maxPage to 2. Page 2 returning 5
			// leaves paging open, and an empty page 3 then sets maxPage to 3.
			if (list.size() < pageSize) {
				maxPage = currentPage;
			}
			this.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only a reload from page one drops the rows already shown.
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
					listView.onRefreshComplete();
				}
			});
		}
	}

	@Click(R.id.btn_comment_show)
	void btn_comment_show() {
		// The started screen gets only the school id, under the extra key schoolId. This key
		// differs from the school_id argument key this fragment reads.
		Intent intent = new Intent(this.getActivity(),
				SchoolCommentActivity_.class);
		intent.putExtra("schoolId", this.school_id);
		startActivity(intent);
	}
}
