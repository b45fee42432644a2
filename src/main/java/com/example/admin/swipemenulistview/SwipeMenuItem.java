/*
 * Holds what SwipeMenuListView needs to paint and hit-test one button. The list reads these fields
 * directly and uses width both for the button's strip and for deciding which button a tap hits.
 */
package com.example.admin.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a background filling its width and an icon centred on it.
 */
public class SwipeMenuItem {

    private final Context context;
    Drawable background;
    Drawable icon;
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        // The context is kept only to resolve this icon resource.
        icon = context.getResources().getDrawable(resId);
    }
}
