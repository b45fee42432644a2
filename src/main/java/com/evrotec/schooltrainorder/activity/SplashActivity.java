/*
 * Splash screen that loads app settings in the background and then routes the user. It opens the
 * main screen when the minimum version check passes, a login id and password are saved, and
 * logging in with them succeeds. Otherwise it opens the login screen. If loading the settings
 * fails, it shows the message and closes without opening another screen.
 */
package com.evrotec.schooltrainorder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;

import cn.evrotec.android.common.util.StringUtils;
import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.AppSetting;
import com.evrotec.schooltrainorder.util.RestWebApi;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_splash)
@Fullscreen
@WindowFeature(Window.FEATURE_NO_TITLE)
public class SplashActivity extends Activity
{
    /**
     * Pause after an error message before the splash closes.
     */
    private static final long SPLASH_DELAY_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        /**
         * 显示闪屏页面，顺便预加载数据
         */
        loadConfigFromServer();
    }

    @Background
    void loadConfigFromServer()
    {
        try
        {
            AppSetting.init();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            error( ex.getMessage() );
            // Skips the login routing, so after a settings failure only error runs and no next
            // screen opens.
            return;
        }

        /**
         * 检查是否已经登录，如没有登录，跳转至登录页面，否则直接进入主页面
         */
        try
        {
            boolean flag = AppSetting.checkMinVersion();
            // Any false check leads to the login screen; an exception thrown by userLogin is
            // caught below and also leads there.
            if (flag && !StringUtils.isEmpty( AppSetting.getLogin_id() ) && !StringUtils.isEmpty( AppSetting.getLoginPassword() ))
            {
                RestWebApi.get().User.userLogin( AppSetting.getLogin_id(),AppSetting.getLoginPassword() );
                startMainActivity();
            }
            else
                startLoginActivity();
        }
        catch (Exception e)
        {
            startLoginActivity();
        }
    }

    @UiThread
    void error(String msg)
    {
        ToastUtils.Message( msg );
        // Blocks the UI thread for one second before closing.
        SystemClock.sleep( SPLASH_DELAY_MILLIS );
        finish();
    }

    @UiThread
    void startMainActivity()
    {
        Intent intent = new Intent(this, NewMainActivity_.class);
        startActivity( intent );
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return to it.
        finish();
    }

    @UiThread
    void startLoginActivity()
    {
        Intent intent = new Intent(this, LoginActivity_.class);
        startActivity( intent );
        finish();
    }

}
