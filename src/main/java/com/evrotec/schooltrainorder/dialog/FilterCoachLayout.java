/*
 * Popup content with a single text box for the coach filter. On load the box is prefilled with the
 * coach stored in FilterArgs. Submit passes the typed text to the listener, and clear only calls
 * onCancel. The layout never writes FilterArgs itself, so storing or clearing the choice is up to
 * the listener; with no listener set, both buttons do nothing.
 */
package com.evrotec.schooltrainorder.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evrotec.schooltrainingorder.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.filter_coach)
public class FilterCoachLayout extends LinearLayout {

    public interface OnSelectListener {
        void onSelect(String text);
        void onCancel();
    }

    OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public FilterCoachLayout(Context context) {
        super(context);
    }

    public FilterCoachLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Click(R.id.txt_submit)
    void submit_click() {
        if(onSelectListener!=null) {
            // Text is passed as typed; an empty box gives an empty string.
            onSelectListener.onSelect(editText.getText().toString());
        }
    }

    @Click(R.id.txt_clear)
    void clear_click() {
        if(onSelectListener!=null) {
            onSelectListener.onCancel();
        }
    }

    @ViewById(R.id.editText)
    EditText editText;

    @AfterViews
    void onLoad(){
        editText.setText(FilterArgs.get().getSelectedCoach());
    }
}
