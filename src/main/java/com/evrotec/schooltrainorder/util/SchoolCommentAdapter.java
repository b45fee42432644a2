/*
 * Binds each school comment to a row: student name, time, evaluation and comment text go into text
 * views, and the total score drives a rating bar.
 */
package com.evrotec.schooltrainorder.util;

import android.content.Context;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.evrotec.drivingorder.beans.SchoolCommentDetail;
import com.evrotec.schooltrainingorder.R;

public class SchoolCommentAdapter extends QuickAdapter<SchoolCommentDetail> {

	public SchoolCommentAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, SchoolCommentDetail item) {
		helper.setText(R.id.txt_school_user_name, item.getStudentName());
		helper.setText(R.id.txt_comment_time, item.getCreateTime());
		helper.setText(R.id.txt_school_evaluate, item.getEvaluate());
		helper.setText(R.id.txt_comment_info, item.getCommentary());

		// getTotalScore returns an object whose floatValue feeds the rating bar, so a null score
		// would throw NullPointerException here.
		helper.setRating(R.id.rb_comment_star, item.getTotalScore().floatValue());
	}

}
