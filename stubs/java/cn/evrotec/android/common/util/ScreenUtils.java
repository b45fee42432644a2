/* Stand-in for the app maker's helper library, which no registry serves. */
package cn.evrotec.android.common.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * dp times the display density, e.g. 100 dp at density 2.0 gives 200 px.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
