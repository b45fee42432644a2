/*
 * Makes a LinearLayout checkable by passing isChecked, setChecked and toggle to a child CheckBox
 * with id check_tv_cb, which the layout must contain.
 */
package com.evrotec.schooltrainorder.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.evrotec.schooltrainingorder.R;

public class ImageCheckedLayout extends LinearLayout implements Checkable{

    private  CheckBox cv;



    public ImageCheckedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // During inflation, children are usually added after the constructor returns, so this
        // lookup can return null; each method repeats it while the field is null.
        cv = (CheckBox)this.findViewById(R.id.check_tv_cb);

    }

    @Override
    public boolean isChecked() {
        if ( cv == null )
        {
            cv = (CheckBox)this.findViewById(R.id.check_tv_cb);
        }
        return cv.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        if ( cv == null )
        {
            cv = (CheckBox)this.findViewById(R.id.check_tv_cb);
        }
        cv.setChecked(checked);
    }

    @Override
    public void toggle() {
        if ( cv == null )
        {
            cv = (CheckBox)this.findViewById(R.id.check_tv_cb);
        }
        cv.toggle();
    }
}
