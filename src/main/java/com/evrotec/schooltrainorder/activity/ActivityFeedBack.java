/*
 * Sends user feedback. commit checks that the title and note are non-empty, then feedBack posts
 * both through RestWebApi on a background thread. On success the UI thread shows a toast, sets
 * RESULT_OK and closes; exceptions go to the inherited Error and the screen stays open.
 */
package com.evrotec.schooltrainorder.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.RestWebApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_feedback)
public class ActivityFeedBack extends BaseActivity {
    @ViewById(R.id.et_title)
    EditText mTitle;
    @ViewById(R.id.et_note)
    EditText mNote;
    @ViewById(R.id.btn_commit)
    Button mCommit;
    private String title, note;

    @AfterViews
    void onLoad() {

    }

    @Click(R.id.btn_commit)
    void commit() {
        title = mTitle.getText().toString();
        note = mNote.getText().toString();
        // The title is checked before the note, so when both are empty only the title message
        // shows. Whitespace-only text is not an empty string and passes.
        if ("".equals(title)) {
            Toast.makeText(this, "标题不能为空！", Toast.LENGTH_SHORT).show();
            return;
        } else if ("".equals(note)) {
            Toast.makeText(this, "反馈内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            feedBack(title, note);
        }
    }

    @Background
    void feedBack(final String title, final String note) {
        try {
            RestWebApi rest = new RestWebApi();
            rest.User.feedBack(title, note);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ActivityFeedBack.this, "提交成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } catch (Exception e) {
            Error(e);
        }
    }
}
