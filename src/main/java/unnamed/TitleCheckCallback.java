/*
 * After the first API call returns with no exception, sends a second request on the same
 * ApiClient, handled by a TitleErrorCodeCallback. A failed first call stops there.
 */
package unnamed;

import net.dalterel.pstemp.activities.TitleActivity;

public final class TitleCheckCallback implements ApiCallback {

    final TitleActivity activity;
    final ApiClient apiClient;

    public TitleCheckCallback(final TitleActivity activity, final ApiClient apiClient) {
        this.activity = activity;
        this.apiClient = apiClient;
    }

    @Override
    public final void onResponse(final ApiException e) {
        if (e == null) {
            this.apiClient.request(new TitleErrorCodeCallback(this));
        }
    }
}
