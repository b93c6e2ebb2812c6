/*
 * Builds a request for the virtual currency SKUs URL and runs it through the API's connection
 * utils. The response is read as a JSON object, then turned into a SkuMeta list by
 * SkuMetasFunctionReference bound to the API's parser. A null result becomes an exception, so
 * callers see a failure instead of a null value.
 */
package wp.wattpad.vc;

import kotlin.jvm.functions.Function1;
import okhttp3.Request;
import wp.wattpad.util.network.connection.converter.FunctionConverter;

import java.util.List;
import java.util.concurrent.Callable;

import wp.wattpad.util.UrlManager;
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
    Request request = new Request.Builder().url(UrlManager.instance.getVirtualCurrencySkusUrl()).build();
    List skuMetas = (List)VirtualCurrencyApi.getConnectionUtils(virtualCurrencyApi).executeRequest(request,
      (ResponseConverter)new FunctionConverter((ResponseConverter)VirtualCurrencyApi.getJsonParser(virtualCurrencyApi),
        (Function1)new SkuMetasFunctionReference(VirtualCurrencyApi.getStore(virtualCurrencyApi))));
    // An empty list still passes; only null fails.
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
