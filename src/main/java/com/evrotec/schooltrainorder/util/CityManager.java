/*
 * Keeps the app-wide city list and the current city in a single eagerly created instance.
 * initCityList loads the top-level cities, then restores the last choice from shared preferences
 * and fetches the chosen city's sub-cities. setCurrentCity saves a new choice under the two keys
 * and then notifies the registered listeners. Both paths use the same preference keys, so a saved
 * sub city is restored on the next start.
 */
package com.evrotec.schooltrainorder.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evrotec.android.common.MainApplication;
import com.evrotec.schooltrainorder.activity.SchoolOrderApp;

import java.util.ArrayList;
import java.util.List;

public class CityManager {

    public interface ICityChanged {
	public void onCityChanged(CityInfo newCity);
    }

    public List<ICityChanged> onCityChangedListenerList =
	    new ArrayList<ICityChanged>();

    /**
     * Registration is idempotent: a listener already in the list, compared by equals, is not added
     * again.
     */
    public void addOnCityChangedListener(ICityChanged onCityChangedListener) {

	if (onCityChangedListenerList.indexOf(onCityChangedListener) < 0) {
	    onCityChangedListenerList.add(onCityChangedListener);
	}
    }

    public void removeOnCityChangedListener(ICityChanged onCityChangedListener) {
	onCityChangedListenerList.remove(onCityChangedListener);
    }

    private CityManager() {

    }

    static CityManager intance = new CityManager();

    public static CityManager get() {
	return intance;
    }

    private List<CityInfo> cityList;
    private CityInfo currentCity;

    public List<CityInfo> getCityList() {
	return cityList;
    }

    public static String SavedCityCode = "CityId";
    public static String SavedSubCityCode = "SubCityId";

    public String getLastCityId() {
	Context context = SchoolOrderApp.getInstance();

	SharedPreferences shared =
		PreferenceManager.getDefaultSharedPreferences(context);

	String city_id = shared.getString(SavedCityCode, null);
	Log.i("city", "last city=" + city_id);
	return city_id;
    }

    public String getLastSubCityId() {
	Context context = SchoolOrderApp.getInstance();

	SharedPreferences shared =
		PreferenceManager.getDefaultSharedPreferences(context);

	String city_id = shared.getString(SavedSubCityCode, null);
	Log.i("city", "last sub city=" + city_id);
	return city_id;
    }

    public void setLastCityId(String city_id) {
	Context context = SchoolOrderApp.getInstance();

	SharedPreferences shared =
		PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor shared_editer = shared.edit();
	shared_editer.putString(SavedCityCode, city_id);
	shared_editer.commit();
    }

    /**
     * Needs cityList loaded. A saved top-level code, or the default when none was saved, picks the
     * current city, and no match leaves it unchanged. A saved sub-city code then replaces it with
     * the last matching sub city, because the loop does not stop at a match.
     */
    public void initUserLocation() throws Exception {
	String city_id = this.getLastCityId();
	if (city_id == null) {
	    city_id = "500000"; // default city code
	}

	if (city_id != null) {
	    for (CityInfo area : this.cityList) {
		if (area.getArea_code().equals(city_id)) {
		    currentCity = area;
		    break;
		}
	    }
	}

	if (currentCity != null) {
	    // Sub cities are fetched from the server on every start, even if they are already loaded.
	    List<CityInfo> subCityList = RestWebApi.get().getCitys(currentCity);
	    currentCity.setSubCities(subCityList);
	    String sub_city_id = getLastSubCityId();
	    if (sub_city_id != null) {
		for (CityInfo area : currentCity.getSubCities()) {
		    if (area.getArea_code().equals(sub_city_id)) {
			currentCity = area;
		    }
		}
	    }
	}
    }

    public void initCityList() throws Exception {
	cityList = RestWebApi.get().getCitys(null);
	initUserLocation();
    }

    public CityInfo getCurrentCity() {
	return currentCity;
    }

    /**
     * newCity must not be null. A top-level city saves its own code, clears the sub-city key and
     * loads its sub cities on first selection. A sub city saves its parent's code as CityId and
     * its own as SubCityId, so the next initUserLocation selects the parent and then this sub
     * city.
     */
    public void setCurrentCity(CityInfo newCity) throws Exception {
	this.currentCity = newCity;

	Context context = MainApplication.getInstance();

	SharedPreferences sharedata =
		PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editData = sharedata.edit();

	if (this.currentCity.getParentCity() == null) {

	    editData.putString(SavedCityCode, newCity.getArea_code());
	    editData.putString(SavedSubCityCode, null);

	    if (this.currentCity.getSubCities() == null) {
		// getSubCity
		List<CityInfo> subCityList =
			RestWebApi.get().getCitys(this.currentCity);

		this.currentCity.setSubCities(subCityList);
	    }

	} else {
	    editData.putString(SavedCityCode, newCity.getParentCity()
		    .getArea_code());
	    editData.putString(SavedSubCityCode, newCity.getArea_code());
	}
	editData.commit();

	// Listeners run after commit, on the caller's thread, so they see the saved selection.
	for (ICityChanged listener : onCityChangedListenerList) {
	    listener.onCityChanged(this.currentCity);
	}

    }
}
