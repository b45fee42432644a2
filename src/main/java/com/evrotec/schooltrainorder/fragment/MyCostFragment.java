/*
 * Builds ten sample cost rows when its views are bound, and defines a holder-based adapter that
 * turns each row into a time, an amount and a status text. The adapter reads the fragment's
 * listMyCosts directly, so its row count follows that list.
 */
package com.evrotec.schooltrainorder.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.base.Cost;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.filter_plan_layout)
public class MyCostFragment extends Fragment {
	
	
	List<Cost> listMyCosts = new ArrayList<Cost>();
	
	
	CostAdapter costAdapter=new CostAdapter();
	
	@AfterViews
	void onLoad(){
		initTest();
		
	}

	
	
	
	
	private void initTest() {
		// Sample data: row i gets id i, cost i*10+100 (from 100 for row 0 up to 190 for row 9) and
		// flag i.
		for(int i=0;i<10;i++){
			Cost cost = new Cost();
			cost.setId("" + i);
			cost.setTime("2015-01-14 16:35");
			cost.setCost(i*10+100);
			cost.setFlag(i);

			listMyCosts.add(cost);
		}
	}
	public class ListItem {
		ImageView imgCar;
		TextView txtTime;
		TextView txtCost;
		TextView txtRemain;
	}
	
	public class CostAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listMyCosts.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int pos, View cv, ViewGroup arg2) {
			// 初始化视图
			ListItem items;
			// A row view is inflated and its text views cached in a ListItem tag only when no
			// recycled view is passed in. A recycled view reuses its cached holder.
			if (cv == null) {

				cv = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_school_place, null);

				// 初始化列表项
				items = new ListItem();
				items.txtTime = (TextView) cv.findViewById(R.id.txt_account3);
				items.txtCost = (TextView) cv.findViewById(R.id.txtCarModel);
				items.txtRemain = (TextView) cv.findViewById(R.id.btn_date_cost1);

				cv.setTag(items);
			} else {
				items = (ListItem) cv.getTag();
			}

			// 初始化数据
			items.txtTime.setText(listMyCosts.get(pos).getTime());
			items.txtCost.setText(String.format("%.2f", listMyCosts.get(pos).getCost()));
			// Integer division: flags 0 and 1 give the first status text, and flags 2 to 9 give
			// the second.
			if (listMyCosts.get(pos).getFlag()/ 2 == 0)
				items.txtRemain.setText("正在进行");
			else
				items.txtRemain.setText("已经完成");
			
			return cv;

		}
	}
}
