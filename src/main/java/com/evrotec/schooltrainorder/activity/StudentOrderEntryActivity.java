/*
 * Shows one school's details and takes a student's sign-up for it. The school arrives as a JSON
 * string extra and is parsed into a SchoolInfo once the views are bound, then shown on the UI
 * thread. On submit, the name and phone are checked first. A StudentOrderEntry is then built from
 * the three text fields plus the school's id and sent through the REST helper on a background
 * thread. The screen closes only after that call returns without throwing, and the parsed
 * schoolInfo is the state that display and submit share.
 */
package com.evrotec.schooltrainorder.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evrotec.android.common.util.ScreenUtils;
import cn.evrotec.android.common.util.StringUtils;
import cn.evrotec.android.common.util.ToastUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.evrotec.drivingorder.beans.SchoolInfo;
import com.evrotec.drivingorder.beans.StudentOrderEntry;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_student_order_entry)
public class StudentOrderEntryActivity extends BaseActivity {

    @ViewById(R.id.img_school_order_entry)
    ImageView img_school_order_entry;
    @ViewById(R.id.txt_school_name_order_entry)
    TextView txt_school_name_order_entry;
    @ViewById(R.id.txt_school_tel_order_entry)
    TextView txt_school_tel_order_entry;
    @ViewById(R.id.txt_school_addr_order_entry)
    TextView txt_school_addr_order_entry;
    @ViewById(R.id.txt_school_order_entry_user_phone)
    EditText txt_school_order_entry_user_phone;
    @ViewById(R.id.txt_school_order_entry_user_name)
    EditText txt_school_order_entry_user_name;
    @ViewById(R.id.txt_school_order_entry_remark)
    EditText txt_school_order_entry_remark;


    /**
     * JSON text of the chosen school, passed in by the launching screen under the key school_info;
     * onLoad parses it.
     */
    @Extra("school_info")
    String school_info_json;

    /**
     * Stays null if parsing fails; nothing is then displayed, and a later submit fails inside
     * OrderEntry's try and is reported through Error.
     */
    SchoolInfo schoolInfo;

    RestWebApi rest = new RestWebApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void onLoad(){
        // Parsing runs after view binding because displayData writes into the bound views;
        // malformed JSON raises an IOException, which is reported, and retriveData is never
        // reached.
        ObjectMapper mapper = new ObjectMapper();
        try {
            schoolInfo = mapper.readValue(school_info_json,new TypeReference<SchoolInfo>(){});
            retriveData();
        } catch (IOException e) {
            Error(e);
        }
    }

    /**
     * Runs on a worker thread and hands the drawing to displayData, which runs on the UI thread,
     * with the progress indicator shown around that hand-off.
     */
    @Background
    void retriveData(){
        try {
            showProgress();
            displayData(schoolInfo);
        }
        catch (Exception ex)
        {
            Error(ex);
        }finally {
            hideProgress();
        }
    }

    @UiThread
    void displayData(SchoolInfo info){
        int w = (int)ScreenUtils.dpToPx(this,80);
        int h = (int)ScreenUtils.dpToPx(this,120);

        // centerInside keeps the aspect ratio and fits the whole image within w by h. A school
        // without a picture address has no picture to load.
        if (!StringUtils.isEmpty(info.getImgUrl()))
            Picasso.with(this).load(info.getImgUrl()).resize(w,h)
                    .centerInside().into(img_school_order_entry);
        txt_school_name_order_entry.setText("名称："+info.getSchoolName());
        // An empty phone or address shows the label alone instead of appending an empty or null
        // value.
        txt_school_tel_order_entry.setText(StringUtils.isEmpty(info.getTel())?"电话：":"电话："+info.getTel());
        txt_school_addr_order_entry.setText(StringUtils.isEmpty(info.getSchoolAddr())?"地址："
                :"地址："+info.getSchoolAddr());

    }

    @Click(R.id.btn_school_order_entry)
    void btn_school_order_entry(){
        // Name and phone are both required and the remark is optional; with either empty, for
        // example a phone but a blank name, only a toast asking for both appears and no request is
        // sent.
        String phone = txt_school_order_entry_user_phone.getText().toString();
        String name = txt_school_order_entry_user_name.getText().toString();
        if(StringUtils.isEmpty(name) || StringUtils.isEmpty(phone))
        {
            ToastUtils.Message("请输入联系人和电话");
        }
        else{
            OrderEntry();
        }
    }

    @Background
    void OrderEntry(){
        try{
            showProgress();

            StudentOrderEntry orderEntry = new StudentOrderEntry();
            orderEntry.setPhone(txt_school_order_entry_user_phone.getText().toString());
            orderEntry.setStudentName(txt_school_order_entry_user_name.getText().toString());
            orderEntry.setRemark(txt_school_order_entry_remark.getText().toString());
            orderEntry.setSchool_id(schoolInfo.getSchool_id());

            // Any exception from the call skips finish and the success message and goes to Error;
            // the finally block hides the progress on both paths.
            rest.User.studentOrderEntry(orderEntry);
            finish();
            Message("报名成功");
        }
        catch (Exception ex)
        {
            Error(ex);
        }
        finally {
            hideProgress();
        }
    }

}
