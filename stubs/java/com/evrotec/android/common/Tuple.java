/* Stand-in for the app maker's helper library, which no registry serves. */
package com.evrotec.android.common;

/**
 * Immutable pair.
 */
public class Tuple<A, B> {

    private final A item;
    private final B item1;

    public Tuple(A item, B item1) {
        this.item = item;
        this.item1 = item1;
    }

    public A getItem() {
        return item;
    }

    public B getItem1() {
        return item1;
    }
}
