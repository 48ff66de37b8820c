package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the AdMob banner view: loadAd shows a plain stand-in banner line. Nothing is
 * fetched.
 */
public class AdView extends TextView {
	/**
	 * The real AdView is a ViewGroup.
	 */
	public AdView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(final AdRequest request) {
		setText("AdMob banner (stand-in)");
	}
}
