/*
 * Custom view that draws a list of search keywords as text, wrapping them into rows that fit the
 * view's width and centring each row horizontally. onDraw measures the keys with the shared Paint
 * to decide where a row ends, then hands each finished range to realDraw.
 */
package com.evrotec.schooltrainorder.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HotSearchView extends View {
    //描边区的颜色
    private final static int SEARCH_RECT_STROKE = 0xff999999;
    //填充区的颜色
    private final static int SEARCH_RECT_BACKGROUND = 0x00000000;
    //描边的padding
    private final static int SEARCH_RECT_PADDING = 5;
    //相邻字段的标准间距
    private final static int SEARCH_RECT_MARGIN = 5;

    private List<String> keys = new ArrayList<String>();
    private Rect rect = new Rect();
    private Rect textRect = new Rect();
    /**
     * Starts with three built-in sample keywords; no other code here changes the list.
     */
    public HotSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        keys.add("demo_user");
        keys.add("sample_name");
        keys.add("chongqing");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int row = 0;
        int first = 0;
        int realWidth=0;
        for (int i=0; i<keys.size(); i++) {
            
            pFont.getTextBounds(keys.get(i), 0, keys.get(i).length(), rect);
            realWidth += rect.width() + 10;
            
            // A key that pushes the running width to or past the view width starts the next row
            // rather than ending this one.
            if ( realWidth>= canvas.getWidth() ) {

                realWidth -=   rect.width();              
                realDraw(canvas, first, i, row++ , realWidth );
                first = i;
                realWidth=0;
            }
            
            
            realWidth +=  rect.width();
        }
        // the keys that did not fill a row
        realDraw(canvas, first, keys.size(), row, realWidth);
        super.onDraw(canvas);
    }
    
    Paint pFont = new Paint();
     /** Draws the keys from first up to col as the given row, one text line below the row before. */
     private void  realDraw(Canvas canvas, int first, int col, int row, int realWidth)
     {
         // Centres the row: with a 480-pixel canvas and a realWidth of 200, the first key starts
         // at x 140.
         int start =  (canvas.getWidth()-realWidth)/2;
         int end = start + realWidth;
         int x=0;
         // Baselines step by text size plus margin, so with a text size of 30, row 0 sits at y 35
         // and row 1 at y 70.
         int y=(row + 1) * (int) (pFont.getTextSize() + SEARCH_RECT_MARGIN);
         for(int i=first; i< col ; i++){
             String str=keys.get(i);
             pFont.getTextBounds( keys.get(i), 0, str.length(), textRect);
             x = start;
             // Each key advances x by its own width plus twice the margin.
             start += (textRect.width() + SEARCH_RECT_MARGIN);
             canvas.drawText( str, x, y, pFont);
             start += SEARCH_RECT_MARGIN;
         }  
      }
}
