package wp.wattpad.reader.interstitial.parsing.parser;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.core.models.InterstitialProperties;
import wp.wattpad.reader.interstitial.core.parsers.InterstitialParser;
import wp.wattpad.reader.interstitial.model.BaseInterstitial;
import wp.wattpad.util.JsonUtils;

/**
 * Chains together any number of parsers to parse an interstitial. If one of the parsers successfully parses
 * the given JSON it returns the parsed interstitial.
 */
public class InterstitialParserChain implements InterstitialParser {

    private Iterable<InterstitialParser> parsers;

    public InterstitialParserChain(Iterable<InterstitialParser> parsers) {
        this.parsers = parsers;
    }

    @Override
    public BaseInterstitial parseInterstitial(InterstitialProperties parseHelper, JSONObject interstitialObject) {
        // Don't even bother trying to parse interstitials that don't have a type.
        if (JsonUtils.getStringOrDefault(interstitialObject, "type", (String) null) == null) {
            // An object without a type gives the same null as one no parser accepts.
            return null;
        }

        // Parser order decides the result: the first non-null result wins and later parsers are
        // not tried. An empty iterable yields null.
        for (InterstitialParser parser : parsers) {
            BaseInterstitial parsedInterstitial = parser.parseInterstitial(parseHelper, interstitialObject);
            if (parsedInterstitial != null) {
                return parsedInterstitial;
            }
        }

        return null;
    }
}
