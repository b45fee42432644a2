/*
 * Lets the user change their nickname. Save closes the keyboard and rejects an empty entry with a
 * toast; otherwise settingNickName sends the name to the server in the background. It then updates
 * the cached student info and, on the UI thread, shows success, returns RESULT_OK and finishes. On
 * failure the error is reported and the screen stays open.
 */
package com.evrotec.schooltrainorder.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evrotec.android.common.AndroidHelper;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.RestWebApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_nickname)
public class SettingNickNameActivity extends BaseActivity{

    @ViewById(R.id.btn_save)
    Button mSave;
    @ViewById(R.id.et_nickname)
    EditText nickName;

    private String mNickName;

    @AfterViews
    void onLoad(){

    }


    @Click(R.id.btn_save)
    void saveNickName(View view){
        AndroidHelper.CloseInputMethod(view);
        mNickName = nickName.getText().toString();
        // Only an exactly empty string is rejected; whitespace-only names are sent.
        if( mNickName.equals("") ) Toast.makeText( this,"昵称不能为空",Toast.LENGTH_SHORT ).show();
       else settingNickName( mNickName );

    }

    @Background
    void settingNickName(String nickName){
        try{
            RestWebApi rest = new RestWebApi() ;

            rest.User.setNickName( nickName );
            // The cached student info is updated only after the server call returns without an
            // exception, so a caller seeing RESULT_OK can read the new name.
            SchoolOrderApp.getInstance().getStudentInfo().setNickname( nickName );
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    Toast.makeText( SettingNickNameActivity.this,"修改成功",Toast.LENGTH_SHORT ).show();
                    setResult( RESULT_OK );
                    finish();
                }
            } );
        }
        catch (Exception e){
            Error(e);
            e.printStackTrace();
        }

    }
}
