/*
 * Draws 27 equal rows across the view's height and maps each touch back to a row by its y
 * position, using the same division, so what is drawn and what is hit line up. The touched index
 * is kept in choose, which onDraw uses to colour and embolden that letter. The overlay and the
 * listener are both optional and are only called when set.
 */
package com.evrotec.schooltrainorder.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index strip of the letters A–Z and "#". Touching or dragging over a letter highlights
 * it, shows it in the overlay text view and reports it to the listener.
 */
public class PinyinSideBar extends View {

    /**
     * Told the letter under the finger each time it changes.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Index of the touched letter; -1 when the strip is not touched. */
    private int choose = -1;
    private TextView textView;
    private OnTouchingLetterChangedListener listener;

    public PinyinSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * The overlay that shows the touched letter; it is hidden again when the finger lifts.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 540-pixel-tall view gives 20-pixel cells, and each letter is centred on
        // the view's width.
        float cell = (float) getHeight() / LETTERS.length;
        // Baseline that centres a glyph vertically in its cell.
        float offset = cell / 2 - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? 0xff3399ff : 0xff666666);
            paint.setFakeBoldText(i == choose);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Lifting the finger or a cancelled gesture clears the highlight and hides the overlay,
        // but the listener is not told.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // This uses the same scale as onDraw: with a height of 540, y = 45 gives 45 / 540 * 27 =
        // 2.25, so index 2, the letter C.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A move within the same letter does nothing, so the listener fires once per letter
        // crossed; a finger dragged below the strip gives an index past the end and is ignored.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            invalidate();
        }
        // Returns true for every event, so the view keeps receiving the whole gesture after the
        // down.
        return true;
    }
}
