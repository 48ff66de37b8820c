/*
 * Copies the first loaded item's data into the held client and updates it; an empty list throws.
 */
package unnamed;

import java.util.List;

public final class SingleResultHandler
  implements Callback<ApiClient>
{
  final ApiClient model;

  public SingleResultHandler(ApiClient apiClient)
  {
    this.model = apiClient;
  }

  @Override
  public final void onLoaded(List<ApiClient> list)
  {
    this.model.setData(list.get(0).getData());
    this.model.update();
  }
}
