package org.androidannotations.api.view;

import android.view.View;

/**
 * Stands in for AndroidAnnotations 3.3.2's HasViews, whose findViewById(int) returns View: from
 * API 26 on the platform's Activity and View declare it generic, so no generated class could
 * implement the served interface. The member is the same, declared as the platform declares it.
 */
public interface HasViews {
    <T extends View> T findViewById(int id);
}
