/*
 * Jackson bean holding one sort code, the only field read from a sort rule.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One sort rule from the token reply. Unknown keys are skipped. Its sort_code goes into
 * PlanReleaseRetriveArgs.sort.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SortRuleMessage {
    /**
     * Null if the rule carries no sort_code key.
     */
    private String sort_code;

    public String getSort_code() {
        return sort_code;
    }

    public void setSort_code(String sort_code) {
        this.sort_code = sort_code;
    }
}
