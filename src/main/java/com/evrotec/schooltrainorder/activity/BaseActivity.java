/*
 * Common base for the app's screens. It locks every screen to portrait and offers toast helpers
 * for messages and errors, plus two kinds of busy indicator: a modal spinner dialog and a large
 * progress bar placed over the content view. The helpers marked @UiThread can be called from
 * background methods. The Up/home action closes the screen.
 */
package com.evrotec.schooltrainorder.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.evrotec.android.common.util.ToastUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity
public abstract class BaseActivity extends AppCompatActivity  {
    protected ProgressBar progressBar = null;
    protected ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here, so every subclass is portrait-only without declaring it in its own code.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @UiThread
    public void Message(String msg) {
        ToastUtils.Message(msg);
    }

    /**
     * Uses the exception's message when it has one and falls back to toString() otherwise, so an
     * exception without a message still produces readable text.
     */
    public void Error(Exception ex) {
        ex.printStackTrace();
        Error(ex.getMessage() == null ? ex.toString() : ex.getMessage());
    }

    @UiThread
    public void Error(String msg) {
        ToastUtils.Message(msg);
    }

    /**
     * Must be called before showProgressDialog or hideProgressDialog, because both use
     * progressDialog directly. The dialog cannot be dismissed by touching outside it or pressing
     * back.
     */
    public void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在检索数据，请稍候...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    @UiThread
    public void showProgressDialog() {
        progressDialog.show();
    }

    @UiThread
    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Creates the progress bar on first use and reuses it on later calls until hideProgress runs.
     */
    @UiThread
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // android.R.id.content is the frame that holds the activity's layout, so the bar is
            // drawn centered on top of the screen content.
            FrameLayout rootContainer = ((FrameLayout) findViewById(android.R.id.content));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;


            progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
            progressBar.setLayoutParams(lp);
            rootContainer.addView(progressBar);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    public void hideProgress() {
        // Removing the view and clearing the field means the next showProgress builds a new bar;
        // calling this when no bar is shown does nothing.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            FrameLayout rootContainer = ((FrameLayout) findViewById(android.R.id.content));
            rootContainer.removeView(progressBar);
            progressBar = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=false;
        switch (item.getItemId()) {
            // The toolbar's Up/home button closes the screen; every other id goes to the
            // superclass.
            case android.R.id.home:
                finish();
                result=true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
               break;
        }
        return result;
    }
}
