/*
 * Jackson bean holding just the id of one order, sent under the key order_id.
 */
package com.evrotec.drivingorder.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request body of an order cancel and of its check. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderCancelMessage {
    /**
     * Reads 0 when never set.
     */
    private int order_id;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }
}
