/*
 * Shows the areas under the current city as a drop-down and applies a tapped one through
 * CityManager. The list is read once in the constructor, so a popup kept after the city changes
 * still shows the old areas. Picking an area closes the popup, then a worker thread sets the city
 * while the activity shows its progress, and any failure goes to the activity's Error. The other
 * button leaves the list and opens the city-changing screen.
 */
package com.evrotec.schooltrainorder.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.activity.ActivityChangeCity_;
import com.evrotec.schooltrainorder.activity.BaseActivity;
import com.evrotec.schooltrainorder.util.CityInfo;
import com.evrotec.schooltrainorder.util.CityManager;

/**
 * Drop-down list of the areas of the current top-level city (the first row is the whole city),
 * with an entry that opens the city list.
 */
public class PopupAreaSelect extends PopupWindow {

    BaseActivity activity;
    QuickAdapter<CityInfo> adapter;

    public PopupAreaSelect(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(LayoutInflater.from(activity).inflate(R.layout.popup_area_select, null));

        CityInfo city = CityManager.get().getCurrentCity();
        // When the current city is itself an area, its parent is used, so the list shows it beside
        // its siblings; only one level is climbed.
        if (city.getParentCity() != null) {
            city = city.getParentCity();
        }
        // Each row shows only the area's name, in the platform's one-line list item.
        adapter = new QuickAdapter<CityInfo>(activity, android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseAdapterHelper helper, CityInfo item) {
                helper.setText(android.R.id.text1, item.getArea_name());
            }
        };
        adapter.addAll(city.getSubCities());

        ListView listArea = (ListView) getContentView().findViewById(R.id.list_area);
        listArea.setAdapter(adapter);
        listArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectArea(adapter.getItem(position));
            }
        });
        getContentView().findViewById(R.id.btn_change_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupAreaSelect.this.activity.startActivity(
                        new Intent(PopupAreaSelect.this.activity, ActivityChangeCity_.class));
                dismiss();
            }
        });
    }

    /**
     * Sets the area on a worker thread; CityManager's listeners then reload the lists and the bar.
     */
    void selectArea(final CityInfo area) {
        // The popup is closed before the thread starts, so a slow city change never leaves it
        // open.
        dismiss();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.showProgress();
                    CityManager.get().setCurrentCity(area);
                } catch (Exception ex) {
                    activity.Error(ex);
                } finally {
                    // Runs after success and failure alike, so the progress indicator is taken
                    // down either way.
                    activity.hideProgress();
                }
            }
        }).start();
    }
}
