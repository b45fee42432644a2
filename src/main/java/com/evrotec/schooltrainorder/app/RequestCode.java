/*
 * Request codes that pair each startActivityForResult call with its result handler; all six values
 * differ, so results cannot be confused.
 */
package com.evrotec.schooltrainorder.app;

public final class RequestCode {

    public final static int UNIONPAY_RESULT=10;
    public final static int ORDER_CONFIRM=100;
    public final static int SETTING_NICKNAME=101;
    public final static int ORDER_CANCEL=102;
    public final static int ORDER_RATING = 103;
    public final static int FEED_BACK = 104;


}
