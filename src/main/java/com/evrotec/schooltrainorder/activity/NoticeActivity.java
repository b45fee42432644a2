/*
 * Displays a notice page. The JSON "notice_info" extra is parsed into a NoticeInfo, and its URL is
 * then loaded in a WebView with JavaScript and file access enabled. If parsing throws an
 * IOException, it is reported through Error and nothing is loaded.
 */
package com.evrotec.schooltrainorder.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.evrotec.drivingorder.beans.NoticeInfo;
import com.evrotec.schooltrainingorder.R;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_notice)
public class NoticeActivity extends BaseActivity {

	private NoticeInfo noticeInfo;
	
	@ViewById(R.id.notice_web)
	WebView notice_web;
	ProgressBar progressBar ;

	@Extra("notice_info")
	String notice_info_json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	void onLoad() {
		ObjectMapper mapper = new ObjectMapper();
		try {
			showProgress();
			// An IOException from parsing skips displayData, so the WebView stays blank. The
			// progress indicator is hidden in either case.
			noticeInfo = mapper.readValue(notice_info_json,
					new TypeReference<NoticeInfo>() {
					});

			displayData();
		} catch (IOException e) {
			Error(e);
		} finally {
			hideProgress();
		}
	}

	@UiThread
	void displayData() {
		// The settings are applied before loadUrl so that the first page load already uses them.
		notice_web.getSettings().setJavaScriptEnabled(true);
		notice_web.getSettings().setAllowFileAccess(true);
		notice_web.loadUrl(noticeInfo.getUrl());
	}

}
