package wp.wattpad.reader.interstitial.core.parsers;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.core.models.InterstitialProperties;
import wp.wattpad.reader.interstitial.model.BaseInterstitial;

/**
 * Reads one kind of interstitial from the server's JSON; null when the JSON is not of its kind.
 */
public interface InterstitialParser {
    BaseInterstitial parseInterstitial(InterstitialProperties properties, JSONObject jsonObject);
}
