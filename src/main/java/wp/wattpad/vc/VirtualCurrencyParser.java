package wp.wattpad.vc;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import wp.wattpad.util.JsonUtils;

/** Reads the virtual currency server's answers. */
final class VirtualCurrencyParser {

    /** A spend of currency: "status" success, insufficient_funds, anything else an error. */
    VirtualCurrencyApi.SpendResult purchaseResponse(JSONObject json) {
        String status = JsonUtils.getStringOrDefault(json, "status", null);
        if ("success".equals(status)) {
            return VirtualCurrencyApi.SpendResult.SUCCESS;
        }
        return "insufficient_funds".equals(status) ? VirtualCurrencyApi.SpendResult.INSUFFICIENT_FUNDS : VirtualCurrencyApi.SpendResult.ERROR;
    }

    /** A store receipt sent to the wallet: "status" success, duplicate_receipt, anything else an error. */
    VirtualCurrencyApi.PurchaseResult sendPurchaseResponse(JSONObject json) {
        String status = JsonUtils.getStringOrDefault(json, "status", null);
        if ("success".equals(status)) {
            return VirtualCurrencyApi.PurchaseResult.SUCCESS;
        }
        return "duplicate_receipt".equals(status) ? VirtualCurrencyApi.PurchaseResult.DUPLICATE_RECEIPT : VirtualCurrencyApi.PurchaseResult.ERROR;
    }

    /** The wallet: [{currency, balance}] as currency id to balance. */
    Map<String, Integer> wallet(JSONArray array) {
        Map<String, Integer> balances = new LinkedHashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = JsonUtils.getJsonObjectOrDefault(array, i, null);
            String currency = JsonUtils.getStringOrDefault(entry, "currency", null);
            if (currency != null) {
                balances.put(currency, JsonUtils.getIntOrDefault(entry, "balance", 0));
            }
        }
        return balances;
    }
}
