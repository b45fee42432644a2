/*
 * List adapter that draws DateModel rows, inflating each row once and then reusing it through a
 * ListItem holder kept in the view's tag. The type chosen at construction sets the style. Type 1
 * marks each row as finished or booked and shows date and time on two lines; any other type shows
 * either a full state or the available and booked counts. initList appends generated sample rows
 * to the same list object the caller passed in, so that list must be mutable.
 */
package com.evrotec.schooltrainorder.fragment;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.base.DateModel;

import java.util.List;

public class DateAdapter extends BaseAdapter
{
	Context context;
	List<DateModel> dateData;
	/**
	 * 1 selects the finished/booked style in ListItem.setValues, and any other value selects the
	 * style based on remaining places.
	 */
	int type;

	public DateAdapter(Context c, List<DateModel> dm,int t)
	{
		context  = c;
		dateData = dm;
		type     = t;
	}

	/**
	 * HTML templates: the first argument fills the font color, and the other two fill the lines on
	 * either side of the <br/>.
	 */
	private String twoLineNum = "<font color='%s'>可约%d人</font><br/>已约%d人";
	private String twoLineTime = "<font color='%s'>%s</font><br/>%s";
	
	private String getTwoLineNum(String color,int n1,int n2){
		  return String.format(twoLineNum, color,n1,n2);
	}
	private String getTwoLineTime(String color,String t1,String t2){
		return String.format(twoLineTime,color, t1,t2);
	}

	@Override
	public int getCount() {
		return dateData.size();
	}
	@Override
	public Object getItem(int position) {
		// getItem and getItemId return placeholders; getView reads rows from dateData by position
		// directly.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView,  ViewGroup parent)
	{
		ListItem items;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_school_place, null); 
			items = new ListItem();
			items.txtTime = (TextView) convertView.findViewById(R.id.txt_account3);
			items.txtCost = (TextView) convertView.findViewById(R.id.txtCarModel);
			items.txtRemain = (TextView) convertView.findViewById(R.id.btn_date_cost1);	
			items.imgCar = (ImageView) convertView.findViewById(R.id.imgCar);
			convertView.setTag(items);
		}
		else 
		{
			items = (ListItem) convertView.getTag();
		}
		// Runs for both new and recycled rows, so a recycled view gets this position's texts,
		// colors and icon.
		items.setValues(dateData.get(position));
		return convertView;
	}

	/**
	 * Row i gets the slot (8+i):00-(9+i):00, so i = 2 gives "10:00-11:00", with finished = i%2 and
	 * remain = i%3. Under any type other than 1, rows 0, 3, 6 and so on have remain 0 and show as
	 * full.
	 */
	public void initList(int count){
		int ts = 8;
		int tn = 9;
		for(int i =0;i<count;i++){
			DateModel dm = new DateModel();
			dm.setCost(100.0f);
			dm.setDate("2015/01/05");
			dm.setFinished(i%2);
			dm.setRemain(i%3);
			dm.setTime((ts+i)+":00-"+(tn+i)+":00");
			dateData.add(dm);
		}
		
	}

	/**
	 * Caches the four row views found once when the row is inflated.
	 */
	public class ListItem
	{
		TextView  txtTime;
		TextView  txtCost;
		TextView  txtRemain;
		ImageView imgCar;

		public void setValues(DateModel dm)
		{
			txtTime.setText(dm.getTime());
			txtCost.setText("$"+String.format("%.1f",dm.getCost()));
			txtRemain.setText("可约"+dm.getRemain()+"人");
			txtRemain.setText(Html.fromHtml(""));
			// Under type 1 an odd finished count greys the row as done, and any other count colors
			// it as booked. Other types grey out rows with no places left.
			if(type ==1){
				if(dm.getFinished()%2==1){
					txtRemain.setText("已完成");
					txtTime.setText(Html.fromHtml(getTwoLineTime("0x666666", dm.getDate(),dm.getTime())));
					txtRemain.setTextColor(0xff666666);
					txtTime.setTextColor(0xff666666);
					txtCost.setTextColor(0xff666666);
				}else {
					txtRemain.setText("已预约");
					txtTime.setText(Html.fromHtml(getTwoLineTime("0x000000",dm.getDate(),dm.getTime())));
					txtRemain.setTextColor(0xff228B22);
					txtTime.setTextColor(0xff000000);
					txtCost.setTextColor(0xff000000);
				}
				imgCar.setImageResource(R.drawable.icon_car);
			}else if(dm.getRemain()==0){
				txtRemain.setText("已约满");
				txtRemain.setTextColor(0xff666666);
				txtTime.setTextColor(0xff666666);
				txtCost.setTextColor(0xff666666);
				imgCar.setImageResource(R.drawable.icon_car_dark);
			}else {
				// For example, remain 2 and finished 1 gives a green "可约2人" line above "已约1人".
				txtRemain.setText(Html.fromHtml(getTwoLineNum("0x228B22",dm.getRemain(),dm.getFinished())));
				txtTime.setTextColor(0xff000000);
				txtCost.setTextColor(0xff000000);
				imgCar.setImageResource(R.drawable.icon_car);
			}
		}

	}
}
