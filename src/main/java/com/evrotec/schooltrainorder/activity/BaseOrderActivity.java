/*
 * Shared base for booking screens. It binds the coach photo, order detail text views and the order
 * button by id, then loads the coach record and the school's notice text. retriveOrderData fetches
 * both on a background thread, stores the coach in coachInfo for getCoachInfo, and then shows the
 * notice and the coach photo on the UI thread.
 */
package com.evrotec.schooltrainorder.activity;

import android.widget.Button;
import android.widget.TextView;

import cn.evrotec.android.common.util.ScreenUtils;

import com.evrotec.drivingorder.beans.CoachInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.loopj.android.image.SmartImageView;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class BaseOrderActivity extends BaseActivity {
    @ViewById(R.id.imgCoach)
    SmartImageView imgCoach;

    @ViewById(R.id.txt_date_coach)
    TextView txtCoach;

    @ViewById(R.id.txt_date_class)
    TextView txtClass;
    @ViewById(R.id.txt_date_alert)
    TextView txt_date_alert;
    @ViewById(R.id.txt_date_type)
    TextView txtCarType;

    @ViewById(R.id.txt_date_shijian)
    TextView txtShijian;
    @ViewById(R.id.txt_date_km)
    TextView txtKm;


    @ViewById(R.id.txt_date_riqi)
    TextView txtRiqi;


    @ViewById(R.id.txt_date_remain)
    TextView txtRemain;

    @ViewById(R.id.txt_date_cost)
    TextView txtCost;
    @ViewById(R.id.txt_pzh)
    TextView txt_pzh;

    @ViewById(R.id.btn_date_now)
    Button btnOrder;

    /**
     * Set by retriveOrderData; stays null until that load succeeds, so callers of getCoachInfo
     * must handle null.
     */
    CoachInfo coachInfo;

    CoachInfo getCoachInfo() {
        return coachInfo;
    }

    /**
     * Both server calls run on a background thread. If either throws, the UI update is skipped and
     * the error is shown as a toast. The progress bar is hidden in every case.
     */
    @Background
    void retriveOrderData(String cid, int school_id) {
        try {
            showProgress();
            coachInfo = RestWebApi.get().Coach.requestCoach(cid);
            final String hint=RestWebApi.get().School.getSchoolHint(school_id);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txt_date_alert.setText(hint);
                    // 100 x 85 dp is converted to pixels so Picasso resizes the photo to fit that
                    // box. centerInside keeps its aspect ratio.
                    int width = (int) ScreenUtils.dpToPx(BaseOrderActivity.this, 100);
                    int height = (int) ScreenUtils.dpToPx(BaseOrderActivity.this, 85);
                    Picasso.with(BaseOrderActivity.this)
                            .load(coachInfo.getPic()).error(R.drawable.empty_user)
                            .placeholder(R.drawable.empty_user).resize(width, height)
                            .centerInside().into(imgCoach);
                }
            });
        } catch (Exception e) {
            Error(e);
        } finally {
            hideProgress();
        }
    }
}
