/*
 * Main screen with four bottom tabs (home, school selection, order list, user centre) that swap
 * fragments inside the R.id.content container. initViews picks up restored fragments by tag,
 * registers the tab click listeners, selects tab 0 and starts the Xiaomi market update check. Each
 * tab switch resets every tab's icon and text colour, hides every fragment that exists, then shows
 * the chosen one or creates and adds it under its tag, all in one transaction. Fragments are
 * hidden rather than replaced, so each one keeps its view state while another tab is visible. The
 * back key goes through a double-press exit helper.
 */
package com.evrotec.schooltrainorder.activity;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evrotec.android.common.util.DoubleClickExit;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.fragment.HomeFragment;
import com.evrotec.schooltrainorder.fragment.HomeFragment_;
import com.evrotec.schooltrainorder.fragment.OrderListFragment;
import com.evrotec.schooltrainorder.fragment.OrderListFragment_;
import com.evrotec.schooltrainorder.fragment.SchoolSelectFragment;
import com.evrotec.schooltrainorder.fragment.SchoolSelectFragment_;
import com.evrotec.schooltrainorder.fragment.UserCenterFragment;
import com.evrotec.schooltrainorder.fragment.UserCenterFragment_;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * Window features are requested here so they take effect before the content layout is set.
 */
@EActivity(R.layout.activity_new_main)
@WindowFeature({ Window.FEATURE_NO_TITLE, Window.FEATURE_INDETERMINATE_PROGRESS })
public class NewMainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 连续点击两次退出
	 */
	private DoubleClickExit dc;
	/**
	 * Fragment管理器
	 */
	private FragmentManager fragmentManager;

	/**
	 * 首页布局对象
	 */
	@ViewById(R.id.home_layout)
	protected View homeLayout;

	/**
	 * 驾校选择布局对象
	 */
	@ViewById(R.id.school_layout)
	protected View schoolSelectLayout;

	/**
	 * 订单列表布局对象
	 */
	@ViewById(R.id.orderlist_layout)
	protected View orderListLayout;

	/**
	 * 用户中心布局对象
	 */
	@ViewById(R.id.usercenter_layout)
	protected View userCenterLayout;

	/**
	 * 首页图片
	 */
	@ViewById(R.id.home_image)
	protected ImageView homeImage;

	/**
	 * 驾校选择图片
	 */
	@ViewById(R.id.school_image)
	protected ImageView schoolSelectImage;

	/**
	 * 订单列表图片
	 */
	@ViewById(R.id.orderlist_image)
	protected ImageView orderListImage;

	/**
	 * 用户中心图片
	 */
	@ViewById(R.id.usercenter_image)
	protected ImageView userCenterImage;

	/**
	 * 首页文本
	 */
	@ViewById(R.id.home_text)
	protected TextView homeText;

	/**
	 * 驾校选择文本
	 */
	@ViewById(R.id.school_text)
	protected TextView schoolText;

	/**
	 * 订单列表文本
	 */
	@ViewById(R.id.orderlist_text)
	protected TextView orderListText;

	/**
	 * 用户中心文本
	 */
	@ViewById(R.id.usercenter_text)
	protected TextView userCenterText;

	/**
	 * 首页
	 */
	private HomeFragment homeFragment;

	/**
	 * 驾校选择
	 */
	private SchoolSelectFragment schoolSelectFragment;

	/**
	 * 订单列表
	 */
	private OrderListFragment orderListFragment;

	/**
	 * 用户中心
	 */
	private UserCenterFragment userCenterFragment;

	@AfterViews
	void initViews() {
		// The helper is bound to this activity and is consulted on every key-up in onKeyUp.
		dc = new DoubleClickExit(this);
		fragmentManager = getSupportFragmentManager();
		// A recreated activity finds the fragments that the manager restored by their tags.
		homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
		schoolSelectFragment = (SchoolSelectFragment) fragmentManager.findFragmentByTag("school");
		orderListFragment = (OrderListFragment) fragmentManager.findFragmentByTag("orderlist");
		userCenterFragment = (UserCenterFragment) fragmentManager.findFragmentByTag("usercenter");
		// 初始化布局元素
		homeLayout.setOnClickListener(this);
		schoolSelectLayout.setOnClickListener(this);
		orderListLayout.setOnClickListener(this);
		userCenterLayout.setOnClickListener(this);
		// 第一次启动时选中第0个tab
		setTabSelection(0);
		// Asks the Xiaomi market SDK for an update check after the first tab is in place.
		XiaomiUpdateAgent.update(this);
	}


	@Override
	public void onClick(View v) {
		// Maps each tab layout id to the index used by setTabSelection's switch. Clicks on any
		// other view are ignored.
		switch (v.getId()) {
		case R.id.home_layout:
			// 当点击了首页tab时，选中第0个tab
			setTabSelection(0);
			break;
		case R.id.school_layout:
			// 当点击了驾校选择tab时，选中第1个tab
			setTabSelection(1);
			break;
		case R.id.orderlist_layout:
			// 当点击了订单列表tab时，选中第2个tab
			setTabSelection(2);
			break;
		case R.id.usercenter_layout:
			// 当点击了用户中心tab时，选中第3个tab
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 按两次返回键，退出系统。
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key-up goes to the helper first. If it reports the key as handled, the event is
		// consumed; otherwise the default handling of the activity runs.
		boolean flag = dc.onKeyClick(keyCode, "再按一次退出", 2000);
		if (!flag) {
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示首页，1表示驾校选择，2表示订单列表，3表示用户中心。
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Index 3 and any value outside 0 to 2 fall to the default branch, so an out-of-range
		// index selects the user centre tab.
		switch (index) {
		case 0:
			// 当点击了首页tab时，改变控件的图片
			homeImage.setImageResource(R.drawable.home_selected);
			if (homeFragment == null) {
				// 如果HomeFragment为空，则创建一个并添加到界面上
				homeFragment = new HomeFragment_();
				// The tag must match the one looked up in initViews, so a fragment restored after
				// recreation is reused instead of a second copy being added.
				transaction.add(R.id.content, homeFragment, "home");
			} else {
				// 如果HomeFragment不为空，则直接将它显示出来
				transaction.show(homeFragment);
			}
			break;
		case 1:
			// 当点击了驾校选择tab时，改变控件的图片
			schoolSelectImage.setImageResource(R.drawable.school_select_selected);
			if (schoolSelectFragment == null) {
				// 如果SchoolSelectFragment为空，则创建一个并添加到界面上
				schoolSelectFragment = new SchoolSelectFragment_();
				transaction.add(R.id.content, schoolSelectFragment, "school");
			} else {
				// 如果SchoolSelectFragment不为空，则直接将它显示出来
				transaction.show(schoolSelectFragment);
			}
			break;
		case 2:
			// 当点击了订单列表tab时，改变控件的图片
			orderListImage.setImageResource(R.drawable.order_list_selected);
			if (orderListFragment == null) {
				// 如果OrderListFragment为空，则创建一个并添加到界面上
				orderListFragment = new OrderListFragment_();
				transaction.add(R.id.content, orderListFragment, "orderlist");
			} else {
				// 如果OrderListFragment不为空，则直接将它显示出来
				transaction.show(orderListFragment);
			}
			break;
		default:
			// 当点击了用户中心tab时，改变控件的图片
			userCenterImage.setImageResource(R.drawable.user_center_selected);
			if (userCenterFragment == null) {
				// 如果UserCenterFragment为空，则创建一个并添加到界面上
				userCenterFragment = new UserCenterFragment_();
				transaction.add(R.id.content, userCenterFragment, "usercenter");
			} else {
				// 如果UserCenterFragment不为空，则直接将它显示出来
				transaction.show(userCenterFragment);
			}
			break;
		}
		// commit schedules the hides and the show or add to apply together, so two fragments never
		// appear at once.
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// Every tab is reset to its unselected icon and grey text before the chosen tab's icon is
		// switched to its selected drawable.
		homeImage.setImageResource(R.drawable.home_unselect);
		homeText.setTextColor(Color.parseColor("#82858b"));
		schoolSelectImage.setImageResource(R.drawable.school_select);
		schoolText.setTextColor(Color.parseColor("#82858b"));
		orderListImage.setImageResource(R.drawable.order_list);
		orderListText.setTextColor(Color.parseColor("#82858b"));
		userCenterImage.setImageResource(R.drawable.user_center);
		userCenterText.setTextColor(Color.parseColor("#82858b"));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Fragments that are still null were never created or restored, so there is nothing to
		// hide. On the very first call only the add in setTabSelection takes effect.
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (schoolSelectFragment != null) {
			transaction.hide(schoolSelectFragment);
		}
		if (orderListFragment != null) {
			transaction.hide(orderListFragment);
		}
		if (userCenterFragment != null) {
			transaction.hide(userCenterFragment);
		}
	}

	@Override
	protected void onDestroy() {
		// Only defers to the superclass; the fragments are cleaned up by the fragment manager.
		super.onDestroy();
	}

}
