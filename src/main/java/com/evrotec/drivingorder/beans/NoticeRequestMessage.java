/*
 * Jackson bean sent to fetch one page of notices for an area.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request body of the notice list. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeRequestMessage {
    private String areaCode;
    /**
     * Ints, so unset paging goes out as 0; the keys are camelCase pageNo and pageSize, unlike
     * page_no in PlanReleaseRetriveArgs.
     */
    private int pageNo;
    private int pageSize;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
