/*
 * Shows one school: onLoad parses the JSON extra into schoolInfo, displayData fills the header and
 * attaches the tab pager, and the two buttons and the pager pages read schoolInfo afterwards, so
 * it must be parsed before any of them run.
 */
package com.evrotec.schooltrainorder.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.evrotec.android.common.util.StringUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evrotec.drivingorder.beans.SchoolInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.fragment.SchoolCommentFragment_;
import com.evrotec.schooltrainorder.fragment.SchoolContentFragment_;
import com.evrotec.schooltrainorder.fragment.SchoolCourseFragment_;
import com.evrotec.schooltrainorder.fragment.SchoolPlaceFragment_;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A school's header (image, name, stars, address, phone) above four tabs: intro, courses, places
 * and comments. Buttons open the photos and the enrol form.
 */
@EActivity(R.layout.activity_school)
public class SchoolActivity extends BaseActivity {

    @ViewById(R.id.img_school_info)
    ImageView img_school_info;
    @ViewById(R.id.txt_school_info_name)
    TextView txt_school_info_name;
    @ViewById(R.id.rb_school_info_star)
    RatingBar rb_school_info_star;
    @ViewById(R.id.txt_school_info_addr)
    TextView txt_school_info_addr;
    @ViewById(R.id.txt_school_info_tel)
    TextView txt_school_info_tel;
    @ViewById(R.id.tab_layout_school)
    TabLayout tab_layout_school;
    @ViewById(R.id.vp_school)
    ViewPager vp_school;

    /**
     * The SchoolInfo as JSON; passed on unchanged to the enrol form.
     */
    @Extra("school_info")
    String school_info_json;

    /**
     * Parsed once in onLoad; it stays null if parsing fails, but the activity then finishes.
     */
    SchoolInfo schoolInfo;

    @AfterViews
    void onLoad() {
        try {
            // A malformed extra throws here; the error is reported and the activity closes rather
            // than showing an empty header.
            schoolInfo = new ObjectMapper().readValue(school_info_json, SchoolInfo.class);
        } catch (Exception e) {
            Error(e);
            finish();
            // Returning skips displayData, which would dereference the null schoolInfo.
            return;
        }
        displayData();
    }

    void displayData() {
        // Without an image URL Picasso is not called and the view keeps its layout image.
        if (!StringUtils.isEmpty(schoolInfo.getImgUrl())) {
            Picasso.with(this).load(schoolInfo.getImgUrl()).into(img_school_info);
        }
        txt_school_info_name.setText(schoolInfo.getSchoolName());
        // Same scale as the school list: highRate 80 gives 4 stars.
        if (schoolInfo.getHighRate() > 0)
            rb_school_info_star.setRating(schoolInfo.getHighRate() / 20);
        // The label is kept even when the address is empty, so the row never shows a bare value or
        // null.
        txt_school_info_addr.setText(StringUtils.isEmpty(schoolInfo.getSchoolAddr()) ? "地址："
                : "地址：" + schoolInfo.getSchoolAddr());
        txt_school_info_tel.setText(StringUtils.isEmpty(schoolInfo.getTel()) ? "电话："
                : "电话：" + schoolInfo.getTel());

        // The first color is for unselected tabs and the second for the selected one, so the
        // current tab is gray.
        tab_layout_school.setTabTextColors(Color.BLACK, Color.GRAY);
        // Pages are built on demand through getItem.
        vp_school.setAdapter(new SchoolTabPagerAdapter(getSupportFragmentManager()));
        // The tab labels come from the adapter's getPageTitle.
        tab_layout_school.setupWithViewPager(vp_school);
    }

    @Click(R.id.btn_school_info_img)
    void btn_school_info_img() {
        Intent intent = new Intent(this, SchoolImgActivity_.class);
        // An int extra, the same id the tab pages get in their Bundle.
        intent.putExtra("school_id", schoolInfo.getSchool_id());
        startActivity(intent);
    }

    @Click(R.id.btn_school_info_entry)
    void btn_school_info_entry() {
        Intent intent = new Intent(this, StudentOrderEntryActivity_.class);
        // Forwards the original JSON rather than re-serializing schoolInfo, so the form reads
        // exactly what this page got.
        intent.putExtra("school_info", school_info_json);
        startActivity(intent);
    }

    /**
     * Four fixed pages, each given the school id; the comment page shows all comments.
     */
    class SchoolTabPagerAdapter extends FragmentStatePagerAdapter {

        public SchoolTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for a position outside 0 to 3, which getCount rules out.
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            // A fresh Bundle per call, since FragmentStatePagerAdapter may call getItem again for
            // a page whose fragment it destroyed.
            bundle.putInt("school_id", schoolInfo.getSchool_id());
            switch (position) {
                case 0:
                    fragment = new SchoolContentFragment_();
                    break;
                case 1:
                    fragment = new SchoolCourseFragment_();
                    break;
                case 2:
                    fragment = new SchoolPlaceFragment_();
                    break;
                case 3:
                    fragment = new SchoolCommentFragment_();
                    // Only the comment page gets this argument; 0 is the filter the class comment
                    // calls all comments.
                    bundle.putInt("comment_evaluate", 0);
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and the titles in getPageTitle; a larger count would
            // reach the null fragment.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The order must match getItem.
            return new String[]{"简介", "课程", "场地", "评价"}[position];
        }
    }
}
