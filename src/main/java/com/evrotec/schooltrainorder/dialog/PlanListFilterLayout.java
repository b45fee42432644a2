/*
 * Lets the user narrow the plan list with five drop-down choices that all write into the shared
 * FilterArgs object. A click on a button builds fresh content (a plain list, or a
 * SelectTimeLayout, FilterCoachLayout or FilterPzhLayout), and showChoice wraps it in a new
 * PopupWindow stored in popup. Every pick or cancel ends in filterChanged, which closes that
 * popup, redraws the five labels from FilterArgs and hands the same FilterArgs to the listener.
 * The listener therefore always sees all five filters, not just the one that changed.
 */
package com.evrotec.schooltrainorder.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.evrotec.android.common.util.StringUtils;

import com.evrotec.android.common.Tuple;
import com.evrotec.android.common.Tuple3;
import com.evrotec.drivingorder.beans.SortRuleMessage;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.activity.SchoolOrderApp;
import com.evrotec.schooltrainorder.util.CodeUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Filter bar of the plan list: subject, period, coach, plate and sort. Each button drops its
 * choice under the bar; a choice or a cancel writes FilterArgs and tells the listener.
 */
@EViewGroup(R.layout.filter_plan_layout)
public class PlanListFilterLayout extends LinearLayout {

    public interface FilterChangedListener {
        void onFilterChanged(FilterArgs args);
    }

    @ViewById(R.id.km_filter)
    Button km_filter;
    @ViewById(R.id.time_filter)
    Button time_filter;
    @ViewById(R.id.coach_filter)
    Button coach_filter;
    @ViewById(R.id.pzh_filter)
    Button pzh_filter;
    @ViewById(R.id.sort_filter)
    Button sort_filter;

    FilterChangedListener filterChangedListener;
    /**
     * Only the latest popup is kept, and filterChanged dismisses it, so each choice must be shown
     * through showChoice before its callback can fire.
     */
    PopupWindow popup;

    public PlanListFilterLayout(Context context) {
        super(context);
    }

    public PlanListFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilterChangedListener(FilterChangedListener filterChangedListener) {
        this.filterChangedListener = filterChangedListener;
    }

    /**
     * FilterArgs outlives the view, so the labels start from what it already holds.
     */
    @AfterViews
    void showLabels() {
        FilterArgs args = FilterArgs.get();
        setLabel(km_filter, "科目", args.getSelectedKm() == null ? null : args.getSelectedKm().getItem1());
        setLabel(time_filter, "时段", args.getSelectedPeriod() == null ? null : args.getSelectedPeriod().getItem2());
        setLabel(coach_filter, "教练", args.getSelectedCoach());
        setLabel(pzh_filter, "车牌", args.getSelectedCarPzh());
        setLabel(sort_filter, "排序", args.getSort() == null ? null : args.getSort().getSort_code());
    }

    /**
     * An empty value or "全部" shows the filter's own name.
     */
    void setLabel(Button button, String name, String value) {
        button.setText(StringUtils.isEmpty(value) || "全部".equals(value) ? name : value);
    }

    @Click(R.id.km_filter)
    void kmClick() {
        // Row positions match code indexes: row 0 is the all choice, and rows 1 to 5 take their
        // labels from CodeUtil.kmReserve for km0 to km4.
        final String[] codes = {"all", "km0", "km1", "km2", "km3", "km4"};
        final String[] labels = new String[codes.length];
        labels[0] = "全部";
        for (int i = 1; i < codes.length; i++) {
            labels[i] = CodeUtil.kmReserve(codes[i]);
        }
        showList(labels, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both the code and the shown label of the tapped row are stored; for example, row
                // 3 stores km2 with its label.
                FilterArgs.get().setSelectedKm(new Tuple<String, String>(codes[position], labels[position]));
                filterChanged();
            }
        });
    }

    @Click(R.id.time_filter)
    void timeClick() {
        SelectTimeLayout view = SelectTimeLayout_.build(getContext());
        view.setOnSelectListener(new SelectTimeLayout.OnSelectListener() {
            @Override
            public void onSelect(Tuple3<Integer, Integer, String> tuple) {
                // The tuple from the time layout is stored as it is; the bar's label later shows
                // its second item.
                FilterArgs.get().setSelectedPeriod(tuple);
                filterChanged();
            }
        });
        showChoice(view);
    }

    @Click(R.id.coach_filter)
    void coachClick() {
        FilterCoachLayout view = FilterCoachLayout_.build(getContext());
        view.setOnSelectListener(new FilterCoachLayout.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                FilterArgs.get().setSelectedCoach(text);
                filterChanged();
            }

            @Override
            public void onCancel() {
                // A cancel clears the coach filter rather than keeping the old one, and it still
                // closes the popup and notifies the listener.
                FilterArgs.get().setSelectedCoach(null);
                filterChanged();
            }
        });
        showChoice(view);
    }

    @Click(R.id.pzh_filter)
    void pzhClick() {
        FilterPzhLayout view = FilterPzhLayout_.build(getContext());
        view.setOnSelectListener(new FilterPzhLayout.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                FilterArgs.get().setSelectedCarPzh(text);
                filterChanged();
            }

            @Override
            public void onCancel() {
                // As with the coach, a cancel clears the plate filter.
                FilterArgs.get().setSelectedCarPzh(null);
                filterChanged();
            }
        });
        showChoice(view);
    }

    /**
     * The rules come from the token reply; the first row, "默认", clears the sort.
     */
    @Click(R.id.sort_filter)
    void sortClick() {
        final List<SortRuleMessage> rules = SchoolOrderApp.getInstance().getSortRuleMessages();
        // There is one more row than there are rules, for the default; for example, three rules
        // give four rows.
        String[] labels = new String[rules.size() + 1];
        labels[0] = "默认";
        for (int i = 0; i < rules.size(); i++) {
            labels[i + 1] = rules.get(i).getSort_code();
        }
        showList(labels, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row p maps to rule p - 1, so with three rules row 2 picks the second rule, and
                // row 0 stores null.
                FilterArgs.get().setSort(position == 0 ? null : rules.get(position - 1));
                filterChanged();
            }
        });
    }

    void showList(String[] labels, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(getContext());
        // Each row is inflated from list_item_km_select, with its text set on R.id.text1.
        list.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.list_item_km_select, R.id.text1, labels));
        list.setOnItemClickListener(listener);
        showChoice(list);
    }

    /**
     * Focusable, so the text filters can take input and a touch outside closes the choice.
     */
    void showChoice(View content) {
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup spans the full width under the bar, wraps its content's height and is painted
        // white behind the content.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.showAsDropDown(this);
    }

    void filterChanged() {
        popup.dismiss();
        // Labels are redrawn before the listener runs, so the bar already shows the new choice
        // while the listener reloads.
        showLabels();
        if (filterChangedListener != null) {
            filterChangedListener.onFilterChanged(FilterArgs.get());
        }
    }
}
