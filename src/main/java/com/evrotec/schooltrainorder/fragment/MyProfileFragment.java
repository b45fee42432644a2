/*
 * Fills a read-only profile page once, when its views are bound, from the student record and the
 * settings held by the app object. Each line gets a fixed label in front of its value. The modify
 * button only opens the password screen.
 */
package com.evrotec.schooltrainorder.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.evrotec.android.common.R;
import cn.evrotec.android.common.util.ToastUtils;

import com.loopj.android.image.SmartImageView;
import com.evrotec.drivingorder.beans.StudentInfo;
import com.evrotec.schooltrainorder.activity.PasswordActivity_;
import com.evrotec.schooltrainorder.activity.SchoolOrderApp;
import com.evrotec.schooltrainorder.util.CodeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The layout comes from the common library's R, while every bound view id and the click id come
 * from the app's R.
 */
@EFragment(R.layout.footer)
public class MyProfileFragment extends Fragment {
	@ViewById(com.evrotec.schooltrainingorder.R.id.btn_get_verify)
	SmartImageView imgPhoto;
	@ViewById(com.evrotec.schooltrainingorder.R.id.listview)
	TextView txtClass;
	@ViewById(com.evrotec.schooltrainingorder.R.id.empty)
	TextView txtName;
	@ViewById(com.evrotec.schooltrainingorder.R.id.editText)
	TextView txtSex;
	@ViewById(com.evrotec.schooltrainingorder.R.id.coach_filter)
	TextView txtProgress;
	@ViewById(com.evrotec.schooltrainingorder.R.id.btnCancel)
	TextView txtIndate;
	@ViewById(com.evrotec.schooltrainingorder.R.id.btnConfirm)
	TextView txtSchool;
	@ViewById(com.evrotec.schooltrainingorder.R.id.filter_main_panel)
	TextView txtCarCode;

	@ViewById(com.evrotec.schooltrainingorder.R.id.pzh_filter)
	TextView txtOrderStart;

	@ViewById(com.evrotec.schooltrainingorder.R.id.time_filter)
	TextView txtOrderCount;

	@AfterViews
	void onLoadView() {
		StudentInfo sinfo = SchoolOrderApp.getInstance().getStudentInfo();
		// Without a student record only a toast appears, and every field keeps its layout text.
		if (sinfo == null) {
			ToastUtils.Message("用户信息不存在");
			return;
		}
		// The photo is only set when a picture URL exists, leaving the layout's image otherwise.
		if (sinfo.getPic() != null)
			imgPhoto.setImageUrl(sinfo.getPic());

		// The leading full-width spaces indent the labels on the first seven lines, and the two
		// settings lines have none.
		txtName.setText("　　姓名：" + sinfo.getName());
		txtSex.setText("　　性别：" + CodeUtil.sexReserve(sinfo.getSex()));
		txtClass.setText("　　班级：" + sinfo.getClass_name());
		txtSchool.setText("　　驾校：" + sinfo.getSchoolName());
		txtCarCode.setText("　　车型：" + sinfo.getVehicle_type());
		// Progress, sex and the entry date are each converted through CodeUtil.
		txtProgress.setText("　　进度：" + CodeUtil.kmReserve(sinfo.getTrain_subject()));
		txtIndate.setText("　　入学：" + CodeUtil.dateFormat(sinfo.getEntry_date()));
		// Begin and end times are joined with a hyphen, so 08:00 and 17:00 would read 08:00-17:00.
		txtOrderStart.setText("预约时段："
				+ SchoolOrderApp.getInstance().getSetting().getOrder_beg_time()
				+ "-"
				+ SchoolOrderApp.getInstance().getSetting()
						.getOrder_end_time());
		txtOrderCount.setText("可约次数："
				+ SchoolOrderApp.getInstance().getSetting()
						.getMax_order_nums_day());
	}

	@Click(com.evrotec.schooltrainingorder.R.id.btn_sure)
	void onModify() {

		Intent intent = new Intent(getActivity(), PasswordActivity_.class);
		startActivity(intent);

	}
}
