/*
 * Shows the user's account as two swipeable pages, assets and transaction history, under a tab
 * bar. After AndroidAnnotations injects the views, onLoad calls displayData. displayData builds
 * the tabs, attaches a TabPagerAdapter to the ViewPager and links the two so that tab taps and
 * swipes stay in step.
 */
package com.evrotec.schooltrainorder.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.fragment.BaseFragment;
import com.evrotec.schooltrainorder.fragment.MyAccountFragment_;
import com.evrotec.schooltrainorder.fragment.MyTransactionFragment_;
import com.evrotec.schooltrainorder.util.RestWebApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message_center)
public class MyAccountActivity extends BaseActivity {
    /**
     * Looked up by id in displayData rather than injected, so it is null until that method runs.
     */
    ViewPager vp;
    @ViewById(R.id.et_note)
    TabLayout tab_layout_user;
    TabPagerAdapter TabAdapter;
    /**
     * Filled by AndroidAnnotations from the launching intent's "user_info" extra.
     */
    @Extra("user_info")
    String user_info_json;
    RestWebApi rest=new RestWebApi();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
     @AfterViews
    void onLoad()
    {
       try {
           displayData();

       }catch (Exception e)
       {
           Error(e);
       }
    }
    @UiThread
    void displayData()
    {
        tab_layout_user =(TabLayout) findViewById(R.id.et_note);
        tab_layout_user.setTabTextColors(Color.BLACK,Color.GRAY);
        tab_layout_user.addTab(tab_layout_user.newTab().setText("我的资产"),true);
        tab_layout_user.addTab(tab_layout_user.newTab().setText("交易记录"),false);
        TabAdapter=new TabPagerAdapter(this.getSupportFragmentManager());
        vp=( ViewPager)findViewById(R.id.btn_commit);
        vp.setAdapter(TabAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the labels shown come from
        // getPageTitle in adapter order.
        tab_layout_user.setupWithViewPager(vp);
        tab_layout_user.setTabsFromPagerAdapter(TabAdapter);
    }
    /**
     * Builds pages on demand: position 0 is MyAccountFragment_ and position 1 is
     * MyTransactionFragment_. Because getCount returns 2, no other position is requested.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter{
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        private String[] tabTitles;

        @Override
        public android.support.v4.app.Fragment getItem(int i) {
            BaseFragment fragment = null;
            switch (i) {
                case 0:
                    fragment = new MyAccountFragment_();
                    break;
                case 1:
                    fragment = new MyTransactionFragment_();
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            tabTitles = new String[]{"我的资产","交易记录"};
            return tabTitles[position ];
        }
    }

}
