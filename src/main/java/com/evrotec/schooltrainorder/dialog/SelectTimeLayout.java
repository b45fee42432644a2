/*
 * Shows a list of three fixed time-range rows, each a tuple of two integers and a text label, and
 * passes the tapped row's tuple to the registered listener. The generated view group binds
 * listview and then calls onLoad, which installs PeriodAdapter, so the list is empty until views
 * are bound.
 */
package com.evrotec.schooltrainorder.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.evrotec.android.common.Tuple3;
import com.evrotec.schooltrainingorder.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.filter_listview)
public class SelectTimeLayout extends LinearLayout{
	@ViewById(R.id.listview)
	ListView listview;
	/**
	 * Stays null until setOnSelectListener is called, and taps are ignored until then.
	 */
	OnSelectListener onSelectListener;
	
	
	public interface OnSelectListener{
		void onSelect(Tuple3<Integer, Integer, String> tuple); 
	}

	public SelectTimeLayout(Context context) {
		super(context);
	}

	public SelectTimeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@ItemClick(R.id.listview)
	void item_click(Tuple3<Integer, Integer, String> item){
		if(onSelectListener!=null)
			onSelectListener.onSelect(item);
	}
	@AfterViews
	void onLoad(){
		PeriodAdapter adapter = new PeriodAdapter(getContext());
		listview.setAdapter(adapter);
	}
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}
	/**
	 * Holds exactly the three rows added in its constructor, and convert writes the text from
	 * getItem2 into each row's text1 view.
	 */
	class PeriodAdapter extends QuickAdapter<Tuple3<Integer, Integer, String>>
	{
		public PeriodAdapter(Context context)
		{
			super(context, R.layout.list_item_km_select);
			add(new Tuple3<Integer,Integer,String>(0,24,"全部"));
			add(new Tuple3<Integer,Integer,String>(5,12,"上午(12点前)"));
			add(new Tuple3<Integer,Integer,String>(12,23,"下午(12点后)"));
		}

		@Override
		protected void convert(BaseAdapterHelper helper,
				Tuple3<Integer, Integer, String> item) {
			helper.setText(R.id.text1, item.getItem2());
		}
		
	}
}
