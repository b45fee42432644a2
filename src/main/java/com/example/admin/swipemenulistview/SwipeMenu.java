/*
 * SwipeMenuListView reads items and getWidth directly, both to size the slide and to place each
 * button.
 */
package com.example.admin.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed behind one swiped row, left to right.
 */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    /** Sum of the item widths in pixels. */
    int getWidth() {
        // An empty menu gives 0, so its row cannot slide open.
        int width = 0;
        for (SwipeMenuItem item : items) {
            width += item.width;
        }
        return width;
    }
}
