/*
 * Shows the user's feedback messages, newest first, and lets the user delete one by swiping a row
 * or add one through another screen. After the views are bound, onLoad builds the adapter and
 * swipe menu and starts getFeedBackList, which calls the web API off the main thread and hands the
 * list to displayData. Deleting an item and adding one both go through the server first; the
 * adapter is changed only after the call succeeds (delete) or after the add screen returns
 * RESULT_OK (reload). The adapter field is shared by all of these paths and is only modified on
 * the UI thread.
 */
package com.evrotec.schooltrainorder.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import com.example.admin.swipemenulistview.SwipeMenu;
import com.example.admin.swipemenulistview.SwipeMenuCreator;
import com.example.admin.swipemenulistview.SwipeMenuItem;
import com.example.admin.swipemenulistview.SwipeMenuListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.evrotec.drivingorder.beans.FeedBackMessage;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.app.RequestCode;
import com.evrotec.schooltrainorder.util.RestWebApi;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.list_feedback)
public class Activityfeedbacklist extends BaseActivity {

    /**
     * Holds the rows shown in mListView; each delete or reload replaces or removes entries here.
     */
    Feedbackadapter adapter;

    RestWebApi rest = new RestWebApi();


    @ViewById(R.id.listView)
    SwipeMenuListView mListView;

    @AfterViews
    void onLoad() {
        // The adapter must exist before getFeedBackList starts, because the background load ends
        // by clearing and filling this adapter.
        adapter = new Feedbackadapter(this, R.layout.item_feedback_message);

        getFeedBackList();
        
        registerForContextMenu(mListView);

        mListView.setAdapter(adapter);

        // Every row gets the same single-item swipe menu, so its item always sits at index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // The width is given in dp and converted, so the delete button is the same
                // physical size on any screen density.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the position of the tapped item within the swipe menu; 0 is the delete
                // item added above.
                switch (index) {
                    case 0:
                        delete(position);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


    }
    /**
     * Runs when the add-feedback screen started from the options menu returns; only a successful
     * add triggers a full reload.
     */
    @OnActivityResult(RequestCode.FEED_BACK)
    void onAddFeedbackSuccess(int result) {
        if (result == RESULT_OK) {
            getFeedBackList();
        }
    }

    /**
     * Runs off the main thread because the server call blocks. pos is the adapter position of the
     * swiped row.
     */
    @Background
    void delete(int pos) {
        FeedBackMessage item = adapter.getItem(pos);
        try {
            String feedback_id = item.getId() + "";
            rest.User.deleteFeedBack(feedback_id);
            // The row is removed only after the server call returns without throwing; if it
            // throws, the list stays unchanged and the error is shown as a toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.remove(item);
                }
            });
        } catch (Exception e) {
            Error(e);
        }
    }

    @ItemClick(R.id.listView)
    void item_click(FeedBackMessage item) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item id 1 is matched in onOptionsItemSelected to open the add-feedback screen.
        menu.add(Menu.NONE, 1, 1, "增加").setIcon(R.drawable.ic_control_point_grey600_48dp)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Started for a result so that onAddFeedbackSuccess can reload the list when the
                // user saves new feedback.
                Intent intent = new Intent(this, ActivityFeedBack_.class);
                startActivityForResult(intent, RequestCode.FEED_BACK);
                break;
        }
        return super.onOptionsItemSelected(item);
    }




    /**
     * Loads the full list from the server on a background thread. A null result leaves the current
     * list as it is, and an exception is shown through Error.
     */
    @Background
    void getFeedBackList() {
        try {
            try {
                RestWebApi rest = new RestWebApi();

                final List<FeedBackMessage> result = rest.User.getFeedBackList();
                if (result != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayData(result);
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
                Error(e);
            }
        } finally {

        }
    }

    @UiThread
    void displayData(final List<FeedBackMessage> result) {
        // newest feedback first
        Collections.sort(result, new Comparator<FeedBackMessage>() {
            @Override
            public int compare(FeedBackMessage lhs, FeedBackMessage rhs) {
                // rhs is compared to lhs, so the order is descending: a message at 11:00 sorts
                // ahead of one at 10:00 on the same day.
                return rhs.getFeedback_time().compareTo(lhs.getFeedback_time());
            }
        });
        // Clearing before adding replaces the whole list, so a reload after an add does not
        // duplicate older rows.
        adapter.clear();
        adapter.addAll(result);
    }

    private int dp2px(int dp) {
        // Converts dp to pixels with the display density; for example, at density 2.0, 90 dp gives
        // 180 px. The cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }




    class Feedbackadapter
            extends QuickAdapter<FeedBackMessage> {
        /**
         * One formatter per adapter, used only in convert on the UI thread; times are shown to the
         * minute.
         */
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        public Feedbackadapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, FeedBackMessage item) {

            helper.setText(R.id.feedback_time, dateformat.format(item.getFeedback_time()));
            helper.setText(R.id.feedback_title, item.getTitle());
            helper.setText(R.id.feedback_note, item.getNote());

        }

    }

}
