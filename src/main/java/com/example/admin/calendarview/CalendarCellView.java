/*
 * Adds nothing to the times-square day cell; its one constructor is the one XML inflation calls.
 */
package com.example.admin.calendarview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One day cell of the picker, as handed to a {@link CalendarCellDecorator}.
 */
public class CalendarCellView extends com.squareup.timessquare.CalendarCellView {

  public CalendarCellView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
