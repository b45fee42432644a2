/*
 * Lets the user rate a coach for one reservation. It fills the screen with the coach's details and
 * any earlier rating, then sends the three scores and a comment. The coachName extra is shown
 * immediately. backForCoach then loads the coach and the existing appraisal for resId off the main
 * thread, and displayData fills the views. The save button copies the rating bars into the shared
 * rate object and saveRating sends it, closing the screen with RESULT_OK on success.
 */
package com.evrotec.schooltrainorder.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.evrotec.android.common.util.ScreenUtils;
import cn.evrotec.android.common.util.StringUtils;
import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.drivingorder.beans.AppraisalInfo;
import com.evrotec.drivingorder.beans.CoachInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.CodeUtil;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_comment)
public class CommentActivity extends BaseActivity {
    @Extra("ayId")
    String ayId;
    @Extra("coachId")
    String coachId;
    @Extra("coachName")
    String coachName;
    /**
     * Reservation id: it is used to load the existing appraisal and is written into the one being
     * saved.
     */
    @Extra("resId")
    int resId;
    private RestWebApi rest = new RestWebApi();
    private CoachInfo info;
    /**
     * Holds the appraisal loaded for resId, or null. rating_coach reuses it, so a saved rating
     * updates the loaded object.
     */
    private AppraisalInfo rate;

    @ViewById(R.id.imgCoach)
    ImageView imgCoach;

    @ViewById(R.id.ratingBar1)
    RatingBar ratingBar1;
    @ViewById(R.id.ratingBar2)
    RatingBar ratingBar2;
    @ViewById(R.id.ratingBar3)
    RatingBar ratingBar3;

    @ViewById(R.id.txtCoachName)
    TextView txtCoachName;

    @ViewById(R.id.txtCoachSex)
    TextView txtCoachSex;

    @ViewById(R.id.txtCarModel)
    TextView txtCarModel;

    @ViewById(R.id.txtCoachType)
    TextView txtCoachType;
    @ViewById(R.id.txt_comment)
    TextView txt_comment;

    @AfterViews
    void onLoad() {
        txtCoachName.setText("姓名：" + coachName);
        backForCoach(coachId);
    }

    /**
     * displayData always runs from the finally block; when a call throws, it also runs once
     * earlier with the exception message. If info is still null, that message is shown as a toast.
     */
    @Background
    void backForCoach(String cid) {
        try {
            showProgress();
            info = rest.Coach.requestCoach(cid);

            rate = rest.Coach.requestRate(resId);
        } catch (Exception e) {
            displayData(e.getMessage());
            e.printStackTrace();
        } finally {
            hideProgress();
            displayData(null);
        }
    }

    @UiThread
    void displayData(String msg) {
        if (info == null) {
            ToastUtils.Message("" + msg);
        } else {
            try {
                // The photo is loaded only when a URL is present; otherwise the layout's image
                // stays.
                if (!StringUtils.isEmpty(info.getPic())) {
                    int width = (int) ScreenUtils.dpToPx(CommentActivity.this, 90);
                    int height = (int) ScreenUtils.dpToPx(CommentActivity.this, 100);
                    Picasso.with(CommentActivity.this)
                            .load(info.getPic())
                            .resize(width, height)
                            .centerInside().into(imgCoach);
                }

                txtCoachName.setText("姓名：" + info.getCoachName());
                txtCoachSex.setText("电话：" + info.getPhone());
                txtCarModel.setText(String.format("评教：%s次", info.getAssess_cnt()));
                // A count of zero or below means there are no scores to show, so codeScore and the
                // score text are skipped.
                if (info.getAssess_cnt() <= 0) {
                    txtCoachType.setText("暂无评价");
                } else {
                    CodeUtil.codeScore(info);
                    txtCoachType.setText("态度："
                            + info.getAttiude() + "分 素质:" + info.getTeaching_quality() + "分 水平:" + info.getTeaching_stardards() + "分");
                }
                if (rate != null) {
                    // Bar 2 maps to teaching_stardards and bar 3 to teaching_quality; rating_coach
                    // writes them back the same way, so both places must change together.
                    ratingBar1.setRating(rate.getAttiude());
                    ratingBar2.setRating(rate.getTeaching_stardards());
                    ratingBar3.setRating(rate.getTeaching_quality());
                    txt_comment.setText(rate.getMsg());
                }
            } catch (Exception ex) {
                Error(ex);
            }
        }
    }

    @Click(R.id.rating_coach)
    public void rating_coach(View v) {
        // Saving needs the coach to have loaded, so a failed or unfinished load blocks it.
        if (info == null) {
            ToastUtils.Message("未检索出教练信息，暂时无法保存。");
        } else {
            try {
                if (rate == null) {
                    rate = new AppraisalInfo();
                }
                rate.setReservation_id(resId);
                rate.setAttiude(ratingBar1.getRating());
                rate.setTeaching_stardards(ratingBar2.getRating());
                rate.setTeaching_quality(ratingBar3.getRating());
                rate.setSatisfaction("默认");
                rate.setMsg(txt_comment.getText().toString());
                saveRating(rate);
            } catch (Exception ex) {
                ToastUtils.Message("保存错误:" + ex.getMessage());
            }
        }
    }

    @Background
    void saveRating(AppraisalInfo rate) {
        try {
            showProgress();
            rest.Coach.rateCoach(rate);
            // Reached only if rateCoach returns without throwing; on failure the screen stays open
            // with the entered scores.
            endActivity();
        } catch (Exception e) {
            Error(e);
        } finally {
            hideProgress();
        }

    }

    @UiThread
    void endActivity() {
        Message("评价成功");
        // RESULT_OK tells the calling screen that a rating was saved.
        setResult(RESULT_OK);
        finish();
    }
}
