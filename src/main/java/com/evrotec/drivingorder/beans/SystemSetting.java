package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown keys are skipped. Any missing int setting reads 0, so a missing advance_days or
 * cancel_hour cannot be told apart from a configured 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemSetting {

    private int advance_days; //Reservation max days
    private int max_order_nums_day; // Max order numbers that one person order in a day.
    /**
     * These times are kept as raw Strings; nothing here parses or checks them.
     */
    private String order_beg_time; //Reservation training start time
    private String order_end_time; //Reservation training end time
    private int cancel_hour;        //Max hour for cancel one order.

    public int getCancel_hour() {
        return cancel_hour;
    }

    public void setCancel_hour(int cancel_hour) {
        this.cancel_hour = cancel_hour;
    }

    public int getAdvance_days() {
        return advance_days;
    }

    public int getMax_order_nums_day() {
        return max_order_nums_day;
    }

    public void setMax_order_nums_day(int max_order_nums_day) {
        this.max_order_nums_day = max_order_nums_day;
    }

    public String getOrder_beg_time() {
        return order_beg_time;
    }

    public void setOrder_beg_time(String order_beg_time) {
        this.order_beg_time = order_beg_time;
    }

    public String getOrder_end_time() {
        return order_end_time;
    }

    public void setOrder_end_time(String order_end_time) {
        this.order_end_time = order_end_time;
    }

    public void setAdvance_days(int advance_days) {
        this.advance_days = advance_days;
    }
}
