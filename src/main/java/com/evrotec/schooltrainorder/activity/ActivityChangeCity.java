/*
 * Lets the user pick the current city from the list held by CityManager, shown under letter
 * headers and searchable by text. onLoad builds a CitySortModel for each CityInfo, sorts the
 * models with PinyinComparator and gives them to CitySortAdapter. The side bar and the search box
 * both drive that adapter, and searchChange filters sourceCityList, which stays the full sorted
 * list. Tapping a row runs changeCity in the background, which stores the city and closes with
 * RESULT_OK.
 */
package com.evrotec.schooltrainorder.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.evrotec.android.common.CharacterParser;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.util.CityInfo;
import com.evrotec.schooltrainorder.util.CityManager;
import com.evrotec.schooltrainorder.util.PinyinSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_city)
public class ActivityChangeCity extends BaseActivity {

    @ViewById(R.id.sidrbar)
    PinyinSideBar sideBar;
    @ViewById(R.id.dialog)
    TextView dialog;
    @ViewById(R.id.listCity)
    ListView listCity;
    List<CitySortModel> sourceCityList;
    CitySortAdapter adapter;
    PinyinComparator pinyinComparator = new PinyinComparator();

    @AfterViews
    void onLoad() {
        // Without a city list nothing is set up: the side bar gets no listener and the list gets
        // no adapter.
        if (CityManager.get().getCityList() == null) {
            return;
        }
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new PinyinSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's char code is matched against the first character of each
                // item's sort letters. A result of -1 means no city sits under that letter, so the
                // list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listCity.setSelection(position);
                }

            }
        });
        fillCityList();
        adapter = new CitySortAdapter(this);
        adapter.addAll(sourceCityList);
        listCity.setAdapter(adapter);
    }

    void fillCityList() {
        sourceCityList = new ArrayList<CitySortModel>();
        CitySortModel model;
        for (CityInfo city : CityManager.get().getCityList()) {
            model = new CitySortModel();
            model.setCityId(city.getArea_code());
            model.setCityName(city.getArea_name());
            model.setCityInfo(city);
            String pinyin = CharacterParser.getInstance().getSelling(city.getArea_name());
            // The upper-cased first character of the getSelling result becomes the group key, and
            // anything outside A to Z falls into the "#" group.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                model.setSortLetters(sortString.toUpperCase());
            } else {
                model.setSortLetters("#");
            }
            sourceCityList.add(model);
        }
        Collections.sort(sourceCityList, pinyinComparator);

    }

    @TextChange(R.id.search_et)
    void searchChange(CharSequence s, int start, int before, int count) {
        // Without a city list onLoad set up no list, so there is nothing to filter.
        if (sourceCityList == null) {
            return;
        }
        String filterStr = s.toString();
        List<CitySortModel> filterDateList = new ArrayList<CitySortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceCityList;
        } else {
            filterDateList.clear();
            for (CitySortModel sortModel : sourceCityList) {
                String name = sortModel.getCityName();
                // A row matches if the filter occurs anywhere in the city name or begins the
                // getSelling result for that name; both tests are case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1
                        || CharacterParser.getInstance().getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        Collections.sort(filterDateList, pinyinComparator);
        // The adapter's contents are replaced rather than appended to, so each keystroke shows
        // only the current matches.
        adapter.clear();
        adapter.addAll(filterDateList);
    }

    @ItemClick(R.id.listCity)
    void onListViewItemClick(CitySortModel item) {
        changeCity(item.getCityInfo());
    }


    /**
     * Orders models by their sort letters alone: "@" sorts first, "#" sorts last and other keys
     * sort alphabetically. Cities sharing a letter compare equal and keep their relative order,
     * because Collections.sort is stable. For example, "B" against "#" returns -1.
     */
    public class PinyinComparator implements Comparator<CitySortModel> {

        public int compare(CitySortModel o1, CitySortModel o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }

    }

    public class CitySortAdapter extends QuickAdapter<CitySortModel> implements SectionIndexer {
        private Context mContext = null;

        public CitySortAdapter(Context context) {
            super(context, R.layout.city_search_item);
            mContext = context;
        }

        /**
         * Returns the char code of the item's first sort letter, for example 66 for "B", which is
         * the value getPositionForSection takes.
         */
        public int getSectionForPosition(int position) {
            return getItem(position).getSortLetters().charAt(0);
        }

        /**
         * Scans linearly for the first item whose upper-cased first sort letter equals the given
         * char code, and returns -1 when none matches.
         */
        public int getPositionForSection(int sectionIndex) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = getItem(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }

            return -1;
        }

        public Object[] getSections() {
            return null;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, CitySortModel item) {
            int position = helper.getPosition();

            int section = getSectionForPosition(position);

            // Only the first row of each letter group shows the catalog header, which relies on
            // the list being sorted so that groups are contiguous. For items A, A, B, position 2
            // finds B first at 2 and shows the header; position 1 finds A first at 0 and hides it.
            if (position == getPositionForSection(section)) {
                helper.setVisible(R.id.catalog, true);
                helper.setText(R.id.catalog, item.getSortLetters());
            } else {
                helper.setVisible(R.id.catalog, false);
            }

            helper.setText(R.id.title, item.getCityName());
        }
    }

    /**
     * Row model linking a CityInfo to its display name, area code and one-character group key;
     * fillCityList sets that key to A to Z or "#".
     */
    public class CitySortModel {
        private String cityId;
        private String cityName;
        private String sortLetters;
        private CityInfo cityInfo;

        public CityInfo getCityInfo() {
            return cityInfo;
        }

        public void setCityInfo(CityInfo cityInfo) {
            this.cityInfo = cityInfo;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }
    }

    /**
     * Runs off the UI thread and stores the city first. Only after that does the UI thread set
     * RESULT_OK and close, so a failure goes to Error and leaves the screen open. The finally
     * block hides the progress either way.
     */
    @Background
    void changeCity(CityInfo city) {
        try {
            showProgress();
            CityManager.get().setCurrentCity(city);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } catch (Exception ex) {
            Error(ex);
        } finally {
            hideProgress();
        }
    }
}
