/*
 * A date bar with previous and next arrows and a panel that opens a calendar popup, holding one
 * currentDate shown as a short date plus weekday. Every route to a new date goes through
 * changeDate, which ignores the same day and lets the listener veto the change by returning false;
 * only then is the date stored and shown. setDataChangeFlag locks the bar until it is cleared: the
 * arrows are disabled, and changeDate and the panel ignore input.
 */
package com.evrotec.schooltrainorder.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.activity.BaseActivity;
import com.evrotec.schooltrainorder.util.CodeUtil;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EViewGroup(R.layout.select_date_bar)
public class PlanDateChangeLayout extends LinearLayout {
    @ViewById(R.id.tv_previous)
    TextView tv_previous;
    @ViewById(R.id.tv_next)
    TextView tv_next;
    @ViewById(R.id.tvCurrentDate)
    TextView tv_current_date;

    PopCalendar calendar = null;
    /**
     * Null until onload sets today once the views are bound; getCurrentDate and the arrow handlers
     * need it set.
     */
    DateTime currentDate;

    /**
     * While true, moves from the arrows, the calendar or changeDate are all refused.
     */
    boolean dataChangeFlag = false;

    private IPlanDateChanged onPlanDateChangedListener;

    public void setOnPlanDateChangedListener(IPlanDateChanged onPlanDateChangedListener) {
        this.onPlanDateChangedListener = onPlanDateChangedListener;
    }

    public String getCurrentDate() {
        // Day-level form used both for comparisons and as the listener's argument, so the time of
        // day never makes two dates differ.
        return currentDate.toString("yyyy-MM-dd");
    }

    public void setCurrentDate(DateTime currentDate) {
        this.currentDate = currentDate;
        // Joda numbers days Monday 1 through Sunday 7, and CodeUtil turns that number into the
        // weekday text shown after the two-digit-year date.
        String week = CodeUtil.weekReserve(currentDate.getDayOfWeek());
        String caption = currentDate.toString("yy-MM-dd") + " 周" + week;
        tv_current_date.setText(caption);
    }

    public PlanDateChangeLayout(Context context) {
        super(context);
    }

    public PlanDateChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    void onload(){
        setCurrentDate(DateTime.now());
    }
    public void setDataChangeFlag(boolean dataChangeFlag ) {
        this.dataChangeFlag = dataChangeFlag;
        // Skipped before the views are bound; the enable state is set through runOnUiThread, so
        // this may be called from a worker thread, and the context must be an Activity for that
        // cast.
        if(tv_previous!=null) {
            assert (getContext() instanceof BaseActivity);
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_previous.setEnabled(!dataChangeFlag);
                    tv_next.setEnabled(!dataChangeFlag);
                }
            });
        }
    }

    public boolean isDataChangeFlag() {
        return dataChangeFlag;
    }

    void changeDate(DateTime date){
        if(!dataChangeFlag)
        {
            try {
                Log.i("TAG", "changeDate start");
                // For the day already shown nothing happens, and the listener is not asked.
                if (date.toString("yyyy-MM-dd").equals(getCurrentDate()))
                    return;
                if (onPlanDateChangedListener != null) {
                    // A false return vetoes the move and leaves the shown date unchanged.
                    if (!onPlanDateChangedListener.onPlanDateChanged(date.toString("yyyy-MM-dd")))
                        return;
                }
                setCurrentDate(date);
            } finally {
                Log.i("TAG", "changeDate end");
            }
        }
    }

    @Click(R.id.tv_previous)
    void prevClick(){
        DateTime date = currentDate.minusDays(1);
        changeDate(date);
    }

    @Click(R.id.tv_next)
    void nextClick(){
        // minusDays(-1) steps one day forward, the mirror of prevClick's minusDays(1).
        DateTime date = currentDate.minusDays(-1);
        changeDate(date);
    }

    @Click(R.id.current_date_panel)
    void panelClick() {
        assert(getContext() instanceof BaseActivity);
        // One calendar popup is kept and reused; its dismiss listener is set again on each open.
        if(calendar == null) {
            calendar = new PopCalendar(getContext());
        }
        if(!dataChangeFlag) {
            calendar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Date date = calendar.getSelectedDate();
                    if (date != null) {
                        String newdate = new DateTime(date).toString("yyyy-MM-dd");
                        // Dismissing without a selection, or picking the day already shown,
                        // changes nothing.
                        if (!newdate.equals(getCurrentDate())) {
                            changeDate(new DateTime(date));
                        }
                    }
                }
            });
            calendar.showAsDropDown(tv_previous, 0, 0);
        }
    }

    public interface IPlanDateChanged{
        boolean onPlanDateChanged(String dateStr);
    }
}
