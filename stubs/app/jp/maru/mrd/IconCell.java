package jp.maru.mrd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AdItem;
import unnamed.AdListener;
import unnamed.IconLoader;

/**
 * Stand-in for the icon-ad cell view: an icon above its title. a(loader) registers the cell
 * under its view id with the loader; a loaded ad is shown on the main thread; a tap asks the
 * loader to open the ad.
 */
public class IconCell extends LinearLayout implements AdListener<Integer> {
	private final ImageView image;
	private final TextView title;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private IconLoader<Integer> loader;

	public IconCell(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		image = new ImageView(context);
		title = new TextView(context);
		title.setVisibility(GONE);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (loader != null) {
					loader.requestClick(getId());
				}
			}
		});
	}

	/** Registers this cell with the loader. */
	public void a(final IconLoader<Integer> loader) {
		this.loader = loader;
		loader.register(getId(), this);
	}

	/** Shows the ad's title under its icon. */
	public void a() {
		title.setVisibility(VISIBLE);
	}

	@Override
	public void onLoaded(final Integer id, final AdItem ad) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				image.setImageBitmap(ad.image);
				title.setText(ad.title);
			}
		});
	}

	@Override
	public void onFailed() {
	}

	@Override
	public void onClosed() {
	}
}
