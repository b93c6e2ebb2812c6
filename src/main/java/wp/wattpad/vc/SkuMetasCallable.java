package wp.wattpad.vc;

import java.util.List;
import java.util.concurrent.Callable;

import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.converter.MappingConverter;
import wp.wattpad.util.network.connection.converter.ResponseConverter;

/** Fetches the available currency SKUs from the server. */
final class SkuMetasCallable<V>
  implements Callable
{
  final VirtualCurrencyApi virtualCurrencyApi;

  @Override
  public Object call()
    throws Exception
  {
    // GET request for the SKU URL with no other settings.
    okhttp3.relation request = new okhttp3.relation.adventure().a(UrlManager.instance.getVirtualCurrencySkusUrl()).c();
    // The body is parsed as a JSON object, then every key is mapped through the parser into a list
    // of SKU metas.
    List skuMetas = (List)VirtualCurrencyApi.getConnectionUtils(virtualCurrencyApi).executeRequest(request,
      (ResponseConverter)new MappingConverter((ResponseConverter)VirtualCurrencyApi.getJsonParser(virtualCurrencyApi),
        (b.e.a.anecdote)new SkuMetasFunctionReference(VirtualCurrencyApi.getStore(virtualCurrencyApi))));
    // A null result becomes an exception so subscribers see a failure. An empty list still passes.
    if (skuMetas == null) {
      throw new Exception("No skus available");
    }
    return skuMetas;
  }
  
  SkuMetasCallable(VirtualCurrencyApi virtualCurrencyApi)
  {
    this.virtualCurrencyApi = virtualCurrencyApi;
  }
}
