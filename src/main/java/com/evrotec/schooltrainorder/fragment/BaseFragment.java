/*
 * Base fragment with shared UI helpers: it forces the host activity into portrait, shows messages
 * and errors as toasts on the UI thread, and manages three busy indicators. These are a modal
 * progress dialog, a large spinner added to the activity's content frame, and a progress action
 * view on a menu item. The spinner is built lazily by showProgress and removed and nulled by
 * hideProgress, so every show after a hide builds a new one. createProgressDialog must run before
 * showProgressDialog or hideProgressDialog, because both use the field directly.
 */
package com.evrotec.schooltrainorder.fragment;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ProgressBar;

import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.schooltrainingorder.R;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class BaseFragment extends Fragment{

	protected ProgressBar progressBar = null;
	protected ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs in every subclass's onCreate, so any fragment built on this base locks its activity
		// to portrait.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}


	@UiThread
	protected void Message(String msg)
	{
		ToastUtils.Message(msg);
	}

	/**
	 * Uses toString when the exception has no message, so the toast still shows at least the
	 * exception's class name.
	 */
	protected void Error(Exception ex)
	{
		ex.printStackTrace();
		Error(ex.getMessage()==null?ex.toString():ex.getMessage());
	}
	@UiThread
	protected void Error(String msg)
	{
		ToastUtils.Message(msg);
	}
	
	public void createProgressDialog(){
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在更新...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
	}
	@UiThread
	public void showProgressDialog(){
		progressDialog.show();
	}
	@UiThread
	public void hideProgressDialog(){
		progressDialog.dismiss();
	}

	@UiThread
	public void showProgress(){
		if(progressBar!=null )
			progressBar.setVisibility(View.VISIBLE);
		else 
		{
			FrameLayout rootContainer = (FrameLayout) getActivity().findViewById(android.R.id.content);  
			// Matching the parent's height and centering the spinner places it in the middle of
			// the content frame.
			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			progressBar = new ProgressBar(getActivity(),null,android.R.attr.progressBarStyleLarge);
			progressBar.setLayoutParams(lp);
			rootContainer.addView(progressBar);	
			progressBar.setVisibility(View.VISIBLE);
		}
	}	
	@UiThread
	public void hideProgress(){
		// Detaching the view and clearing the field makes the next showProgress build and attach a
		// new spinner.
		if(progressBar!=null)
		{
			progressBar.setVisibility(View.GONE);
			FrameLayout rootContainer = (FrameLayout) getActivity().findViewById(android.R.id.content);
			rootContainer.removeView(progressBar);
			progressBar = null;
		}		
	}

	public void onDestroy() {
		super.onDestroy();
		// Here the spinner is only hidden and the reference dropped; it is not removed from the
		// content frame.
		if(progressBar!=null){
			progressBar.setVisibility(View.GONE);
			progressBar = null;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Hides the spinner while this fragment is not marked visible to the user and shows it
		// again once it is.
		if(progressBar!=null)
		{
			if(isVisibleToUser == false){
				progressBar.setVisibility(View.GONE);
			}
			else {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * Set in onCreateOptionsMenu; while it is still null, setLoadingState does nothing.
	 */
	MenuItem mProgressMenu;
	@UiThread
	void showMenuProgress(){
		setLoadingState(true);
	}
	@UiThread
	void hideMenuProgress(){
		setLoadingState(false);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
		mProgressMenu = menu.findItem(R.id.menu_progress);
	}
	
	
	
	/**
	 * When true, puts the action_progress layout in as the item's action view and shows the item;
	 * when false, hides the item and clears its action view.
	 */
	public void setLoadingState(boolean refreshing) {
		if(mProgressMenu!=null)
		{
			if (refreshing) {
				mProgressMenu.setActionView(R.layout.action_progress);
				mProgressMenu.setVisible(true);
			}
			else {
				mProgressMenu.setVisible(false);
				mProgressMenu.setActionView(null);
			}
		}		
	}
}
