/*
 * Runs an update check through the Xiaomi market SDK with its own popup turned off and shows its
 * own dialogs instead. The listener matches the returned status against the values handled in the
 * switch. Status 0 asks whether to upgrade. Any other status gets an info dialog with the message
 * that status sets.
 */
package com.evrotec.schooltrainorder.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.baoyz.swipemenulistview.R;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

public class XiaomiAutoUpdate {

	public static void update(final Context context) {

		// One builder is shared by the info cases; each case that calls setMessage replaces the
		// default text before showing it.
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setIcon(R.drawable.ic_launcher);
		dialogBuilder.setTitle("系统更新");
		dialogBuilder.setMessage("当前系统版本是最新的。");
		dialogBuilder.setPositiveButton("OK", null);

		// Turning off the SDK's popup leaves the dialogs below as the only feedback the user sees.
		XiaomiUpdateAgent.setUpdateAutoPopup(false);
		XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 5:
					dialogBuilder.setMessage("获取本地安装应用信息失败");
					dialogBuilder.show();
					break;
				case 3:
					dialogBuilder.setMessage("当前没有网络连接。");
					dialogBuilder.show();
					break;
				// Shows the builder with its default message, set above, that the installed
				// version is the latest.
				case 1:
					dialogBuilder.show();
					break;
				case 4:
					dialogBuilder.setMessage("与服务器通讯失败，可稍后再试");
					dialogBuilder.show();
					break;
				case 0:// Change UI according to return message.
					AlertDialog.Builder builer = new AlertDialog.Builder(context);
					builer.setTitle("版本升级");
					builer.setIcon(R.drawable.ic_launcher);
					builer.setMessage("发现新版本,是否升级？");
					// Only the confirm button calls XiaomiUpdateAgent.arrange; cancel closes the
					// dialog and does nothing else.
					builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							XiaomiUpdateAgent.arrange();
						}
					});
					builer.setNegativeButton("取消", null);
					AlertDialog alertDialog = builer.create();
					alertDialog.show();
					break;
				}
			}
		});
		
		// The check starts only after the listener is registered, so its result reaches the
		// dialogs above.
		XiaomiUpdateAgent.update(context);
	}
}
