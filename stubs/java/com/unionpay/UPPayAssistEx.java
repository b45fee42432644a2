/* Plain stand-in for the UnionPay payment SDK, which no registry serves: a billing stand-in that answers unpaid. */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Payment entry point. No payment is made: the result comes back to the caller's
 * onActivityResult (request code 10, extra pay_result) as "fail".
 */
public class UPPayAssistEx {

    private static String nextResult = "fail";

    /**
     * Returns 0 (plugin present) and starts UPPayResultActivity for result, which answers the
     * pay_result for this call.
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn,
            String mode) {
        // Unlike the real SDK, which hands tn and mode to its payment plugin, this stub ignores
        // every argument except activity.
        Intent intent = new Intent(activity, UPPayResultActivity.class);
        intent.putExtra(UPPayResultActivity.PAY_RESULT, nextResult);
        nextResult = "fail";
        activity.startActivityForResult(intent, 10);
        return 0;
    }

    /**
     * For tests only: the pay_result ("success", "fail", "cancel") of the next startPay call.
     * Later calls answer "fail" again.
     */
    public static void setNextPayResult(String payResult) {
        nextResult = payResult;
    }
}
