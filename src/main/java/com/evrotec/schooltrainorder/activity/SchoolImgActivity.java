/*
 * Shows a school's photos in a swipeable ViewPager with a row of dot indicators under it.
 * retriveData runs in the background: it fetches the image list for school_id and IMG_TYPE and
 * inflates one page view per image. It then switches to the UI thread to install MyAdapter and
 * MyListener and to build the dots. MyAdapter loads each page's image URL with Picasso when the
 * page is instantiated, and MyListener highlights the dot of the selected page. A page, its entry
 * in schoolImgList and its dot share one index because all three come from the same list in the
 * same order.
 */
package com.evrotec.schooltrainorder.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotec.drivingorder.beans.SchoolImg;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_school_image)
public class SchoolImgActivity extends BaseActivity {

    @ViewById(R.id.view_pager)
    ViewPager view_pager;
    RestWebApi rest = new RestWebApi();
    /**
     * Overwritten on each inflation, so it only ever refers to the last page view made.
     */
    private View item;
    private ImageView image;
    @Extra("school_id")
    int school_id;

    private MyAdapter adapter;
    /**
     * Replaced by the fetched list; the adapter and the indicator builder read it by page
     * position.
     */
    private List<SchoolImg> schoolImgList = new ArrayList<>();
    /**
     * Holds one dot per image, indexed like the pages.
     */
    private List<ImageView> indicator_imgs = new ArrayList<>();
    /**
     * Passed unchanged to getSchoolImgList as the image type filter.
     */
    private static String IMG_TYPE = "02";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @AfterViews
    void OnLoad() {
        retriveData();

    }

    @Background
    void retriveData() {
        try {
            showProgress();

            // Final so that the UI-thread Runnable can capture it.
            final List<View> list = new ArrayList<View>();
            schoolImgList = rest.School.getSchoolImgList(school_id, IMG_TYPE);
            if (schoolImgList != null) {
                for (int i = 0; i < schoolImgList.size(); i++) {
                    // Inflated without a parent, so the view stays detached until instantiateItem
                    // adds it to the pager.
                    item = LayoutInflater.from(SchoolImgActivity.this).inflate(R.layout.list_school_image, null);
                    list.add(item);

                }
                // The pager and the dots are views, so they are set up on the UI thread; a null
                // list skips this and the pager stays empty.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new MyAdapter(list);
                        view_pager.setAdapter(adapter);
                        view_pager.setOnPageChangeListener(new MyListener());
                        initIndicator();
                    }
                });

            }
        } catch (Exception e) {
            Error(e);
        } finally {
            // Runs right after the Runnable is posted, possibly before the pager is filled.
            hideProgress();
        }
    }

    private class MyAdapter extends PagerAdapter {
        private List<View> mList;

        public MyAdapter(List<View> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view for the position; the view stays in mList and is added again
            // when the page comes back.
            container.removeView(mList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page keys are the views themselves, because instantiateItem returns the view.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View view = mList.get(position);
            // Overwrites the shared image field on each call; only the local load below uses it.
            image = (ImageView) view.findViewById(R.id.school_image);

            Picasso.with(SchoolImgActivity.this)
                    .load( schoolImgList.get(position).getImgUrl() )
                    .into(image);


            // A view that already has a parent would make addView throw, so any earlier attachment
            // is removed first.
            container.removeView(mList.get(position));
            container.addView(mList.get(position));
            return mList.get(position);
        }

    }

    private class MyListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Resets every dot and then highlights the selected one; this relies on indicator_imgs
            // having as many entries as there are pages.
            for (int i = 0; i < indicator_imgs.size(); i++) {
                indicator_imgs.get(i).setBackgroundResource(R.drawable.indicator);
            }
            indicator_imgs.get(position).setBackgroundResource(R.drawable.indicator_focused);
        }
    }


    private void initIndicator() {

        // The indicator container is cast to ViewGroup when each dot is added.
        View v = findViewById(R.id.indicator);


        for (int i = 0; i < schoolImgList.size(); i++) {
            ImageView imgView = new ImageView(this);
            // The dot is 10 by 10 pixels (not dp), with 7 px side margins and 10 px top and bottom
            // margins.
            LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(10, 10);
            params_linear.setMargins(7, 10, 7, 10);
            imgView.setLayoutParams(params_linear);

            indicator_imgs.add(imgView);

            // The first dot starts highlighted because the pager opens on page 0.
            if (i == 0) {
                indicator_imgs.get(i).setBackgroundResource(R.drawable.indicator_focused);
            } else {
                indicator_imgs.get(i).setBackgroundResource(R.drawable.indicator);
            }
            ((ViewGroup) v).addView(indicator_imgs.get(i));

        }

    }
}
