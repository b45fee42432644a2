/* Part of the plain stand-in for the UnionPay payment SDK: the screen that answers a payment. */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows nothing: it finishes at once with RESULT_OK and the pay_result it was started with.
 */
public class UPPayResultActivity extends Activity {

    static final String PAY_RESULT = "pay_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(PAY_RESULT, getIntent().getStringExtra(PAY_RESULT));
        setResult(RESULT_OK, data);
        finish();
    }
}
