package unnamed;

import android.content.Context;

import net.nend.android.NendAdIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the nend icon-ad manager: resume shows a stand-in icon in every added view,
 * pause stops showing. Nothing is fetched.
 */
public final class NendIconManager {
	private final int spotId;
	private final List<NendAdIconView> views = new ArrayList<NendAdIconView>();

	public NendIconManager(final Context context, final int spotId, final String apiKey) {
		this.spotId = spotId;
	}

	public void addIconView(final NendAdIconView view) {
		views.add(view);
	}

	public void resume() {
		for (final NendAdIconView view : views) {
			view.setText("nend " + spotId);
		}
	}

	public void pause() {
		for (final NendAdIconView view : views) {
			view.setText("");
		}
	}
}
