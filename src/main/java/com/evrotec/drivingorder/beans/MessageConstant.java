/*
 * Collects string flags that name message kinds; callers compare them by exact, case-sensitive
 * string value.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Defined Message Flag
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class MessageConstant {

    public static final String ERROR = "ERROR";


    public static final String LOGIN="LOGIN";
    public static final String UNIT="UNIT";
    public static final String COACH="COACH";
    public static final String STUDENT="STUDENT";
    /**
     * The value differs from the constant name, so the wire string is TRACK_GPS_WITH_DATE.
     */
    public static final String TRACK_GPS_DATA="TRACK_GPS_WITH_DATE";
    public static final String COCAH_TRDATA="COCAH_TRAIN_DATA";
    public static final String STUDENT_TRDATA="STUDENT_TRDATA";
    public static final String UNIT_LIST="UNIT_LIST";
    public static final String CAR_LIST="CAR_LIST";
    /**
     * Unlike its neighbours this value is mixed case, so an equals check against "CAR_GPS" would
     * not match it.
     */
    public static final String CAR_GPS = "Car_Gps";
    public static final String RATING = "RATING";
    public static final String SAVE_RATING = "SAVE_RATING";

    public static final String STUDUENT_REPORT="STUDENT_REPORT";
    public static final String COACH_REPORT="COACH_REPORT";
    /**
     * Matching must use the value, since the name says UNIT while the string says SCHOOL.
     */
    public static final String UNIT_REPORT="SCHOOL_REPORT";
}
