/*
 * Loads a remote image into a SmartImageView at once when Wi-Fi is available, and otherwise waits
 * until the user taps the view. url and imageview must be set before execute, and an empty url
 * does nothing.
 */
package com.evrotec.schooltrainorder.util;

import android.view.View;
import android.widget.ImageView;

import cn.evrotec.android.common.util.StringUtils;

import com.loopj.android.image.SmartImageView;
import com.evrotec.android.common.AndroidHelper;
import com.evrotec.schooltrainorder.activity.BaseActivity;

import org.androidannotations.annotations.EBean;

/**
 * Marked as an AndroidAnnotations bean; ImageAsyncHandle_ extends it with a factory that takes a
 * context.
 */
@EBean
public class ImageAsyncHandle
{

    BaseActivity context;

    public ImageView getImageview()
    {
	return imageview;
    }

    public void setImageview(SmartImageView imageview)
    {
	this.imageview = imageview;
    }

    SmartImageView imageview = null;

    String url = null;

    public String getUrl()
    {
	return url;
    }

    public void setUrl(String url)
    {
	this.url = url;
    }

    public BaseActivity getContext()
    {
	return context;
    }

    public void setContext(BaseActivity context)
    {
	this.context = context;
    }

    boolean m_progress_flag = false;

    public void execute()
    {
	m_progress_flag = false;

	if (StringUtils.isEmpty(url) == false)
	{
	    if (AndroidHelper.isWifiAvailable())
	    {
		imageview.setImageUrl(url);
	    }
	    else
	    {
		imageview.setOnClickListener(new View.OnClickListener()
		{

		    @Override
		    public void onClick(View v)
		    {
			// Set only for loads started by a tap, and reset by each execute.
			m_progress_flag = true;
			imageview.setImageUrl(url);
			// Clearing the listener makes later taps do nothing, so the image loads only once.
			imageview.setOnClickListener(null);
		    }
		});
	    }
	}

    }

}
