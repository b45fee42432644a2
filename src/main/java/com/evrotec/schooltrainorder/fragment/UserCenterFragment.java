/*
 * Shows either the stored student's profile or a login prompt, and sends taps on its rows to other
 * screens. showLoginInfo reads the student from SchoolOrderApp and switches the profile panel, the
 * login panel and the exit button. It runs once the views are bound and again on every resume, so
 * changes made on other screens show up when the user comes back. Several row handlers go through
 * checkLogin, which opens the login screen in place of the target when no student is stored.
 * Logging out asks for confirmation, then resets the panels and calls AppSetting.LogOut.
 */
package com.evrotec.schooltrainorder.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrotec.android.common.util.ScreenUtils;
import cn.evrotec.android.common.util.StringUtils;
import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.android.common.AndroidHelper;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.activity.Activityfeedbacklist_;
import com.evrotec.schooltrainorder.activity.LoginActivity;
import com.evrotec.schooltrainorder.activity.LoginActivity_;
import com.evrotec.schooltrainorder.activity.MessageCenterActivity_;
import com.evrotec.schooltrainorder.activity.MyAccountActivity_;
import com.evrotec.schooltrainorder.activity.MyOrderActivity_;
import com.evrotec.schooltrainorder.activity.PasswordActivity_;
import com.evrotec.schooltrainorder.activity.SchoolOrderApp;
import com.evrotec.schooltrainorder.activity.UserCenterActivity_;
import com.evrotec.schooltrainorder.util.AppSetting;
import com.evrotec.schooltrainorder.util.CodeUtil;
import com.evrotec.schooltrainorder.util.XiaomiAutoUpdate;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.user_center)
public class UserCenterFragment extends BaseFragment {

	@ViewById(R.id.app_ver)
	TextView app_ver;
	@ViewById(R.id.btn_login)
	Button mLogin;
	@ViewById(R.id.rl_feedback)
	RelativeLayout mFeedback;
	@ViewById(R.id.rl_setting)
	RelativeLayout mSetting;
	@ViewById(R.id.btn_exit)
	Button mExit;
	@ViewById(R.id.ll_login_title)
	LinearLayout loginPanel;
	@ViewById(R.id.rl_myAccount)
	RelativeLayout myAccount;
	@ViewById(R.id.rl_message_center)
	RelativeLayout messageCenter;
	@ViewById(R.id.rl_changePsw)
	RelativeLayout mChangePsw;

	@ViewById(R.id.tv_userName)
	TextView userName;
	@ViewById(R.id.tvNickName)
	TextView tvNickName;
	@ViewById(R.id.imgPhoto)
	ImageView userPhoto;
	@ViewById(R.id.rl_myOrder)
	RelativeLayout myOrder;
	@ViewById(R.id.tvSchoolName)
	TextView tvSchoolname;
	@ViewById(R.id.rl_userinfo_title)
	RelativeLayout userInfoPanel;

	/**
	 * Runs once the view fields are bound; any earlier call to showLoginInfo would hit null
	 * fields.
	 */
	@AfterViews
	void onLoad() {
		showLoginInfo();
	}

	/**
	 * The subclass override posts the body to the main looper, so the text and visibility changes
	 * run on the UI thread after the current message, not inside the caller.
	 */
	@UiThread
	void showLoginInfo() {
		// Joins versionName and versionCode with a comma; for example, name "1.2" and code 15 give
		// "v1.2,15".
		String ver = "v" + AndroidHelper.getPackageInfo().versionName + ","
				+ String.valueOf(AndroidHelper.getPackageInfo().versionCode);
		app_ver.setText("系统更新(当前" + ver + ")");
		// A non-null student is the only login test here, and it picks which of the two panel
		// states is shown.
		if (SchoolOrderApp.getInstance().getStudentInfo() != null) {
			mExit.setVisibility(View.VISIBLE);
			loginPanel.setVisibility(View.GONE);
			userInfoPanel.setVisibility(View.VISIBLE);
			// Picasso is only called when the picture URL is non-empty; otherwise the ImageView
			// keeps whatever image it already had.
			if (!StringUtils.isEmpty(SchoolOrderApp.getInstance()
					.getStudentInfo().getPic())
					&& !StringUtils.isEmpty(SchoolOrderApp.getInstance()
							.getStudentInfo().getPic())) {
				// The box of 90 by 100 dp is converted to pixels for resize, and centerInside then
				// fits the picture inside that box without cropping; empty_user shows while
				// loading and on error.
				int w = (int) ScreenUtils.dpToPx(getActivity(), 90);
				int h = (int) ScreenUtils.dpToPx(getActivity(), 100);
				Picasso.with(getActivity())
						.load(SchoolOrderApp.getInstance().getStudentInfo()
								.getPic()).error(R.drawable.empty_user)
						.placeholder(R.drawable.empty_user).resize(w, h)
						.centerInside().into(userPhoto);
			}
			userName.setText(SchoolOrderApp.getInstance().getStudentInfo()
					.getName());
			String nickname = CodeUtil.codeNull(SchoolOrderApp.getInstance()
					.getStudentInfo().getNickname(), "未设置");
			tvNickName.setText("昵称：" + nickname);
			tvSchoolname.setText("驾校："
					+ CodeUtil.codeNull(SchoolOrderApp.getInstance()
							.getStudentInfo().getSchoolName(), "无"));
		} else {
			// These three visibilities are the exact opposite of the logged-in branch, so the two
			// panels are never both visible.
			userInfoPanel.setVisibility(View.GONE);
			loginPanel.setVisibility(View.VISIBLE);
			mExit.setVisibility(View.GONE);
		}
	}

	@Click(R.id.rl_myOrder)
	void showMyOrder() {
		if (checkLogin()) {
			Intent intentMyOrder = new Intent(getActivity(),
					MyOrderActivity_.class);
			startActivity(intentMyOrder);
		}
	}

	@Click(R.id.rl_update)
	void update_app() {
		XiaomiAutoUpdate.update(getActivity());
	}

	@Click(R.id.rl_feedback)
	void showFeedback() {
		if (checkLogin()) {
			Intent intentfeedback = new Intent(getActivity(),
					Activityfeedbacklist_.class);
			startActivity(intentfeedback);
		}
	}

	/**
	 * Does its own login test, and opens the login screen without the login_type extra that
	 * checkLogin and startLogin add.
	 */
	@Click(R.id.rl_changePsw)
	void changePassWord() {
		if (SchoolOrderApp.getInstance().getStudentInfo() != null) {
			Intent intentPSW = new Intent(getActivity(),
					PasswordActivity_.class);
			startActivity(intentPSW);
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity_.class);
			startActivity(intent);
		}
	}

	@Click(R.id.rl_setting)
	void showSetting() {
		if (checkLogin()) {
			Intent intentUCA = new Intent(getActivity(),
					UserCenterActivity_.class);
			startActivity(intentUCA);
		}
	}

	/**
	 * Returns false and opens the login screen with login_type TYPE_LOGIN_INTERNAL when no student
	 * is stored. Callers must not continue in that case.
	 */
	boolean checkLogin() {
		boolean ok = true;
		if (SchoolOrderApp.getInstance().getStudentInfo() == null) {
			Intent intent = new Intent(getActivity(), LoginActivity_.class);
			intent.putExtra("login_type", LoginActivity.TYPE_LOGIN_INTERNAL);
			startActivity(intent);
			ok = false;
		}
		return ok;
	}

	/**
	 * Opens without a login check, unlike the other profile rows.
	 */
	@Click(R.id.rl_message_center)
	void showMessageCenter() {
		startActivity(new Intent(getActivity(), MessageCenterActivity_.class));
	}

	@Click(R.id.rl_myAccount)
	void showMyAccount() {
		if (checkLogin()) {
			startActivity(new Intent(getActivity(), MyAccountActivity_.class));
		}
	}

	@Click(R.id.btn_exit)
	void exit() {
		loginOut();
	}

	@Click(R.id.btn_login)
	void startLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity_.class);
		intent.putExtra("login_type", LoginActivity.TYPE_LOGIN_INTERNAL);
		startActivity(intent);

	}

	/**
	 * Only the confirm button gets a listener; cancelling passes null, so nothing changes. On
	 * confirm, the panels are reset directly before AppSetting.LogOut, with no call to
	 * showLoginInfo.
	 */
	private void loginOut() {
		String alertMsg = "确定退出登录？";
		ToastUtils.ok_cancel(getActivity(), alertMsg,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						userInfoPanel.setVisibility(View.GONE);
						loginPanel.setVisibility(View.VISIBLE);
						mExit.setVisibility(View.GONE);
						AppSetting.LogOut();

					}
				}, null);
	}

	/**
	 * Re-renders on each resume, so a login finished in another activity shows as soon as this
	 * fragment is visible again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		showLoginInfo();
	}

}
