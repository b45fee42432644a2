/*
 * A test screen that reuses the login layout to try a UnionPay payment. The login button fetches a
 * transaction number over HTTP on a background thread, then on the UI thread hands it to
 * UPPayAssistEx.startPay with serverMode. If the plugin is missing, the user is offered an install
 * from an APK bundled in assets. The payment outcome comes back through onActivityResult and is
 * shown in a dialog.
 */
package com.evrotec.schooltrainorder.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.app.RequestCode;
import com.unionpay.UPPayAssistEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@EActivity(R.layout.activity_login)
public class PayTestActivity extends BaseActivity {

    /**
     * Passed unchanged as the last argument of UPPayAssistEx.startPay.
     */
    String serverMode = "01";

    @Click(R.id.btn_login)
    void login_click() {
        startPay();
    }


    /**
     * Copies the bundled plugin APK from assets into the app's files directory, world-readable so
     * the package installer can open it, and then launches the installer on it through a file:
     * URI. Returns true only when the copy finished and the installer intent was started; an
     * IOException prints its trace and returns false.
     */
    public static boolean installUPPayPlugin(Context ctx) {
        boolean isPluginFileExit = false;

        try {
            InputStream open = ctx.getAssets().open("UPPayPluginExStd.apk");
            FileOutputStream out = ctx.openFileOutput("UPPayPluginExStd.apk",
                    Context.MODE_WORLD_READABLE);
            byte[] buffer = new byte[1024];
            int readed = 0;
            // read returns -1 at end of stream, so copying stops there; each chunk is at most 1024
            // bytes.
            while ((readed = open.read(buffer)) > 0) {
                out.write(buffer, 0, readed);
            }
            out.close();
            open.close();

            String filesDir = ctx.getFilesDir().getAbsolutePath();
            String pluginPath = filesDir + File.separator + "UPPayPluginExStd.apk";
            if (filesDir != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(
                        Uri.parse("file:" + pluginPath),
                        "application/vnd.android.package-archive");
                ctx.startActivity(intent);
                isPluginFileExit = true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return isPluginFileExit;
    }

    @Background
    void startPay() {
        try {
            showProgress();
            String tn_url = "http://203.0.113.10:8080/sim/gettn";
            RestTemplate rest = new RestTemplate();
            // All default converters are removed and replaced by one UTF-8 string converter, so
            // the response body is read as plain text and nothing else.
            rest.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
            rest.getMessageConverters().clear();
            StringHttpMessageConverter converter = new StringHttpMessageConverter(Charset.forName("utf-8"));
            rest.getMessageConverters().add(converter);
            // The whole response body is used as the transaction number for startPay.
            final String tn = rest.getForObject(tn_url, String.class);
            // startPay and the install prompt are posted to the UI thread because they open
            // screens and dialogs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // -1: the UnionPay plugin is not installed
                    if (UPPayAssistEx.startPay(PayTestActivity.this, null, null, tn, serverMode) == -1) {
                        // Cancel has a null listener, so only confirming copies and installs the
                        // plugin.
                        ToastUtils.ok_cancel(PayTestActivity.this, "完成购买需要安装银联支付控件，是否安装？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        installUPPayPlugin(PayTestActivity.this);
                                        dialog.dismiss();
                                    }
                                }, null);
                    }
                }
            });

        } catch (Exception ex) {
            Error(ex);
        } finally {
            hideProgress();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results tagged with RequestCode.UNIONPAY_RESULT are handled; other request codes
        // are ignored.
        if (requestCode == RequestCode.UNIONPAY_RESULT) {
            // A result with no data intent produces no dialog.
            if (data == null) {
                return;
            }
            String msg = "";
            // pay_result is compared without regard to case against three values; any other value
            // leaves msg empty, and the dialog is still shown with no text.
            String payResult = data.getExtras().getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                msg = "支付成功！";
            } else if (payResult.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            } else if (payResult.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("支付结果通知");
            builder.setMessage(msg);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

    }
}
