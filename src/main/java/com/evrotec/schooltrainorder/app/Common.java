/*
 * App-wide settings: the log tag, a debug switch, the web service base URL and the client source
 * name.
 */
package com.evrotec.schooltrainorder.app;

public class Common {

    public static final String TAG = "ORDER_APP";

    public static boolean DEBUG = false;

    public static String D_URL = "http://192.168.0.50:8080/DrivingTrainOrderWebapi/service/";

    public static String SOURCE="android";
}
