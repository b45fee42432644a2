/* Stand-in for the app maker's helper library, which no registry serves. */
package cn.evrotec.android.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.evrotec.android.common.MainApplication;

public class ToastUtils {

    /**
     * Short toast built with the application context; call it on the UI thread.
     */
    public static void Message(String msg) {
        Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows msg with 确定 (ok) and 取消 (cancel); a null listener just dismisses.
     */
    public static void ok_cancel(Context context, String msg,
            DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", ok)
                .setNegativeButton("取消", cancel)
                .show();
    }
}
