/*
 * A filter bar that shows the current city on a button, opens a drop-down area picker under it,
 * and starts the search screen. When built from a layout it subscribes to the CityManager
 * singleton, and it unsubscribes on detach. After view binding it shows whatever city is current,
 * so the label follows city changes made elsewhere.
 */
package com.evrotec.schooltrainorder.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evrotec.android.common.AndroidHelper;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.activity.BaseActivity;
import com.evrotec.schooltrainorder.activity.SearchActivity_;
import com.evrotec.schooltrainorder.util.CityInfo;
import com.evrotec.schooltrainorder.util.CityManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.city_filter_bar)
public class CityListFilterLayout extends LinearLayout implements CityManager.ICityChanged {

    @ViewById(R.id.btn_school_Filter_City)
    Button btn_school_Filter_City;

    PopupAreaSelect pop_area = null;

    public CityListFilterLayout(Context context) {
        super(context);
    }

    public CityListFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        CityManager.get().addOnCityChangedListener(this);
    }

    @AfterViews
    void onLoad() {
        this.onCityChanged(CityManager.get().getCurrentCity());
    }

    /**
     * The city manager outlives every screen, so a view that leaves its window stops listening.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CityManager.get().removeOnCityChangedListener(this);
    }

    @Click(R.id.btn_school_Filter_City_Select)
    void filterCity() {
        // The popup needs a BaseActivity; in any other context the cast below throws.
        assert (getContext() instanceof BaseActivity);
        // A new popup is built on each click; the arrow shows the collapse icon while it is open
        // and returns to the expand icon, with pop_area cleared, once it is dismissed.
        pop_area = new PopupAreaSelect((BaseActivity) getContext());
        pop_area.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop_area = null;
                AndroidHelper.setDrawableRight(btn_school_Filter_City, R.drawable.ic_action_expand_small);
            }
        });
        pop_area.showAsDropDown(btn_school_Filter_City, 0, 0);
        AndroidHelper.setDrawableRight(btn_school_Filter_City, R.drawable.ic_action_collapse_small);
    }

    @Click(R.id.btn_school_Filter_City_Query)
    void filterQuery() {
        Intent intent = new Intent(getContext(), SearchActivity_.class);
        getContext().startActivity(intent);
    }

    @Override
    @UiThread
    public void onCityChanged(CityInfo city) {
        if (city != null) {
            btn_school_Filter_City.setText(city.getArea_name());
        }
    }
}
