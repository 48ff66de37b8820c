/*
 * Saves the device token through TitleActivity.saveDeviceToken only when the second request fails
 * with error code "E409001". Success and every other code are ignored.
 */
package unnamed;

import net.dalterel.pstemp.activities.TitleActivity;

final class TitleErrorCodeCallback implements ApiCallback {

    final TitleCheckCallback parent;

    TitleErrorCodeCallback(final TitleCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onResponse(final ApiException e) {
        if (e != null && "E409001".equals(e.errorCode)) {
            TitleActivity.saveDeviceToken(this.parent.apiClient);
        }
    }
}
