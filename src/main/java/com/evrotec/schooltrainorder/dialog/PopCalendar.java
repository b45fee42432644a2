/*
 * Wraps a CalendarPickerView in a focusable, full-width popup. The range and selection are set
 * each time the popup is shown, not when it is built, so one instance can be shown many times. The
 * date listener stores the tapped day and dismisses the popup, and a caller reads getSelectedDate
 * once the popup has closed.
 */
package com.evrotec.schooltrainorder.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.admin.calendarview.CalendarPickerView;
import com.evrotec.schooltrainingorder.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Drop-down calendar offering today to one month ahead. A pick stores the day and closes the
 * popup.
 */
public class PopCalendar extends PopupWindow {

    CalendarPickerView calendarView;
    Date selectedDate;

    public PopCalendar(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(LayoutInflater.from(context).inflate(R.layout.activity_calendar, null));
        calendarView = (CalendarPickerView) getContentView().findViewById(R.id.calendar_view);
        // A tap is the only way selectedDate gets a value; closing the popup by touching outside
        // leaves it null.
        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                selectedDate = date;
                dismiss();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    /**
     * Null until a day is picked after the latest show.
     */
    public Date getSelectedDate() {
        return selectedDate;
    }

    /**
     * Each show starts again from today, with today selected and nothing picked.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Calendar.add keeps the day of the month where it can and clamps it otherwise, so a show
        // on the 31st ends on the last day of a shorter month.
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);
        calendarView.init(new Date(), nextMonth.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());
        // This reset comes after init, so a day picked during an earlier show is never read as
        // this show's pick.
        selectedDate = null;
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
