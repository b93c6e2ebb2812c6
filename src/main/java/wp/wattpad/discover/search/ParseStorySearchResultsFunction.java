/*
 * Function-reference object that adapts SearchResultsParser.parseStorySearchResults to the
 * Function1 interface so a FunctionConverter can apply it to a story search response. Unlike the
 * other parse functions in this package, invoke forwards to the bound parser instance. The result
 * is therefore whatever that parser builds.
 */
package wp.wattpad.discover.search;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

import wp.wattpad.discover.search.model.StorySearchResultBundle;

final class ParseStorySearchResultsFunction extends FunctionReference implements Function1 {
    ParseStorySearchResultsFunction(SearchResultsParser parser) {
        super(1, parser);
    }

    @Override
    public final String getName() {
        return "parseStorySearchResults";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SearchResultsParser.class);
    }

    @Override
    public final String getSignature() {
        return "parseStorySearchResults(Lorg/json/JSONObject;)Lwp/wattpad/discover/search/model/StorySearchResultBundle;";
    }

    @Override
    public final Object invoke(Object json) {
        JSONObject response = (JSONObject) json;
        // The receiver is the parser given to the constructor; casting it back gives access to the
        // typed method.
        return ((SearchResultsParser) this.receiver).parseStorySearchResults(response);
    }
}
