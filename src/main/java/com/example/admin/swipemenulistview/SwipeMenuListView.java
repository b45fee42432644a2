/*
 * Decides in dispatchTouchEvent, before the list sees anything, whether a gesture belongs to the
 * list or to a menu. startSliding picks the row under the down point and builds its menu, the drag
 * shifts that row with setTranslationX, and the release snaps it open or shut. dispatchDraw then
 * paints the buttons in the strip the shifted row leaves bare. The fields row, menu, handling and
 * sliding carry this state across events, and close resets it, including whenever the list lays
 * out again.
 */
package com.example.admin.swipemenulistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide left under a horizontal drag to uncover the buttons of a
 * {@link SwipeMenu} built for that row. The buttons are drawn in the uncovered strip; tapping one
 * reports the row's position, its menu and the button's index. Any other touch closes the menu.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Told which button of which row was tapped; returning false closes the menu.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * A slide starts only once the horizontal move passes this distance and exceeds the vertical
     * one, so vertical scrolls and small jitters stay with the list.
     */
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /** The row that slides or stays open, with its position and menu; null when all are shut. */
    private View row;
    private int position;
    private SwipeMenu menu;
    private float downX;
    private float downY;
    /** The current gesture belongs to the menu and is kept from the list. */
    private boolean handling;
    /**
     * True from the start of a slide until its release or cancel.
     */
    private boolean sliding;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // With a menu open, the whole gesture either taps a button or closes the menu.
                handling = row != null;
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is measured from the down point, so the row follows the finger; with a
                // 300-pixel menu, dx = -450 is clamped to -300 and any rightward dx to 0.
                float dx = ev.getX() - downX;
                if (!handling && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY) && startSliding()) {
                    // The list forgets the gesture, so it neither scrolls nor clicks the row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    handling = true;
                    sliding = true;
                }
                if (sliding) {
                    row.setTranslationX(Math.max(-menu.getWidth(), Math.min(0, dx)));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (sliding) {
                    // Past half the menu width it snaps open, otherwise shut.
                    sliding = false;
                    // For example, with a 300-pixel menu, a release at -160 opens fully to -300,
                    // while one at -100 shuts.
                    if (row.getTranslationX() < -menu.getWidth() / 2f) {
                        row.setTranslationX(-menu.getWidth());
                        invalidate();
                    } else {
                        close();
                    }
                } else if (handling && row != null) {
                    clickOrClose(ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    close();
                }
                break;
        }
        // Once handling is set, the list gets none of the gesture's later events.
        return handling || super.dispatchTouchEvent(ev);
    }

    /**
     * Takes the row under the finger and builds its menu; false when there is no row or creator.
     */
    private boolean startSliding() {
        // Uses the down point, so the row is the one first touched even if the finger has since
        // drifted.
        int pos = pointToPosition((int) downX, (int) downY);
        if (menuCreator == null || pos == INVALID_POSITION) {
            return false;
        }
        menu = new SwipeMenu();
        // The creator fills a fresh menu on every slide and is given no position, so every row
        // gets a menu built the same way.
        menuCreator.create(menu);
        // The child index is the adapter position less the first visible position, since only
        // visible rows are children.
        row = getChildAt(pos - getFirstVisiblePosition());
        position = pos;
        return true;
    }

    /**
     * Reports the button under (x, y) of the open row; a touch beside them closes the menu.
     */
    private void clickOrClose(float x, float y) {
        // This is the left edge of the bare strip: with a right edge of 1080 and a translation of
        // -300 it is 780; with two 150-pixel buttons, x = 850 hits button 0 and x = 1000 hits
        // button 1.
        float left = row.getRight() + row.getTranslationX();
        if (y >= row.getTop() && y < row.getBottom() && x >= left) {
            for (int i = 0; i < menu.items.size(); i++) {
                left += menu.items.get(i).width;
                if (x < left) {
                    // A listener returning true keeps the menu open; with no listener, or one
                    // returning false, the menu closes.
                    if (onMenuItemClickListener == null
                            || !onMenuItemClickListener.onMenuItemClick(position, menu, i)) {
                        close();
                    }
                    return;
                }
            }
        }
        close();
    }

    private void close() {
        if (row == null) {
            return;
        }
        row.setTranslationX(0);
        row = null;
        menu = null;
        sliding = false;
        invalidate();
    }

    /**
     * Laying out may bind the open row's view to another item, so the menu closes first.
     */
    @Override
    protected void layoutChildren() {
        close();
        super.layoutChildren();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (row == null) {
            return;
        }
        // Buttons are drawn after the children, starting at the shifted row's right edge, so each
        // one fills its width across the row's full height.
        int left = (int) (row.getRight() + row.getTranslationX());
        for (SwipeMenuItem item : menu.items) {
            if (item.background != null) {
                item.background.setBounds(left, row.getTop(), left + item.width, row.getBottom());
                item.background.draw(canvas);
            }
            if (item.icon != null) {
                int w = item.icon.getIntrinsicWidth();
                int h = item.icon.getIntrinsicHeight();
                // Centres the icon: a 150-pixel button and a 48-pixel icon give l = left + 51.
                int l = left + (item.width - w) / 2;
                int t = (row.getTop() + row.getBottom() - h) / 2;
                item.icon.setBounds(l, t, l + w, t + h);
                item.icon.draw(canvas);
            }
            left += item.width;
        }
    }
}
