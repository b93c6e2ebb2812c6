package wp.wattpad.vc;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

/** Reads the currency packages the server sells: sku to {currency, amount, featured}. */
final class SkuMetaParser {

    /** One package; null when it names no currency. */
    SkuMeta skuMeta(String sku, JSONObject json) {
        JSONObject meta = JsonUtils.getJsonObjectOrDefault(json, sku, null);
        String currencyId = JsonUtils.getStringOrDefault(meta, "currency", null);
        if (currencyId == null) {
            return null;
        }
        return new SkuMeta(sku, currencyId, JsonUtils.getIntOrDefault(meta, "amount", 0), JsonUtils.getBooleanOrDefault(meta, "featured", false));
    }
}
