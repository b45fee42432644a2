/*
 * Shows a list of coaches inside a full-width popup window and reports which of them the user has
 * checked. The ListView's checked-item state is the only record of the selection. setSelectCoach
 * marks rows checked from a given list, and getSelectionCoachs reads them back in list order. The
 * inner adapter draws each coach with a contact line and a rating line.
 */
package com.evrotec.schooltrainorder.util;

import android.content.Context;
import android.support.design.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrotec.drivingorder.beans.CoachInfo;

import java.util.ArrayList;
import java.util.List;

public class PopupList extends PopupWindow implements AdapterView.OnItemClickListener {
	List<CoachInfo> pList;
	ListView lv;
	CoachAdapter adapter;
	private Context context;
	private List<CoachInfo> selectionCoachs;
	private List<CoachInfo> sltCoachs;

	public PopupList(Context context, List<CoachInfo> list) {
		super(context);

		// Full width and wrap-content height make the popup span the screen and grow only as tall
		// as its list.
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.context = context;
		pList = list;
		sltCoachs = new ArrayList<CoachInfo>();

		LayoutInflater inflater = LayoutInflater.from(context);

		setContentView(inflater.inflate(R.layout.notification_media_action, null));
		lv = (ListView) getContentView().findViewById(com.evrotec.schooltrainingorder.R.id.txt_comment_info);
		adapter = new CoachAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		setBackgroundDrawable(context.getResources().getDrawable(com.evrotec.schooltrainingorder.R.color.primaryColor));
	}

	/**
	 * Matches by coach id against every row, so any number of coaches in the given list can be
	 * pre-checked; ids not in pList are ignored.
	 */
	public void setSelectCoach(List<CoachInfo> list) {
		for (int i = 0; i < pList.size(); i++) {
			for (CoachInfo model : list) {
				if (model.getCoachId() == pList.get(i).getCoachId()) {
					lv.setItemChecked(i, true);
				}
			}
		}
	}

	public List<CoachInfo> getSelectionCoachs() {
		// The same list instance is cleared and refilled on every call, so a result kept from an
		// earlier call changes too; copy it if it must stay fixed.
		sltCoachs.clear();
		for (int i = 0; i < pList.size(); i++) {

			if (lv.isItemChecked(i))
				sltCoachs.add(pList.get(i));

		}
		return sltCoachs;
	}

	public class CoachAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pList.size();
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
			// A fresh row is inflated for each position, and its views are located by id within
			// that row.
			View row = LayoutInflater.from(context).inflate(com.evrotec.schooltrainingorder.R.layout.fragment_school_course, null);
			ImageView imgView = (ImageView) row.findViewById(com.evrotec.schooltrainingorder.R.id.txtCarCode);
			TextView txtUp = (TextView) row.findViewById(com.evrotec.schooltrainingorder.R.id.txtPhone);
			TextView txtBottom = (TextView) row.findViewById(com.evrotec.schooltrainingorder.R.id.txtOrderStart);

			// The image view is hidden, so only the two text lines show.
			imgView.setVisibility(View.GONE);
			CoachInfo coach = pList.get(position);
			txtUp.setText(coach.getCoachName() + "   电话:" + coach.getPhone() + "   评价:" + coach.getAssess_cnt() + "次");
			String bottom = "暂无评价";
			// Score text appears only when there is at least one assessment; CodeUtil.codeScore
			// runs on the coach before its score getters are read.
			if (coach.getAssess_cnt() != 0) {
				CodeUtil.codeScore(coach);
				bottom = "态度:" + coach.getAttiude() + "分；教学素质:" + coach.getTeaching_quality() + "分；教学水平:"
						+ coach.getTeaching_stardards() + "分";
			}
			txtBottom.setText(bottom);
			return row;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
