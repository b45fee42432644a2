/*
 * Hosts the app's main screen: a navigation drawer and a container where the chosen page fragment
 * is shown. The drawer list has a header showing the signed-in student and four entries. onCreate
 * sets up the action bar, and then the AndroidAnnotations @AfterViews hook onLoad builds the
 * drawer, picks a drawer toggle by SDK level and opens the first page. Drawer clicks go through
 * onItemClick either to the inner FragmentAdapter, which swaps fragment views in the container, or
 * to loginOut for the last entry. Indexes into mTitles line up with ListView positions because the
 * header takes position 0.
 */
package com.evrotec.schooltrainorder.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evrotec.android.common.util.DoubleClickExit;
import cn.evrotec.android.common.util.ToastUtils;

import com.loopj.android.image.SmartImageView;
import com.evrotec.android.common.UpgradeManager;
import com.evrotec.drivingorder.beans.StudentInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.fragment.MyProfileFragment_;
import com.evrotec.schooltrainorder.fragment.OrderCarFragment_;
import com.evrotec.schooltrainorder.fragment.OrderFragment_;
import com.evrotec.schooltrainorder.util.AppSetting;
import com.evrotec.schooltrainorder.util.CodeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class MainActivity extends BaseActivity implements
		ListView.OnItemClickListener {

	/**
	 * Injected by AndroidAnnotations after the layout is set, so it is null in onCreate and first
	 * usable in onLoad.
	 */
	@ViewById(R.id.txt_date_remain)
	DrawerLayout mDrawerLayout;
	@ViewById(R.id.btn_date_now)
	ListView mDrawerList;
	/**
	 * Index 0 matches the header row and is never shown as an item; indices 1 to 4 match drawer
	 * list positions, and the last one triggers logout.
	 */
	String[] mTitles = new String[] { "预约管理", "预约学车", "我的预约", "个人中心", "注销" };
	/**
	 * Adapter row p uses icon mSildeDraw[p] with title mTitles[p+1], so row 0 shows
	 * ic_action_alarms beside 预约学车.
	 */
	private int[] mSildeDraw = new int[] {
			R.drawable.ic_action_alarms,
			R.drawable.ic_action_computer,
			R.drawable.ic_action_view_as_list,
			R.drawable.ic_action_sort_by_size,
			R.drawable.ic_action_cc_bcc, 
			R.drawable.ic_action_back,};// 供选择的图片
	SildeBarAdapter slideAdapter;
	/**
	 * Typed as the common DrawerListener because it holds either the v7 or the v4 toggle; callers
	 * must instanceof-check before calling toggle-only methods such as syncState.
	 */
	DrawerLayout.DrawerListener mDrawerToggle;
	FragmentAdapter m_frag_adpater = null;
	UpgradeManager m_upgradeManager = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置返回箭头
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// A transparent drawable hides the action bar icon while the home area stays enabled for
		// the drawer toggle.
		getSupportActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));

		// Both helpers take the Activity context; dc is consulted on every key-up in onKeyUp.
		dc = new DoubleClickExit(this);
		m_upgradeManager= new UpgradeManager(this);
	}

	@AfterViews
	void onLoad() {
		// Any failure while wiring the drawer shows the message as a toast and closes the activity
		// rather than leaving a half-built screen.
		try {
			// set a custom shadow that overlays the main content when the
			// drawer opens
			mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
					Gravity.START);
			// set up the drawer's list view with items and click listener

			mDrawerList.addHeaderView(loadUserView());
			// The header is added before setAdapter, which older ListView versions require, and it
			// shifts every adapter row down by one position.
			slideAdapter = new SildeBarAdapter();
			mDrawerList.setAdapter(slideAdapter);
			mDrawerList.setOnItemClickListener(this);
			// API 19 and later get the v7 toggle, which draws its own indicator; older versions
			// get the v4 toggle, which takes an explicit drawer image.
			if (Build.VERSION.SDK_INT >= 19) {
				mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
						R.string.pull_to_refresh_from_bottom_release_label,
						R.string.pull_to_refresh_from_bottom_refreshing_label) {
					/** Called when a drawer has settled in a completely closed state. */
					public void onDrawerClosed(View view) {
						// The closed title is a fixed string equal to mTitles[1], whichever entry
						// is checked.
						getSupportActionBar().setTitle("预约学车");
						invalidateOptionsMenu(); // creates call to
													// onPrepareOptionsMenu()
					}

					/** Called when a drawer has settled in a completely open state. */
					public void onDrawerOpened(View drawerView) {
						// The checked position already counts the header, so it indexes mTitles
						// directly; for example, position 2 gives 我的预约.
						Log.d("",
								"check:" + mDrawerList.getCheckedItemPosition());
						getSupportActionBar().setTitle(
								mTitles[mDrawerList.getCheckedItemPosition()]);

						invalidateOptionsMenu(); // creates call to
													// onPrepareOptionsMenu()
					}
				};

			} else {

				mDrawerToggle = new android.support.v4.app.ActionBarDrawerToggle(this, mDrawerLayout, //
						R.drawable.ic_menu_grey600_24dp, /*
														 * nav drawer image to
														 * replace 'Up' caret
														 */
						R.string.pull_to_refresh_from_bottom_release_label, /*
																			 * "open drawer"
																			 * description
																			 * for
																			 * accessibility
																			 */
						R.string.pull_to_refresh_from_bottom_refreshing_label /*
																			 * "close drawer"
																			 * description
																			 * for
																			 * accessibility
																			 */
				) {
					/** Called when a drawer has settled in a completely closed state. */
					public void onDrawerClosed(View view) {
						getSupportActionBar().setTitle("预约学车");
						invalidateOptionsMenu(); // creates call to
													// onPrepareOptionsMenu()
					}

					/** Called when a drawer has settled in a completely open state. */
					public void onDrawerOpened(View drawerView) {
						Log.d("",
								"check:" + mDrawerList.getCheckedItemPosition());
						getSupportActionBar().setTitle(
								mTitles[mDrawerList.getCheckedItemPosition()]);

						invalidateOptionsMenu(); // creates call to
													// onPrepareOptionsMenu()
					}
				};
			}
			// Set the drawer toggle as the DrawerListener
			mDrawerLayout.setDrawerListener(mDrawerToggle);
			// Opening index 1 shows OrderCarFragment_ first, and checking position 1 marks the
			// first row under the header so that onDrawerOpened reads a valid title index.
			m_frag_adpater = new FragmentAdapter(this.getSupportFragmentManager());
			m_frag_adpater.OpenFragment(1);
			mDrawerList.setItemChecked(1, true);
			setTitle(mTitles[1]);
			mDrawerLayout.closeDrawer(mDrawerList);
		} catch (Exception ex) {
			ToastUtils.Message("错误:" + ex.getMessage());
			this.finish();
		}
	}

	private View loadUserView() {
		// Inflated with a null parent because ListView attaches header views itself.
		View view= LayoutInflater.from(this).inflate(R.layout.list_order_students_item, null);
		SmartImageView imageView= (SmartImageView) view.findViewById(R.id.btn_get_verify);
		TextView tvName=(TextView)view.findViewById(R.id.empty);
		TextView tvSex=(TextView)view.findViewById(R.id.editText);
		TextView tvCarType=(TextView)view.findViewById(R.id.coach_filter);
		TextView tvProgress=(TextView)view.findViewById(R.id.filter_main_panel);
		// When no student is cached, only the name field gets the error text; the other fields
		// keep their layout defaults and no picture is loaded.
		StudentInfo sinfo= SchoolOrderApp.getInstance().getStudentInfo();
		if(sinfo==null)
		   tvName.setText("用户出错");
		else
		{
			imageView.setImageUrl(sinfo.getPic());
			tvName.setText("姓名:"+sinfo.getName());
			tvSex.setText("性别:"+CodeUtil.sexReserve(sinfo.getSex()));
			tvCarType.setText("车型:"+sinfo.getVehicle_type());
			tvProgress.setText("进度:"+CodeUtil.kmReserve(sinfo.getTrain_subject()));
		}
		return view;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("Order", "FragmentActivity onSaveInstanceState");

		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The prompt and a 2000 ms window are passed in. The key goes on to super.onKeyUp only
		// when this returns false.
		boolean flag = dc.onKeyClick(keyCode, "再按一次退出", 2000);
		if (!flag) {
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/* Called whenever we call invalidateOptionsMenu() */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle instanceof ActionBarDrawerToggle) {
			// A true result means the toggle handled the home tap by opening or closing the
			// drawer, so the event is consumed here.
			if (((ActionBarDrawerToggle) mDrawerToggle).onOptionsItemSelected(item)) {
				return true;
			}
		} else if (mDrawerToggle instanceof android.support.v4.app.ActionBarDrawerToggle) {
			if (((android.support.v4.app.ActionBarDrawerToggle) mDrawerToggle)
					.onOptionsItemSelected(item)) {
				return true;
			}
		}
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (mDrawerToggle instanceof ActionBarDrawerToggle) {
			((ActionBarDrawerToggle) mDrawerToggle).syncState();
		} else if (mDrawerToggle instanceof android.support.v4.app.ActionBarDrawerToggle) {
			((android.support.v4.app.ActionBarDrawerToggle) mDrawerToggle)
					.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		if (mDrawerToggle instanceof ActionBarDrawerToggle) {
			((ActionBarDrawerToggle) mDrawerToggle)
					.onConfigurationChanged(newConfig);
		} else if (mDrawerToggle instanceof android.support.v4.app.ActionBarDrawerToggle) {
			((android.support.v4.app.ActionBarDrawerToggle) mDrawerToggle)
					.onConfigurationChanged(newConfig);
		}
	}

	/*
	 * 
	 * onItemClick本类继承了OnItemClickListener，其中一个实现方法onItemClick，监听各个选项并实现页面的跳转。
	 * mDrawerLayout.closeDrawer(mDrawerList);在点击抽屉列表项时，关闭抽屉
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Position 0 is the header view and is ignored. With five titles, position 4 logs out and
		// positions 1 to 3 select fragment_list entries; for example, position 3 opens
		// MyProfileFragment_ titled 个人中心.
		if (pos > 0) {
			if(pos==mTitles.length-1)
			{
				loginOut();	
			}else
			{
				m_frag_adpater.OpenFragment(pos);
				mDrawerList.setItemChecked(pos, true);
				setTitle(mTitles[pos]);
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		}
	}
	
	private void loginOut()
	{
		// Cancel only dismisses the dialog. Confirming stores empty login strings, calls
		// AppSetting.setInstall, starts LoginActivity_ and finishes this activity so Back cannot
		// return to this screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String alertMsg="<font size='16'><b>提示</b></font><br/><br/>&nbsp;&nbsp;确定注销？";
		builder.setMessage(Html.fromHtml(alertMsg)) 
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						AppSetting.setLoginInfo("", "");
						AppSetting.setInstall();
						Intent intent = new Intent(MainActivity.this,
						LoginActivity_.class);
						startActivity(intent);
						finish();
					}
				}).create();
		builder.show();
	}

	/**
	 * Keeps one instance of each page fragment for the activity's lifetime and switches pages by
	 * detaching and reattaching their views in the container, so a revisited page keeps its state.
	 */
	private class FragmentAdapter {
		/**
		 * -1 means no page has been shown yet, so nothing is removed on the first call.
		 */
		int mLastOrder=-1;
		/**
		 * Slot 0 is null so that indices match drawer positions; OpenFragment must only receive 1
		 * to 3.
		 */
		Fragment[] fragment_list = { null,
				new OrderCarFragment_(),
				new OrderFragment_(),
				new MyProfileFragment_() };
		FragmentManager _fm;
		MainActivity _activity;

		public FragmentAdapter(FragmentManager fm) {
			_fm = fm;
			_activity = MainActivity.this;
		}

		public void OpenFragment(int order) {
			// Reselecting the page already shown does nothing.
			if(mLastOrder==order)
				return ;
			Fragment fragment = fragment_list[order];
			FrameLayout rootContainer = (FrameLayout) _activity
					.findViewById(R.id.error_text);
			if(mLastOrder>=0)
			{
				Fragment last_fragment=fragment_list[mLastOrder];
				// Only the previous page's view is pulled out of the container; the fragment
				// itself stays added to the FragmentManager.
				rootContainer.removeView(last_fragment.getView());
			}

			if (!fragment.isAdded()) {
				FragmentTransaction trans = _fm.beginTransaction();
				trans.add(R.id.error_text, fragment).commit();
				// Executing pending transactions at once makes the new fragment create its view
				// now, so getView below is not null on the first opening.
				_fm.executePendingTransactions();

			}
			// On later openings the fragment is already added but its view was detached, so the
			// view is put back here; the parent check avoids adding a view that is still attached.
			if (fragment.getView() != null
					&& fragment.getView().getParent() == null) {
				rootContainer.addView(fragment.getView());
				fragment.getView().requestFocus();
			}
			mLastOrder=order;
		}
	}

	/**
	 * Supplies the drawer rows below the header; getItem and getItemId return placeholders because
	 * clicks are handled by position alone.
	 */
	public class SildeBarAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One less than mTitles because index 0 belongs to the header, giving four rows.
			return mTitles.length - 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(MainActivity.this).inflate(
					R.layout.list_coach_item, null);
			TextView tv = (TextView) v.findViewById(R.id.txt_date_time);
			tv.setText(mTitles[position + 1]);
			Drawable dw = getApplicationContext().getResources().getDrawable(
					mSildeDraw[position]);
			// setCompoundDrawables needs explicit bounds; these shift the icon 5 pixels right
			// while keeping its minimum width and height.
			dw.setBounds(5, 0, dw.getMinimumWidth() + 5, dw.getMinimumHeight());
			tv.setCompoundDrawables(dw, null, null, null);
			return v;
		}
	}

	/**
	 * Created in onCreate and used in onKeyUp to require a repeated key press within 2000 ms
	 * before exiting.
	 */
	private DoubleClickExit dc;
}
