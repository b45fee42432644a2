/*
 * Keeps one process-wide copy of the session, reached through the static getInstance: login code
 * sets these fields and screens such as the plan filter read them. Each field is volatile, so a
 * value set on a worker thread is seen by any thread that reads it later. The four fields are set
 * one by one, though, so a reader may see a new token alongside the previous sort rules.
 */
package com.evrotec.schooltrainorder.activity;

import com.evrotec.android.common.MainApplication;
import com.evrotec.drivingorder.beans.SortRuleMessage;
import com.evrotec.drivingorder.beans.StudentInfo;
import com.evrotec.drivingorder.beans.SystemSetting;

import java.util.List;

/**
 * The app's Application (the manifest names it). It holds the session state: the logged-in
 * student, the token and sort rules from the token reply, and the system setting from the login
 * reply. The fields are written in background work and read on other threads.
 */
public class SchoolOrderApp extends MainApplication {

    private volatile StudentInfo studentInfo;
    private volatile String token;
    private volatile List<SortRuleMessage> sortRuleMessages;
    private volatile SystemSetting setting;

    public static SchoolOrderApp getInstance() {
        // The cast holds because the running Application object is this class.
        return (SchoolOrderApp) MainApplication.getInstance();
    }

    /**
     * null means no one is logged in.
     */
    public StudentInfo getStudentInfo() {
        return studentInfo;
    }

    public void setStudentInfo(StudentInfo studentInfo) {
        this.studentInfo = studentInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<SortRuleMessage> getSortRuleMessages() {
        return sortRuleMessages;
    }

    public void setSortRuleMessages(List<SortRuleMessage> sortRuleMessages) {
        this.sortRuleMessages = sortRuleMessages;
    }

    public SystemSetting getSetting() {
        return setting;
    }

    public void setSetting(SystemSetting setting) {
        this.setting = setting;
    }
}
