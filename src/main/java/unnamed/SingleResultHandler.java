package unnamed;

import java.util.List;

public final class SingleResultHandler
  implements Callback<ApiClient>
{
  final ApiClient model;

  public SingleResultHandler(ApiClient paramApiClient)
  {
    this.model = paramApiClient;
  }

  /**
   * Only the first loaded item is used; an empty list throws IndexOutOfBoundsException.
   */
  @Override
  public final void onLoaded(List<ApiClient> paramList)
  {
    this.model.setData(paramList.get(0).getData());
    this.model.update();
  }
}
