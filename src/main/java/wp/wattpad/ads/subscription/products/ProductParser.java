/*
 * Turns the server's product list JSON into ProductOffer objects, keeping their order and skipping
 * entries without an id.
 */
package wp.wattpad.ads.subscription.products;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

public class ProductParser {

    public List<ProductOffer> parseProducts(JSONObject json) {
        // A missing "products" array gives null, which is distinct from the empty list returned
        // when the array is present but empty.
        JSONArray productsData = JsonUtils.getJsonArrayOrDefault(json, "products", null);
        if (productsData != null) {
            List<ProductOffer> products = new ArrayList<>();
            int dataProductCount = productsData.length();
            for (int i = 0; i < dataProductCount; i++) {
                JSONObject productData = JsonUtils.getJsonObjectOrDefault(productsData, i, null);
                String productId = JsonUtils.getStringOrDefault(productData, "id", null);
                if (productId != null) {
                    // Only the presence of a "stickerTitle" string matters: its text is dropped
                    // and it just sets the offer's free-trial flag.
                    boolean hasStickerTitle = JsonUtils.getStringOrDefault(productData, "stickerTitle", null) != null;
                    products.add(new ProductOffer(productId, hasStickerTitle));
                }
            }
            return products;
        }
        return null;
    }

}
