/*
 * Jackson bean sent to fetch one page of schools, with an area code and a school name.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request body of the school list. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolRequestMessage {
    /**
     * Paging ints go out as 0 when unset; the keys are camelCase pageNo and pageSize.
     */
    private int pageNo;
    /**
     * Goes out as null when never set.
     */
    private String schoolName;
    private int pageSize;
    /**
     * camelCase areaCode, where AreaInfo and StudentInfo use area_code.
     */
    private String areaCode;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
