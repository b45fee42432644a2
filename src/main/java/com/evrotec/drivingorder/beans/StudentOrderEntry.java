/*
 * Jackson bean sent to enrol with a school: the student's phone and name, a remark and the school
 * id.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request body of a school enrolment. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentOrderEntry {
    private String phone;
    private String studentName;
    /**
     * Goes out as null when no remark is set.
     */
    private String remark;
    /**
     * An int here, matching SchoolInfo's int school_id rather than the String in StudentInfo.
     */
    private int school_id;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }
}
