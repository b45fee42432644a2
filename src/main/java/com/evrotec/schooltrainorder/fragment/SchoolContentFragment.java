/*
 * Loads one text for a school on a background thread and shows it in a single TextView. onCreate
 * takes the school id from the arguments, onLoad starts the load once the view is injected, and
 * displayData writes the text on the UI thread.
 */
package com.evrotec.schooltrainorder.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.evrotec.drivingorder.beans.SchoolContent;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.RestWebApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_school_content)
public class SchoolContentFragment extends BaseFragment {

	// 学校ID
	private int school_id;
	// 内容类别
	private static String CONTENT_TYPE = "01";
	// 介绍内容
	@ViewById(R.id.txt_school_content)
	TextView txt_school_content;
	RestWebApi rest = new RestWebApi();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.school_id = getArguments().getInt("school_id");

	}

	@AfterViews
	void onLoad() {
		retriveData();
	}

	@Background
	void retriveData() {
		try {
			showProgress();
			SchoolContent result = rest.School.getSchoolContent(school_id,
					CONTENT_TYPE);
			// A null result leaves the text view as the layout defines it.
			if (result != null)
				displayData(result);

		} catch (Exception e) {
			Error(e);
		} finally {
			hideProgress();
		}
	}

	/**
	 * Runs on the UI thread because it is called from the background load.
	 */
	@UiThread
	void displayData(SchoolContent content) {
		txt_school_content.setText(content.getContent());

	}

}
