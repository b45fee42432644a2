/*
 * Pays for a top-up through the UnionPay plugin: pay fetches a transaction number on a background
 * thread, startPay hands it to the plugin on the UI thread, and onPayResult reports the outcome.
 */
package com.evrotec.schooltrainorder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.app.RequestCode;
import com.evrotec.schooltrainorder.fragment.MyAccountFragment;
import com.evrotec.schooltrainorder.util.RestWebApi;
import com.unionpay.UPPayAssistEx;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;

/**
 * Top-up through UnionPay: the app's server hands out the transaction number, the payment
 * plugin reports back with request code UNIONPAY_RESULT, and a success refreshes the account tab.
 */
@EActivity(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity {

    /**
     * Background keeps the network call off the UI thread; startPay is a UiThread method, so the
     * plugin is started back on the UI thread.
     */
    @Click(R.id.btn_pay)
    @Background
    void pay() {
        try {
            showProgress();
            // The order number travels in the reply's message field.
            startPay(RestWebApi.get().Order.getOrderNo().getErrorMessage());
        } catch (Exception ex) {
            // Any failure, including a null reply, goes to Error and no payment is started.
            Error(ex);
        } finally {
            // Runs on both paths, so the progress shown at the start is always hidden.
            hideProgress();
        }
    }

    @UiThread
    void startPay(String tn) {
        // -1: the UnionPay plugin is not installed
        if (UPPayAssistEx.startPay(this, null, null, tn, "01") == -1) {
            ToastUtils.ok_cancel(this, "完成购买需要安装银联支付控件，是否安装？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirm, the static PayTestActivity helper starts the install,
                            // then the dialog closes.
                            PayTestActivity.installUPPayPlugin(RechargeActivity.this);
                            dialog.dismiss();
                        }
                    }, null);
        }
    }

    @OnActivityResult(RequestCode.UNIONPAY_RESULT)
    void onPayResult(Intent data) {
        // With no result data nothing is shown and no broadcast is sent.
        if (data == null) {
            return;
        }
        String payResult = data.getStringExtra("pay_result");
        // The literal comes first, so a missing pay_result extra simply does not match; an unknown
        // value also shows nothing.
        if ("success".equalsIgnoreCase(payResult)) {
            Message("支付成功！");
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(MyAccountFragment.ACTIONMONEY));
        } else if ("fail".equalsIgnoreCase(payResult)) {
            Message("支付失败！");
        } else if ("cancel".equalsIgnoreCase(payResult)) {
            Message("用户取消了支付");
        }
    }
}
