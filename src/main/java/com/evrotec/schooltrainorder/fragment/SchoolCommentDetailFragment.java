/*
 * Shows a school's comments, filtered by the comment_evaluate argument, in a list that pages by
 * pulling. onCreate reads the school and filter from the arguments. onLoad wires the list and
 * loads page one. A pull-down reloads page one and a pull-up appends the next page, both through
 * refreshList on a background thread. currentPage and maxPage hold the paging state between calls.
 */
package com.evrotec.schooltrainorder.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrotec.drivingorder.beans.SchoolCommentDetail;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.evrotec.schooltrainorder.util.SchoolCommentAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_school_comment_detail)
public class SchoolCommentDetailFragment extends BaseFragment implements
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
	int pageSize = 10;

	@Override
	public void onCreate(Bundle mb) {

		super.onCreate(mb);
		// getInt gives 0 for a missing key, so a caller that omits these arguments still loads,
		// but for id 0.
		this.school_id = getArguments().getInt("school_id");
		this.comment_evaluate = getArguments().getInt("comment_evaluate");
	}

	@AfterViews
	void onLoad() {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		adapter = new SchoolCommentAdapter(getActivity(),
				R.layout.list_school_comment_detail);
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
			// Once the last page is known, a pull-up ends here without a request, and the finally
			// block still closes the pull-up spinner.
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

			// A short page marks the end: with pageSize 10, page 3 returning 4 comments sets
			// maxPage to 3. A page of exactly 10 leaves maxPage open, so one more request is made.
			if (list.size() < pageSize) {
				maxPage = currentPage;
			}
			// The adapter is changed only on the UI thread. A reload clears it first so that page
			// one replaces the old rows, while a next page is appended.
			this.getActivity().runOnUiThread(new Runnable() {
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
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			});
		}
	}

}
