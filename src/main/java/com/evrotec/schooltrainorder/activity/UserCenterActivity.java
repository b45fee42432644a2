/*
 * Displays the signed-in student's profile (photo, nickname, name, phone and ID number) from the
 * app-wide student info. Tapping the nickname button opens the nickname screen for a result. When
 * that screen returns, the nickname is reread from the same shared object, so the change travels
 * through that object and not through the result intent.
 */
package com.evrotec.schooltrainorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evrotec.android.common.util.ScreenUtils;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.app.RequestCode;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_usercenter)
public class UserCenterActivity extends BaseActivity {

    @ViewById(R.id.imgPhoto)
    ImageView userPhoto;

    @ViewById(R.id.txt_nickname)
    TextView nickName;

    @ViewById(R.id.txt_userName)
    TextView userName;
    @ViewById(R.id.txt_user_phone)
    TextView userPhone;
    @ViewById(R.id.txt_usercard_id)
    TextView userCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @AfterViews
    void onLoad(){

        // The photo is loaded only when the student has a picture, scaled to fit within 90 by 100
        // dp while keeping its aspect ratio.
        if(SchoolOrderApp.getInstance().getStudentInfo().getPic() != null)
        {
            int w = (int) ScreenUtils.dpToPx(this, 90);
            int h = (int) ScreenUtils.dpToPx(this, 100);
            Picasso.with(this).load(SchoolOrderApp.getInstance().getStudentInfo().getPic()).resize(w,h).centerInside().into(userPhoto);
        }

        // A null nickname shows a prompt inviting the user to tap and set one.
        if (SchoolOrderApp.getInstance().getStudentInfo().getNickname() == null ){
            nickName.setText("点击设置昵称");
        }
        else{
            nickName.setText(SchoolOrderApp.getInstance().getStudentInfo().getNickname());
        }

        userName.setText(SchoolOrderApp.getInstance().getStudentInfo().getName());
        userPhone.setText(SchoolOrderApp.getInstance().getStudentInfo().getPhone());
        userCardId.setText(SchoolOrderApp.getInstance().getStudentInfo().getSfz_no());
    }

    @Click(R.id.btn_setting_NickName)
    void settingNickName(){
        Intent intent = new Intent(this,SettingNickNameActivity_.class);
        startActivityForResult(intent, RequestCode.SETTING_NICKNAME);
    }

    /**
     * Runs for this request code whatever the result code, including a cancel, and ignores any
     * returned data.
     */
    @OnActivityResult(RequestCode.SETTING_NICKNAME)
    void onNickNameResult(){
        nickName.setText(SchoolOrderApp.getInstance().getStudentInfo().getNickname());
    }

}
