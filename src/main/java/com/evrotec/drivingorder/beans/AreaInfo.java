/*
 * Jackson bean for one city-list entry, holding an area code, its display name and an optional
 * service URL prefix, filled and read through the public getters and setters.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of the city list. Unknown keys are skipped. CityInfo extends this class,
 * so it stays concrete and keeps the implicit no-arg constructor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaInfo {
    private String area_code;
    private String area_name;
    /**
     * Service URL prefix of the area; when it is null, AppSetting uses the default service.
     */
    private String app_service;

    /**
     * Jackson takes the key from this getter's name, so getArea_code gives area_code; renaming the
     * getter would change the wire key.
     */
    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getApp_service() {
        return app_service;
    }

    public void setApp_service(String app_service) {
        this.app_service = app_service;
    }
}
