/*
 * Adds no behaviour to the times-square picker, so layouts can name it in this package; the single
 * constructor is the one XML inflation calls.
 */
package com.example.admin.calendarview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The month-list date picker. The served times-square view does the work; its fluent
 * {@code init}, selection modes, listener and decorators are inherited unchanged.
 */
public class CalendarPickerView extends com.squareup.timessquare.CalendarPickerView {

  public CalendarPickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
