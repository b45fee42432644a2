/*
 * Holds the log tag used by the fragments' Log calls.
 */
package com.evrotec.schooltrainorder.fragment;

public class Common {
	public final static String TAG ="Order";
}
