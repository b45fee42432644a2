/*
 * Shows a single-selection calendar running from today to one month ahead, with today preselected.
 * Picking any date just closes the screen; the chosen date is neither stored nor handed back to
 * the caller.
 */
package com.evrotec.schooltrainorder.activity;

import com.example.admin.calendarview.CalendarPickerView;
import com.evrotec.schooltrainingorder.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_calendar)
public class ActivityCalendar extends BaseActivity {
    @ViewById(R.id.calendar_view)
    CalendarPickerView mCalendar;

    @AfterViews
    void onLoad() {
        final Calendar nextMonth = Calendar.getInstance();
        // Calendar.add clamps the day when the next month is shorter, so 31 January becomes the
        // last day of February.
        nextMonth.add(Calendar.MONTH, 1);
        Calendar today = Calendar.getInstance();
        today.add(Calendar.YEAR, 0);

        mCalendar.init(today.getTime(), nextMonth.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());
        mCalendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Selecting a date only ends the activity; no result is set.
                ActivityCalendar.this.finish();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
        mCalendar.setDecorators(Collections.emptyList());
        mCalendar.init(today.getTime(), nextMonth.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());

    }
}
