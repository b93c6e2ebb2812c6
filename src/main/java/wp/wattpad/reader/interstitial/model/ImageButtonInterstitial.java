/*
 * Reads an image-and-button interstitial from JSON. Besides the base fields, it keeps the button
 * text, the button click URL and an image URL sized for the given dimensions. It has no item list,
 * so getItems returns null.
 */
package wp.wattpad.reader.interstitial.model;

import java.util.List;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.ImageDimensions;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;

public class ImageButtonInterstitial extends BaseInterstitial {

    private String buttonText;
    private String buttonClickUrl;
    private String imageUrl;

    public ImageButtonInterstitial(JSONObject obj, ImageDimensions model) {
        super(obj);

        buttonText = JsonUtils.getStringOrDefault(obj, "button_text", (String) null);
        buttonClickUrl = JsonUtils.getStringOrDefault(obj, "button_click_url", (String) null);

        String urlPrefix = JsonUtils.getStringOrDefault(obj, "image_url_prefix", (String) null);
        // Without an image_url_prefix the image URL stays null, and the dimensions object is not
        // read.
        if (urlPrefix != null) {
            imageUrl = UrlManager.getImageUrl(urlPrefix, model.getWidth(), model.getHeight());
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonClickUrl() {
        return buttonClickUrl;
    }


    @Override
    public List<? extends Item> getItems() {
        return null;
    }
}
