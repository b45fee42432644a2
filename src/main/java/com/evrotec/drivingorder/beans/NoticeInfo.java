/*
 * Jackson bean for one notice, with its kind, title, picture, text date, area name and URL; every
 * field is a String, so each value is kept exactly as sent.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown keys are skipped. Notices also travel as JSON in an Intent extra, so every
 * property has both accessors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeInfo {
    /**
     * "1" is a header notice with an optional picture; any other kind is a plain row.
     */
    private String kind;
    private String title;
    /**
     * The getter getImgUrl gives the camelCase key imgUrl, beside snake case keys such as
     * area_name in the same class.
     */
    private String imgUrl;
    /**
     * Kept as text and shown as sent, unlike the Date of the same name in StudentAccounts.
     */
    private String create_date;
    /**
     * A text name rather than an area code, so it cannot be matched against AreaInfo codes.
     */
    private String area_name;
    /**
     * Null when the reply has no url key; nothing here checks its form.
     */
    private String url;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
