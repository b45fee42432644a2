/*
 * Holds the current list filter choices and the sort rule in one process-wide instance, reached
 * through get(). Screens read and write the same object, so a value set in one place is what
 * another place sees when it loads. FilterCoachLayout and FilterPzhLayout prefill their text boxes
 * from it. All fields start null and nothing here resets them.
 */
package com.evrotec.schooltrainorder.dialog;

import com.evrotec.android.common.Tuple;
import com.evrotec.android.common.Tuple3;
import com.evrotec.drivingorder.beans.SortRuleMessage;

public class FilterArgs {
    private Tuple<String, String> selectedKm;
    private Tuple<String, String> selectedCarType;
    private Tuple3<Integer, Integer, String> selectedPeriod;
    private String selectedCoach;
    private String selectedCarPzh;

    private SortRuleMessage sort;

    /**
     * Created when the class loads; get() hands out this field, so all callers share one object
     * and no locking guards its fields.
     */
    static FilterArgs filterArgs = new FilterArgs();

    public static FilterArgs get() {
        return filterArgs;
    }

    public Tuple<String, String> getSelectedKm() {
        return selectedKm;
    }

    public void setSelectedKm(Tuple<String, String> selectedKm) {
        this.selectedKm = selectedKm;
    }

    public Tuple<String, String> getSelectedCarType() {
        return selectedCarType;
    }

    public void setSelectedCarType(Tuple<String, String> selectedCarType) {
        this.selectedCarType = selectedCarType;
    }

    public String getSelectedCoach() {
        return selectedCoach;
    }

    public void setSelectedCoach(String selectedCoach) {
        this.selectedCoach = selectedCoach;
    }

    public String getSelectedCarPzh() {
        return selectedCarPzh;
    }

    public void setSelectedCarPzh(String selectedCarPzh) {
        this.selectedCarPzh = selectedCarPzh;
    }

    public Tuple3<Integer, Integer, String> getSelectedPeriod() {
        return selectedPeriod;
    }

    public void setSelectedPeriod(Tuple3<Integer, Integer, String> selectedPeriod) {
        this.selectedPeriod = selectedPeriod;
    }

    public SortRuleMessage getSort() {
        return sort;
    }

    public void setSort(SortRuleMessage sort) {
        this.sort = sort;
    }
}
