/*
 * Gives static access to the app-wide configuration and to login and first-install values kept in
 * the default shared preferences. init must run first: it loads the AppConfig, builds the city
 * list and current city through CityManager, then requests a token, and getAppService and
 * checkMinVersion read what it loaded. Login and install values are written with commit, so they
 * are on disk when the call returns.
 */
package com.evrotec.schooltrainorder.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evrotec.android.common.AndroidHelper;
import com.evrotec.android.common.MainApplication;
import com.evrotec.schooltrainorder.activity.SchoolOrderApp;

public final class AppSetting {

    /**
     * Null until init succeeds.
     */
    private static AppConfig appConfig;
    
    public static AppConfig getAppConfig(){
    	return AppSetting.appConfig;
    }

    /**
     * Uses the parent city's service when the current city is a sub city whose parent has one. A
     * top-level city, no city, or a parent without a service all fall back to the configured
     * default, so init must have loaded the config.
     */
    public static String getAppService() {
	String appService = null;

	CityInfo area = CityManager.get().getCurrentCity();

	if (area == null) {
	    appService = getAppConfig().getDefaultService();
	} else if (area.getParentCity() != null
		&& area.getParentCity().getApp_service() != null) {
	    appService = area.getParentCity().getApp_service();
	} else {
	    appService = getAppConfig().getDefaultService();
	}

	return appService;
    }

    /**
     * Passes when no config is loaded and fails only when the installed version code is below
     * minVersion; for example installed 5 against minimum 7 gives false, while 7 against 7 passes.
     */
    public static boolean checkMinVersion() {

	boolean flag = true;
	AppConfig curAppConfig = AppSetting.getAppConfig();

	if (curAppConfig != null) {
	    Log.d("TAG", String.valueOf(curAppConfig.getMinVersion()));
	    PackageInfo pkg = AndroidHelper.getPackageInfo();
	    if (pkg.versionCode < curAppConfig.getMinVersion()) {
		flag = false;
	    }

	}
	return flag;
    }

    public static void init() throws Exception {
	appConfig = RestWebApi.get().getAppConfig();

	// 获取城市列表
	CityManager.get().initCityList();
	RestWebApi.get().User.requestToken();
    }

    public static String getLogin_id() {

	Context context = MainApplication.getInstance();

	SharedPreferences sharedata =
		PreferenceManager.getDefaultSharedPreferences(context);

	String login_id = sharedata.getString("LoginId", null);
	return login_id;
    }

    public static String getLoginPassword() {

	Context context = MainApplication.getInstance();

	SharedPreferences sharedata =
		PreferenceManager.getDefaultSharedPreferences(context);

	String loginPassWord = sharedata.getString("LoginPassWord", null);

	return loginPassWord;
    }

    public static void setLoginPassword(String loginPassword) {

	Context context = MainApplication.getInstance();

	SharedPreferences sharedata =
		PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editData = sharedata.edit();

	editData.putString("LoginPassWord", loginPassword);

	editData.commit();
    }

    /**
     * Writing null through setLoginInfo removes both keys, so getLogin_id and getLoginPassword
     * return null afterwards.
     */
    public static void LogOut() {
	AppSetting.setLoginInfo(null, null);
	SchoolOrderApp.getInstance().setStudentInfo(null);
    }

    public static void setLoginInfo(String login_id, String login_password) {

	Context context = SchoolOrderApp.getInstance();

	SharedPreferences sharedata =
		PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editData = sharedata.edit();

	editData.putString("LoginId", login_id);
	editData.putString("LoginPassWord", login_password);
	editData.commit();
    }

    /**
     * Works as read-and-clear: it returns true on the first call after install or after
     * setInstall, and false on every later call, because each call stores false.
     */
    public static boolean getIsInstall() {// 获取是否第一次安装

	Context context = SchoolOrderApp.getInstance();

	SharedPreferences sharedata =
		PreferenceManager.getDefaultSharedPreferences(context);
	boolean result = sharedata.getBoolean("INSTALL", true);

	// 更改不是第一次安装的标志
	SharedPreferences.Editor editData = sharedata.edit();
	editData.putBoolean("INSTALL", false);
	editData.commit();
	return result;
    }

    public static void setInstall() {

	Context context = MainApplication.getInstance();

	SharedPreferences sharedata =
		PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editData = sharedata.edit();

	editData.putBoolean("INSTALL", true);
	editData.commit();
    }

}
