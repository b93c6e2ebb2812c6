/*
 * Holds the collaborators for virtual currency requests: the connection utils, the account
 * manager, JSON response converters and a SkuMetaParser. Other classes in the package reach these
 * private fields through static accessors that take the instance as an argument. SkuMetasCallable,
 * for one, uses the connection utils, the JSON object converter and the parser. PurchaseResult is
 * the verdict that PurchaseResultConsumer switches on.
 */
package wp.wattpad.vc;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.converter.JsonObjectConverter;
import wp.wattpad.util.network.connection.converter.ResponseConverter;

public final class VirtualCurrencyApi
{
  private final ConnectionUtils connectionUtils;
  private final AccountManager accountManager;
  private final ResponseConverter<JSONArray> skusResponse;
  private final JsonObjectConverter jsonParser;
  private final ResponseConverter<JSONObject> purchaseResponse;
  private final SkuMetaParser store;
  
  public VirtualCurrencyApi(ConnectionUtils connectionUtils, AccountManager accountManager)
  {
    this.connectionUtils = connectionUtils;
    this.accountManager = accountManager;
    // A shared singleton, so every VirtualCurrencyApi uses the same array converter.
    skusResponse = (ResponseConverter)JsonArrayConverter.INSTANCE;
    jsonParser = new JsonObjectConverter();
    // Same object as jsonParser, so getPurchaseResponse and getJsonParser return one converter.
    purchaseResponse = jsonParser;
    store = new SkuMetaParser();
  }

  public static final AccountManager getAccountManager(VirtualCurrencyApi instance) {
    return instance.accountManager;
  }

  public static final ConnectionUtils getConnectionUtils(VirtualCurrencyApi instance) {
    return instance.connectionUtils;
  }

  public static final ResponseConverter getPurchaseResponse(VirtualCurrencyApi instance) {
    return instance.purchaseResponse;
  }

  public static final SkuMetaParser getStore(VirtualCurrencyApi instance) {
    return instance.store;
  }

  public static final ResponseConverter getSkusResponse(VirtualCurrencyApi instance) {
    return instance.skusResponse;
  }

  public static final JsonObjectConverter getJsonParser(VirtualCurrencyApi instance) {
    return instance.jsonParser;
  }

  public enum PurchaseResult
  {
    SUCCESS, DUPLICATE_RECEIPT, ERROR;
  }

  public enum SpendResult
  {
    SUCCESS, INSUFFICIENT_FUNDS, ERROR;
  }
}
