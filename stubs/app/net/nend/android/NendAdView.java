package net.nend.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the nend banner view: shows a plain stand-in banner line. Nothing is fetched.
 */
public class NendAdView extends TextView {
	public NendAdView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setText("nend banner (stand-in)");
	}
}
