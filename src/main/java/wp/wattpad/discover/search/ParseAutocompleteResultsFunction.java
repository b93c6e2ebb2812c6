/*
 * Kotlin function-reference object that turns a JSON array of suggestion strings into
 * AutocompleteResult objects, serving as the second stage of a FunctionConverter. Its name, owner
 * and signature overrides describe it as parseAutocompleteResults on SearchResultsParser. However,
 * invoke does the parsing itself and never calls the bound parser.
 */
package wp.wattpad.discover.search;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONArray;

import wp.wattpad.discover.search.model.AutocompleteResult;
import wp.wattpad.util.JsonUtils;

final class ParseAutocompleteResultsFunction extends FunctionReference implements Function1 {
    /**
     * Passes arity 1 and the parser as the bound receiver.
     */
    ParseAutocompleteResultsFunction(SearchResultsParser parser) {
        super(1, parser);
    }

    @Override
    public final String getName() {
        return "parseAutocompleteResults";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SearchResultsParser.class);
    }

    @Override
    public final String getSignature() {
        return "parseAutocompleteResults(Lorg/json/JSONArray;)Ljava/util/List;";
    }

    @Override
    public final Object invoke(Object json) {
        JSONArray results = (JSONArray) json;
        // When this conversion returns null, the method returns an empty list; otherwise each
        // string becomes one result in array order, so ["a","b"] gives two results.
        String[] stringArray = JsonUtils.toStringArray(results, (String[]) null);
        List<? extends AutocompleteResult> searchResults = null;
        if (stringArray != null) {
            ArrayList<AutocompleteResult> arrayList = new ArrayList<>();
            for (String suggestion : stringArray) {
                arrayList.add(new AutocompleteResult(suggestion));
            }
            searchResults = arrayList;
        }
        return searchResults == null ? (List) EmptyList.INSTANCE : searchResults;
    }
}
