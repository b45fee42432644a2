/*
 * Puts a DateAdapter on a ListView in a bare Robolectric activity, fills it through initList, lays
 * it out on the main looper, and checks which car drawable each of the first two rows shows.
 */
package com.evrotec.schooltrainorder.fragment;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.base.DateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The day's slot list that nothing opens today, run as a list would run it. */
@RunWith(RobolectricTestRunner.class)
public class DateAdapterTest {

    @Test
    public void rowsDrawWithTheCarIconOfTheirState() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(screen);
        DateAdapter adapter = new DateAdapter(screen, new ArrayList<DateModel>(), 0);
        // The adapter is built with an empty model list, and initList(2) is what gives it the rows
        // checked below.
        adapter.initList(2);
        list.setAdapter(adapter);
        screen.setContentView(list);
        // Idling the main looper performs the layout; without it getChildAt has no row views to
        // return.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.icon_car_dark, icon(list, 0));
        assertEquals(R.drawable.icon_car, icon(list, 1));
    }

    private static int icon(ListView list, int row) {
        ImageView image = (ImageView) list.getChildAt(row).findViewById(R.id.imgCar);
        // getCreatedFromResId reports the resource the drawable was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
