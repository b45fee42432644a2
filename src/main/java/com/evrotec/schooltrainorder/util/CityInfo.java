/*
 * A city node that can link to a parent city and hold a lazily loaded list of sub-cities;
 * CityManager fills the sub-city list and AppSetting reads the parent's service.
 */
package com.evrotec.schooltrainorder.util;

import com.evrotec.drivingorder.beans.AreaInfo;

import java.util.List;

public class CityInfo extends AreaInfo {
    public CityInfo parentCity;

    public CityInfo getParentCity() {
	return parentCity;
    }

    public void setParentCity(CityInfo parentCity) {
	this.parentCity = parentCity;
    }

    private List<CityInfo> subCities;

    public List<CityInfo> getSubCities() {
	return subCities;
    }

    public void setSubCities(List<CityInfo> subCities) {
	this.subCities = subCities;
    }

}
