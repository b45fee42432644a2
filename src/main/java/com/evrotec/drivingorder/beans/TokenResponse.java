/*
 * Jackson bean for the token reply: the token and the sort rules offered for plan lists.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Reply to a token request. Unknown keys are skipped. It carries no result flag.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenResponse {
    private String token;
    /**
     * Null, not an empty list, when the reply has no sortRules key.
     */
    private List<SortRuleMessage> sortRules;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<SortRuleMessage> getSortRules() {
        return sortRules;
    }

    public void setSortRules(List<SortRuleMessage> sortRules) {
        this.sortRules = sortRules;
    }
}
