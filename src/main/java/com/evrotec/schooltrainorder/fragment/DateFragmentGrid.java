/*
 * Lists the released plans for one date and set of coach ids in an expandable list with three
 * period groups, where each child row shows up to three plans side by side. onCreate reads the
 * date and ids from the arguments, creates the three empty groups and starts a background refresh.
 * refresh sorts listResult's plans into groups by start hour and keeps each group in start-time
 * order; displayOrders then reports the count and redraws the list on the UI thread. Swiping, an
 * OK activity result and setmCoachIds all run refresh again, and a tapped plan button is passed to
 * OrderManager.isPlanValid, with any exception shown as a toast.
 */
package com.evrotec.schooltrainorder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.evrotec.android.common.util.StringUtils;

import com.evrotec.drivingorder.beans.PlanReleaseInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.activity.SchoolOrderApp;
import com.evrotec.schooltrainorder.util.CodeUtil;
import com.evrotec.schooltrainorder.util.OrderListItem;
import com.evrotec.schooltrainorder.util.OrderManager;
import com.evrotec.schooltrainorder.util.RestWebApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.filter_carpzh)
public class DateFragmentGrid extends BaseFragment implements 
	AdapterView.OnItemClickListener,ExpandableListView.OnChildClickListener {
	
	
	@ViewById(R.id.drop_down_list_footer_progress_bar)
	ExpandableListView  expandView;
	@ViewById(R.id.txtVisitNum)
	SwipeRefreshLayout      refreshLayout;
	/**
	 * Holds one list per group, at indexes 0, 1 and 2, filled by buildGroup. An hour that
	 * CodeUtil.codeHour maps outside 0..2 makes expandData.get throw, and refresh catches and
	 * reports that.
	 */
	private List<ArrayList<PlanReleaseInfo>> expandData = new ArrayList<ArrayList<PlanReleaseInfo>>();
	
	private String mDate ="";
	/**
	 * When this is null or empty, refresh returns before doing anything.
	 */
	private String mCoachIds =null;//教练Id列表
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private ExpandDateAdapter adapter;
	
	/**
	 * Source the groups are rebuilt from. While it is null, refresh leaves the groups unchanged
	 * and displayOrders reports that nothing was found.
	 */
	List<PlanReleaseInfo> listResult = null;
	
	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		setHasOptionsMenu(true);//设置菜单
		mDate =   getArguments().getString("mDate");
		mCoachIds =  getArguments().getString("mCoachIds");
	    Log.d(Common.TAG,"IDS:"+mCoachIds);
		// The groups must exist before refresh runs, because refresh and the adapter index
		// expandData directly.
		buildGroup();  
		refresh();
	}
	
	@AfterViews
	void onLoad(){

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        	 
			@Override
			public void onRefresh() {
				refreshLayout.setRefreshing(true);
				refresh();
			}
		});
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,  
                android.R.color.holo_purple,android.R.color.holo_orange_light,  
                android.R.color.holo_red_light);
			
		adapter  = new ExpandDateAdapter();
		expandView.setOnItemClickListener(this);
		expandView.setOnChildClickListener(this);
		expandView.setAdapter(adapter);
		// Opens the first group when the list is first shown.
		expandView.expandGroup(0, true);
		
	}
	
	/**
	 * Runs off the UI thread. The finally block runs even after either early return, so
	 * displayOrders always stops the swipe animation and the spinner is hidden.
	 */
	@Background
	void  refresh(){
		try{
			if(StringUtils.isEmpty(mDate) || mCoachIds==null ||  mCoachIds.length()<=0)
				return;
			showProgress();
			SchoolOrderApp.getInstance().getStudentInfo().getStudent_id();
			new RestWebApi();
			if(listResult == null){
				return;
			}
			// Clears each group in place rather than replacing it, so the adapter keeps reading
			// the same list objects.
			for(List<PlanReleaseInfo> list : expandData){
				list.clear();
			}
			for(PlanReleaseInfo info:listResult){
				String time = info.getStart_time();
				// The hour is the text before the first colon, so "14:30" gives 14; a time with no
				// colon makes substring throw, and the catch below reports it.
				String hour = time.substring(0,time.indexOf(":"));
				int    hr   = Integer.parseInt(hour);				
				addOnTime(expandData.get(CodeUtil.codeHour(hr)),info);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			Error(e);
		}finally{
			displayOrders(listResult);
			hideProgress();
		}
		
	}
	
	/**
	 * Inserts the plan before the first entry whose start is equal or later, keeping the group in
	 * ascending order; a plan with the same time as an existing one goes ahead of it. Plans whose
	 * start_time is null or has no colon are skipped.
	 */
	private void addOnTime(List<PlanReleaseInfo> planList, PlanReleaseInfo  plan){
		if(planList!=null && plan!=null){
			if(plan.getStart_time()==null || plan.getStart_time().indexOf(':')<0){
				return;
			}
			String ptime  = plan.getStart_time();
			// Turns "h:mm" into a float for comparison, so "9:05" becomes 9.05 and sorts before
			// "9:30", which becomes 9.3.
			float pt  =  Float.parseFloat(ptime.replace(':','.'));
			if(planList.size() == 0){
				planList.add(plan);
			}else {			
				int i=0;
				for( i=0;i<planList.size();i++){
					float ft = Float.parseFloat(planList.get(i).getStart_time().replace(':','.'));
					if(pt<=ft){
						break;
					}
				}
				// If no entry starts later, i equals the list size and the plan is appended at the
				// end.
				planList.add(i, plan);
			}
		}

	} 
	
	@UiThread
	void  displayOrders(List<PlanReleaseInfo> list){
		// Ends the swipe animation whether this refresh was started by a swipe or some other way.
		refreshLayout.setRefreshing(false);
		// Shows a toast only while this fragment is marked visible to the user.
		if(this.getUserVisibleHint()){
			if(list==null || list.size()==0){
				Message("未查询到指定教练"+mDate+"的可预约信息。");
			}else{
				Message("检索完成，总共查询到"+String.valueOf(list.size())+"条预约信息。");
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Creates the three groups in the order that getKindString labels positions 0 to 2.
	 */
	private void buildGroup()
	{
		ArrayList<PlanReleaseInfo> AMList = new ArrayList<PlanReleaseInfo>();
		ArrayList<PlanReleaseInfo>      PMList = new ArrayList<PlanReleaseInfo>();
		ArrayList<PlanReleaseInfo>     EMList = new ArrayList<PlanReleaseInfo>();
		
		expandData.add(AMList);
		expandData.add(PMList);
		expandData.add(EMList);
	}

	
	public static DateFragmentGrid newInstance(String date,String ids){
		// Creates the AndroidAnnotations-generated subclass so that view injection and the
		// background and UI-thread wrappers take effect.
		DateFragmentGrid fragment = new DateFragmentGrid_();
		Bundle mb = new Bundle();
		mb.putString("mDate", date);
		mb.putString("mCoachIds", ids);
		fragment.setArguments(mb);
		return fragment;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.d(Common.TAG,"setUserVisibleHint "+ isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		expandView.expandGroup(pos, true);
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Log.d(Common.TAG,"gp:"+ groupPosition + " cp:"+childPosition);
		// Returning false leaves the click to the list's default handling.
		return false;
	}

	
	/**
	 * Each child row holds three consecutive plans of one group, and every plan button uses this
	 * adapter as its click listener.
	 */
	public class ExpandDateAdapter extends BaseExpandableListAdapter implements  android.view.View.OnClickListener 
	{
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}
		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			OrderListItem items;
			if(convertView == null)
			{
				items = new OrderListItem(mDate);
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_students, null);
				  items.btnCost1 = (Button) convertView.findViewById(R.id.view_tab_head);		
				  items.btnCost1.setOnClickListener(this);

				  items.btnCost2 = (Button) convertView.findViewById(R.id.txt_school_content);    	
				  items.btnCost2.setOnClickListener(this);

				  items.btnCost3 = (Button) convertView.findViewById(R.id.filter_Panel);
				  items.btnCost3.setOnClickListener(this);
				  items.txtTime1 = (TextView ) convertView.findViewById(R.id.button);
				  items.txtTime2 = (TextView ) convertView.findViewById(R.id.swipe_refresh_cource);
				  items.txtTime3 = (TextView ) convertView.findViewById(R.id.list_view_school_detail);
				  items.txtRemain1 = (TextView ) convertView.findViewById(R.id.btn_comment_show);
				  items.txtRemain2 = (TextView ) convertView.findViewById(R.id.list_view_cource);
				  items.txtRemain3 = (TextView ) convertView.findViewById(R.id.dateChangePanel);
				  items.midLayout= convertView.findViewById(R.id.list_view_comment_detail);
				  items.midView = convertView.findViewById(R.id.swipe_refresh_place);
				  items.rightLayout = convertView.findViewById(R.id.list_view_place);

				  convertView.setTag(items);
			}
			else 
			{
				items = (OrderListItem) convertView.getTag();
			}
			// Child c covers indexes 3c, 3c+1 and 3c+2, so child 1 shows plans 3 to 5; the left
			// index always exists because getChildrenCount rounds up.
			int left = childPosition*3;
			int mid  = childPosition*3+1;
			int right = childPosition*3+2;
			PlanReleaseInfo info1 = null;
			PlanReleaseInfo info2 = null;
			PlanReleaseInfo info3 = null;
			info1 = expandData.get(groupPosition).get(left);
			// A missing middle or right slot is passed as null, so in a group of 4 plans, child 1
			// gets only a left plan.
			if(mid>= expandData.get(groupPosition).size()){
				info2 = null;
			}else 
				info2 = expandData.get(groupPosition).get(mid);
			if(right >=  expandData.get(groupPosition).size()){
				info3 = null;
			}else 
				info3 = expandData.get(groupPosition).get(right);
			items.setValues(info1,info2,info3,listResult);
			return convertView;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			// Rounds up to whole rows: 4 plans give (4+2)/3 = 2 rows, and 0 plans give 0.
			return (expandData.get(groupPosition).size()+2)/3;
		}
		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}
		@Override
		public int getGroupCount() {
			return expandData.size();
		}
		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			// Inflates a new header on every call without reusing convertView, showing the period
			// label and the group's total plan count.
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.popup_list, null);
			TextView txtTitle    = (TextView) v.findViewById(android.support.design.R.id.cancel_action);
			TextView txtCount   = (TextView) v.findViewById(android.support.design.R.id.status_bar_latest_event_content);
			txtTitle.setText(getKindString(groupPosition));
			txtCount.setText(""+ expandData.get(groupPosition).size());
			return v;
		}

		private CharSequence getKindString(int groupPosition)
		{
			String s;
			switch ( groupPosition )
			{
			case 0: 
				s = "上午"; 
				break;
			case 1: 
				s = "下午";
				break;
			case 2: 
				s = "晚上"; 
				break;
			default: 
				// Fallback label for positions above 2, which the three groups never produce.
				s = "多了"; 
				break;
			}
			return s;
		} 
		@Override
		public boolean hasStableIds() {
			return false;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		@Override
		public void onClick(View v) {
			// The clicked button's tag is expected to hold its plan; a button with no tag does
			// nothing. A plan that cannot be booked shows why.
			PlanReleaseInfo info = (PlanReleaseInfo)v.getTag();
			if(info!=null){
					try{
						OrderManager.isPlanValid(info);
					}catch(Exception e){
						Error(e);
					}
				}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK result from a launched activity runs refresh again to reload the plans.
		if(resultCode== Activity.RESULT_OK)
		{
			refresh();
		}
	}

	public String getmCoachIds() {
		return mCoachIds;
	}

	/**
	 * Setting new ids starts a background refresh with them right away.
	 */
	public void setmCoachIds(String mCoachIds) {
		this.mCoachIds = mCoachIds;
		refresh();
	}
   
}
