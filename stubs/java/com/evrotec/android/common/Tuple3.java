/* Stand-in for the app maker's helper library, which no registry serves. */
package com.evrotec.android.common;

/**
 * Immutable triple: a Tuple with a third item.
 */
public class Tuple3<A, B, C> extends Tuple<A, B> {

    private final C item2;

    public Tuple3(A item, B item1, C item2) {
        super(item, item1);
        this.item2 = item2;
    }

    public C getItem2() {
        return item2;
    }
}
