package net.nend.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the nend icon-ad view: a plain text cell that NendIconManager fills.
 */
public class NendAdIconView extends TextView {
	public NendAdIconView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
