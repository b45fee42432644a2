/*
 * Binds one button from its layout once the views are injected and routes its clicks to this
 * fragment's onClick, which switches on the clicked view's id.
 */
package com.evrotec.schooltrainorder.fragment;

import android.view.View;
import android.widget.Button;

import com.evrotec.schooltrainingorder.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_notice)
public class OrderFragment extends BaseFragment implements View.OnClickListener {
    @ViewById(R.id.ratingBar1)
    Button btnNow;

    @AfterViews
    void onLoad() {
        btnNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()) {

       }
    }
}
