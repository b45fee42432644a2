/* Stand-in for the loopj smart-image-view widget, which no registry serves; Picasso does the loading. */
package com.loopj.android.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * ImageView that loads its picture from a URL.
 */
public class SmartImageView extends ImageView {

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the image in the background and shows it; null or "" leaves the view as it is.
     */
    public void setImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).load(url).into(this);
        }
    }
}
