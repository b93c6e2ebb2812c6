package wp.wattpad.vc.models;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the paywall of one part shows, read from the story's paid-content metadata
 * ({parts: [{id, price, purchased}]}): the part's price in coins and whether the user owns it.
 */
public class PaywallMeta {

    private final int price;
    private final boolean purchased;

    public PaywallMeta(PaidContentMetadata metadata, String partId) {
        int price = 0;
        boolean purchased = false;
        JSONArray parts = metadata.getJson().optJSONArray("parts");
        for (int i = 0; parts != null && i < parts.length(); i++) {
            JSONObject part = parts.optJSONObject(i);
            if (part != null && partId.equals(part.optString("id"))) {
                price = part.optInt("price", 0);
                purchased = part.optBoolean("purchased", false);
            }
        }
        this.price = price;
        this.purchased = purchased;
    }

    /** The part's price in coins; 0 when it is free. */
    public int getPrice() {
        return price;
    }

    public boolean isPurchased() {
        return purchased;
    }
}
