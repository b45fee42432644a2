/*
 * Fills one row of up to three reservation slots from plan objects and colours each slot green and
 * enabled (bookable) or grey and disabled. The caller must assign the public view fields before
 * calling setValues, since nothing here looks them up. setValues writes the button, time and
 * remaining texts for each slot, then picks a show, disable or ordered style for it. The slots
 * fill left to right: a null second plan hides both later slots, and a null third plan hides only
 * the right slot and its divider. The button tag carries the plan, so a click handler can read
 * back which plan was chosen.
 */
package com.evrotec.schooltrainorder.util;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrotec.drivingorder.beans.PlanReleaseInfo;
import com.evrotec.schooltrainingorder.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class OrderListItem {
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String mDate;

	public Button btnCost1;
	public TextView txtTime1;
	public TextView txtRemain1;
	public Button btnCost2;
	public TextView txtTime2;
	public TextView txtRemain2;
	public Button btnCost3;
	public TextView txtTime3;
	public TextView txtRemain3;

	public View rightLayout;
	public View midLayout;
	public View midView;

	public OrderListItem(String date) {
		mDate = date;
	}

	/**
	 * plan1 must be non-null because it is read without a check; plan2 and plan3 may be null and
	 * decide how many slots stay visible.
	 */
	public void setValues(PlanReleaseInfo plan1, PlanReleaseInfo plan2, PlanReleaseInfo plan3, List<PlanReleaseInfo> rlist) {
		int flag = 0;
		// %d needs getActual_fee to return an integral type, or Formatter throws
		// IllegalFormatConversionException when the row is bound.
		btnCost1.setText(String.format("%s    ￥%d元", plan1.getCoach_Name(), plan1.getActual_fee()));
		// Storing the plan as the tag lets a click listener on the button get the plan back
		// without a separate lookup.
		btnCost1.setTag(plan1);
		txtTime1.setText(String.format("%s-%s", plan1.getStart_time(), plan1.getEnd_time()));
		txtRemain1.setText(String.format("已约%d人，可约%d人", plan1.getCount() - plan1.getReservation_count(), plan1.getReservation_count()));
		if (flag == 2) {// 已经预约
			showOrdered1();
		} else if (flag == 1) {// 当天已满次数
			disablePlan1("当天预约次数已满");
		} else if (flag == 3) {// 过期
			disablePlan1("已过期");
		} else if (flag == 4) {// 不在时段
			disablePlan1("不在预约时段");
		} else if (flag == 5) {// 已预约满
			disablePlan1("已约满");
		} else if (flag < 0) {// 异常
			disablePlan1("异常");
		} else {
			showPlan1();
		}

		// With no second plan, the third is not looked at: both later slots and the divider are
		// hidden together.
		if (plan2 == null) {
			midLayout.setVisibility(View.INVISIBLE);
			rightLayout.setVisibility(View.INVISIBLE);
			midView.setVisibility(View.INVISIBLE);
		} else {
			flag = 0;
			// Visibility is set again on each bind because the row may have hidden this slot for
			// an earlier date with fewer plans.
			midLayout.setVisibility(View.VISIBLE);
			btnCost2.setText(String.format("%s    ￥%d元", plan2.getCoach_Name(), plan2.getActual_fee()));
			btnCost2.setTag(plan2);
			txtTime2.setText(String.format("%s-%s", plan2.getStart_time(), plan2.getEnd_time()));
			txtRemain2.setText(String.format("已约%d人，可约%d人", plan2.getCount() - plan2.getReservation_count(),
					plan2.getReservation_count()));
			if (flag == 2) {// 已经预约
				showOrdered2();
			} else if (flag == 1) {// 当天已满次数
				disablePlan2("当天预约次数已满");
			} else if (flag == 3) {// 过期
				disablePlan2("已过期");
			} else if (flag == 4) {// 不在时段
				disablePlan2("不在预约时段");
			} else if (flag == 5) {// 已预约满
				disablePlan2("已约满");
			} else if (flag < 0) {// 异常
				disablePlan2("异常");
			} else {
				showPlan2();
			}

			// Hiding midView together with rightLayout keeps the divider from showing beside an
			// empty right slot.
			if (plan3 == null) {
				rightLayout.setVisibility(View.INVISIBLE);
				midView.setVisibility(View.INVISIBLE);
			} else {
				flag = 0;
				rightLayout.setVisibility(View.VISIBLE);
				midView.setVisibility(View.VISIBLE);
				btnCost3.setText(String.format("%s    ￥%d元", plan3.getCoach_Name(), plan3.getActual_fee()));
				btnCost3.setTag(plan3);
				txtTime3.setText(String.format("%s-%s", plan3.getStart_time(), plan3.getEnd_time()));
				txtRemain3.setText(String.format("已约%d人，可约%d人", plan3.getCount() - plan3.getReservation_count(),
						plan3.getReservation_count()));
				if (flag == 2) {// 已经预约
					showOrdered3();
				} else if (flag == 1) {// 当天已满次数
					disablePlan3("当天预约次数已满");
				} else if (flag == 3) {// 过期
					disablePlan3("已过期");
				} else if (flag == 4) {// 不在时段
					disablePlan3("不在预约时段");
				} else if (flag == 5) {// 已预约满
					disablePlan3("已约满");
				} else if (flag < 0) {// 异常
					disablePlan3("异常");
				} else {
					showPlan3();
				}

			}
		}
	}

	/**
	 * Greys all three views of slot 1 and disables the button, then puts the given alert in place
	 * of the remaining-places text.
	 */
	private void disablePlan1(String alert) {
		btnCost1.setBackgroundResource(R.drawable.date_car_square_grey);
		btnCost1.setEnabled(false);
		txtTime1.setBackgroundResource(R.drawable.list_grid_item_time_grey);
		txtRemain1.setBackgroundResource(R.drawable.list_grid_item_num_grey);
		txtRemain1.setText(alert);
	}

	private void disablePlan2(String alert) {
		btnCost2.setBackgroundResource(R.drawable.date_car_square_grey);
		btnCost2.setEnabled(false);
		txtTime2.setBackgroundResource(R.drawable.list_grid_item_time_grey);
		txtRemain2.setBackgroundResource(R.drawable.list_grid_item_num_grey);
		txtRemain2.setText(alert);
	}

	private void disablePlan3(String alert) {
		btnCost3.setBackgroundResource(R.drawable.date_car_square_grey);
		btnCost3.setEnabled(false);
		txtTime3.setBackgroundResource(R.drawable.list_grid_item_time_grey);
		txtRemain3.setBackgroundResource(R.drawable.list_grid_item_num_grey);
		txtRemain3.setText(alert);
	}

	private void showPlan1() {
		btnCost1.setBackgroundResource(R.drawable.date_car_square_green);
		btnCost1.setEnabled(true);
		txtTime1.setBackgroundResource(R.drawable.list_grid_item_time_green);
		txtRemain1.setBackgroundResource(R.drawable.list_grid_item_num_green);
	}

	/**
	 * Also makes the middle slot visible, so it can be called on its own without first running the
	 * visibility code in setValues.
	 */
	private void showPlan2() {
		midLayout.setVisibility(View.VISIBLE);

		btnCost2.setBackgroundResource(R.drawable.date_car_square_green);
		btnCost2.setEnabled(true);
		txtTime2.setBackgroundResource(R.drawable.list_grid_item_time_green);
		txtRemain2.setBackgroundResource(R.drawable.list_grid_item_num_green);
	}

	/**
	 * Sets both the right slot and its divider visible before turning them green, as the other
	 * show and ordered methods for this slot do.
	 */
	private void showPlan3() {
		rightLayout.setVisibility(View.VISIBLE);
		midView.setVisibility(View.VISIBLE);
		btnCost3.setBackgroundResource(R.drawable.date_car_square_green);
		btnCost3.setEnabled(true);
		txtTime3.setBackgroundResource(R.drawable.list_grid_item_time_green);
		txtRemain3.setBackgroundResource(R.drawable.list_grid_item_num_green);
	}

	/**
	 * Reuses disablePlan1 to grey and disable the slot, then turns only the remaining text back to
	 * green and writes the booked label over the empty alert.
	 */
	private void showOrdered1() {
		disablePlan1("");
		txtRemain1.setBackgroundResource(R.drawable.list_grid_item_num_green);
		txtRemain1.setText("已预约");
	}

	private void showOrdered2() {
		midLayout.setVisibility(View.VISIBLE);
		disablePlan2("");
		txtRemain2.setBackgroundResource(R.drawable.list_grid_item_num_green);
		txtRemain2.setText("已预约");
	}

	private void showOrdered3() {
		rightLayout.setVisibility(View.VISIBLE);
		midView.setVisibility(View.VISIBLE);
		disablePlan3("");
		txtRemain3.setBackgroundResource(R.drawable.list_grid_item_num_green);
		txtRemain3.setText("已预约");
	}

}
