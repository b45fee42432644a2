/*
 * Implementations receive a CalendarCellView and its Date to decorate that cell.
 */
package com.example.admin.calendarview;

import java.util.Date;

public interface CalendarCellDecorator {
  void decorate(CalendarCellView cellView, Date date);
}
