/*
 * Shows a school's reviews as four tabs (overall, good, medium, bad) above a ViewPager. Once views
 * are bound, retriveData runs on a background thread and fetches the comment summary for schoolId
 * through RestWebApi. A non-null result is passed to displayData on the UI thread. The progress
 * indicator is shown before the request and hidden in finally. displayData builds the tabs and a
 * pager adapter: each page is a detail fragment told the school id and its tab position, and each
 * tab title carries a count from the summary.
 */
package com.evrotec.schooltrainorder.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.evrotec.drivingorder.beans.SchoolCommentInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.fragment.SchoolCommentDetailFragment;
import com.evrotec.schooltrainorder.fragment.SchoolCommentDetailFragment_;
import com.evrotec.schooltrainorder.util.RestWebApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_school_comment)
public class SchoolCommentActivity extends BaseActivity {

	@ViewById(R.id.tab_layout_school_comment)
	TabLayout tab_layout_school_comment;
	@ViewById(R.id.vp_school_comment)
	ViewPager vp_school_comment;

	RestWebApi rest = new RestWebApi ();
	SchoolCommentTabPagerAdapter TabAdapter;

	/**
	 * Read from the launching intent under the key "schoolId", so the caller must use that exact
	 * key; it is the only input to the request.
	 */
	@Extra("schoolId")
	int schoolId ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	void onLoad() {
		retriveData();
	}

	@Background
	void retriveData() {
		try {
			showProgress();
			SchoolCommentInfo result = rest.School.getSchoolCommentInfo(schoolId);
			// With a null result no tabs or pages are built, and the screen stays empty without an
			// error message.
			if (result != null)
				displayData(result);
		} catch (Exception e) {
			// Any failure, including one thrown inside displayData's scheduling, is reported
			// through the base class's Error and then falls through to finally.
			Error(e);
		} finally {
			hideProgress();
		}
	}

	@UiThread
	void displayData(SchoolCommentInfo result) {
		tab_layout_school_comment = (TabLayout) findViewById(R.id.tab_layout_school_comment);

		tab_layout_school_comment.setTabTextColors( Color.BLACK,Color.GRAY );
		tab_layout_school_comment.addTab( tab_layout_school_comment.newTab().setText("总评"),true );
		tab_layout_school_comment.addTab( tab_layout_school_comment.newTab().setText("好评"),false );
		tab_layout_school_comment.addTab( tab_layout_school_comment.newTab().setText("中评"),false );
		tab_layout_school_comment.addTab( tab_layout_school_comment.newTab().setText("差评"),false );

		// The adapter takes the summary once, so refreshed counts need a new adapter.
		TabAdapter = new SchoolCommentTabPagerAdapter(getSupportFragmentManager(),result);
		vp_school_comment = (ViewPager) findViewById(R.id.vp_school_comment);
		vp_school_comment.setAdapter(TabAdapter);

		tab_layout_school_comment.setupWithViewPager(vp_school_comment);

		tab_layout_school_comment.setTabsFromPagerAdapter(TabAdapter);

	}

	class SchoolCommentTabPagerAdapter extends  FragmentStatePagerAdapter {

		private String[] tabTitles ;
		private SchoolCommentInfo commentInfo;

		/**
		 * Counts are copied from the summary in the constructor and only read afterwards by
		 * getTitle.
		 */
		int commentNum = 0;
		int goodNum = 0;
		int badNum = 0;
		int mediumNum = 0;


		public SchoolCommentTabPagerAdapter(FragmentManager fm,SchoolCommentInfo result) {
			super(fm);
			commentInfo = result;
			commentNum = result.getCommentNum();
			goodNum = result.getGoodNum();
			badNum = result.getBadNum();
			mediumNum = result.getMediumNum();
		}

		@Override
		public Fragment getItem(int position) {

			Bundle bundle = new Bundle();
			// The generated subclass with the trailing underscore is created so that
			// AndroidAnnotations injection runs for the fragment.
			SchoolCommentDetailFragment fragment  = new SchoolCommentDetailFragment_();

			 bundle.putInt("school_id", commentInfo.getSchool_id());
			 // The page position doubles as the review kind: 0 overall, 1 good, 2 medium, 3 bad,
			 // matching the title order in getTitle.
			 bundle.putInt("comment_evaluate", position);
			   fragment.setArguments(bundle);

			return fragment ;
		}



		@Override
		public int getCount() {
			// Fixed at four so that every position handed to getItem and getPageTitle has a case
			// in getTitle.
			return 4;
		}
		private String getTitle(int i){
			// Stays null for any index outside 0 to 3.
			String title = null;

			switch (i){

				case 0:
					title = String.format("总评价(%d)",commentNum);
					break;
				case 1:
					title = String.format("好评(%d)",goodNum);
					break;
				case 2:
					title = String.format("中评(%d)" ,mediumNum);
					break;
				case 3:
					title = String.format("差评(%d)" ,badNum);
					break;

			}
			return title;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// All four titles are rebuilt on every call, and only the requested one is returned;
			// for example, with goodNum 12, position 1 gives "好评(12)".
			tabTitles = new String[]{getTitle(0), getTitle(1), getTitle(2), getTitle(3)};
			return tabTitles[position];

		}
	}
}
