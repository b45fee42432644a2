/*
 * Renders a HotSearchView, built with a null attribute set, onto a bitmap canvas. It then reads
 * back each text it drew, with its coordinates, through Robolectric's canvas shadow, so layout is
 * checked by position alone: at 480 px the three keys share one baseline with rising x, and at 25
 * px the third drops to a lower baseline.
 */
package com.evrotec.schooltrainorder.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotSearchViewTest {

    /** The texts the view draws on a canvas of that width, each with the x and y it is drawn at. */
    private static List<ShadowCanvas.TextHistoryEvent> draw(int width) {
        // Only the width changes between the two cases, and the row checks depend on it; the 200
        // px height stays fixed.
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, 200, Bitmap.Config.ARGB_8888));
        new HotSearchView(RuntimeEnvironment.getApplication(), null).draw(canvas);
        List<ShadowCanvas.TextHistoryEvent> drawn = new ArrayList<>();
        // The shadow keeps text draws in call order, so index i is the i-th key drawn, which the
        // get(1) and get(2) checks rely on.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.add(shadowOf(canvas).getDrawnTextEvent(i));
        }
        return drawn;
    }

    @Test
    public void drawsEachKeyOnceSideBySideAndWrapsTheRestToARowBelow() {
        List<ShadowCanvas.TextHistoryEvent> row = draw(480);
        assertEquals(3, row.size());
        assertEquals("chongqing", row.get(2).text);
        assertTrue(row.get(0).y > 0 && row.get(1).y == row.get(0).y && row.get(2).y == row.get(0).y);
        assertTrue(row.get(0).x > 0 && row.get(1).x > row.get(0).x && row.get(2).x > row.get(1).x);

        // Robolectric measures glyphs as 0 wide, so each key takes its 10 px of spacing: 25 px
        // holds two keys in a row.
        List<ShadowCanvas.TextHistoryEvent> rows = draw(25);
        assertEquals(3, rows.size());
        assertEquals("sample_name", rows.get(1).text);
        assertEquals("chongqing", rows.get(2).text);
        // On an Android canvas y grows downward, so a larger y for the third key means it went to
        // a lower row than the first two.
        assertTrue(rows.get(1).y == rows.get(0).y && rows.get(2).y > rows.get(0).y);
    }
}
