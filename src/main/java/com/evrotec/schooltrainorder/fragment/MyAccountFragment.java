/*
 * Takes the logged-in student from the app object, then fetches the account list off the UI thread
 * and shows the name, photo and first account's totals on it. GetStu stores the student in a field
 * that Show reads later, so Show depends on GetStu having run first. A local receiver is added
 * once the views are bound and removed in onDestroyView. Through it, each ACTIONMONEY broadcast
 * repeats the whole fetch.
 */
package com.evrotec.schooltrainorder.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import cn.evrotec.android.common.util.ToastUtils;

import com.loopj.android.image.SmartImageView;
import com.evrotec.drivingorder.beans.StudentAccounts;
import com.evrotec.drivingorder.beans.StudentInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.activity.RechargeActivity_;
import com.evrotec.schooltrainorder.activity.SchoolOrderApp;
import com.evrotec.schooltrainorder.util.RestWebApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * Shows the student's name, photo and account amounts, and refreshes them when an ACTIONMONEY
 * local broadcast arrives.
 */
@EFragment(R.layout.filter_listview)
public class MyAccountFragment extends BaseFragment {
	// 对imgPhoto用户头像赋值
	@ViewById(R.id.btn_get_verify)
	SmartImageView imgPhoto;
	// 对txt_userName用户名赋值
	@ViewById(R.id.btn_verify_sms)
	TextView txt_userName;
	// 对txt_all_recharge赋值
	@ViewById(R.id.drop_down_list_header_progress_bar)
	TextView txt_all_recharge;
	// 对txt_all_consumption赋值
	@ViewById(cn.evrotec.android.common.R.id.drop_down_list_header_default_text_layout)
	TextView txt_all_consumption;
	// 对txt_balance赋值
	@ViewById(R.id.drop_down_list_footer_button)
	TextView txt_balance;
	@ViewById(R.id.txtVisitNum)
	SwipeRefreshLayout refreshLayout;

	private StudentInfo studentInfo;
	private LocalBroadcastManager mBroadcastManager;
	public static final String ACTIONMONEY = "ActionMoney";
	IntentFilter filter = new IntentFilter();
	private BroadcastReceiver receiver;

	@AfterViews
	void onLoadView() {
		// The layout is shared with the period list, which keeps this block hidden.
		refreshLayout.setVisibility(View.VISIBLE);
		// Without a stored student this returns before the receiver is created, so receiver stays
		// null and onDestroyView skips the unregister.
		studentInfo = SchoolOrderApp.getInstance().getStudentInfo();
		if (studentInfo == null) {
			ToastUtils.Message("用户信息不存在");
			return;
		}
		GetStu(studentInfo);

		filter.addAction(ACTIONMONEY);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Rereads the student from the app on each broadcast instead of reusing the stored
				// one, so a replaced student record is picked up.
				if (intent.getAction().equals(ACTIONMONEY)) {
					StudentInfo sinfo = SchoolOrderApp.getInstance()
							.getStudentInfo();
					GetStu(sinfo);
				}
			}
		};
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				receiver, filter);
	}

	@Override
	public void onDestroyView() {
		if (receiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		}
		super.onDestroyView();
	}

	@Background
	void GetStu(StudentInfo sinfo) {
		// Set before the network call because Show, run later on the UI thread, reads this field
		// instead of taking the student as a parameter.
		studentInfo = sinfo;
		try {
			// A student with no school has no account entry: only the name and photo show.
			List<StudentAccounts> accounts = RestWebApi.get().User.StuAccount();
			// Only the first account is shown, and a null or empty list passes null to Show.
			Show(accounts == null || accounts.isEmpty() ? null : accounts.get(0));
		} catch (Exception e) {
			Error(e);
		}
	}

	/**
	 * Must run on the UI thread because it sets views. It reads the studentInfo field set by
	 * GetStu.
	 */
	@UiThread
	void Show(StudentAccounts account) {
		txt_userName.setText(studentInfo.getName());
		imgPhoto.setImageUrl(studentInfo.getPic());
		if (account != null) {
			// Each amount is formatted to two decimals, so 1234.5 appears as 1234.50 inside its
			// label.
			txt_all_recharge.setText(String.format("累计充值：￥%.2f元", account.getAll_money()));
			txt_all_consumption.setText(String.format("累计消费：￥%.2f元", account.getAll_use_money()));
			txt_balance.setText(String.format("余额：￥%.2f元", account.getAvailable_money()));
		}
	}

	@Click(R.id.btn_recharge)
	void btn_recharge() {
		// 充值的界面
		Intent intent = new Intent(getActivity(), RechargeActivity_.class);
		// Opened without waiting for a result, so new amounts show only after GetStu runs again,
		// for example on an ACTIONMONEY broadcast.
		startActivity(intent);
	}
}
