package com.evrotec.schooltrainorder.util;

/**
 * Simple holder for one popup row: an image resource id plus upper and lower text lines; the
 * fields are protected, so subclasses can set them directly.
 */
public class PopModel {
	protected int imageResource;
	protected String upText;
	protected String bottomText;

	public int getImageResource() {
		return imageResource;
	}

	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}

	public String getUpText() {
		return upText;
	}

	public void setUpText(String upText) {
		this.upText = upText;
	}

	public String getBottomText() {
		return bottomText;
	}

	public void setBottomText(String bottomText) {
		this.bottomText = bottomText;
	}
}
