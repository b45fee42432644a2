/*
 * Binds an activity to the message center layout through AndroidAnnotations and implements the
 * ListView pull-to-refresh callback, whose body takes no action.
 */
package com.evrotec.schooltrainorder.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evrotec.schooltrainingorder.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_message_center)
public class MessageCenterActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
