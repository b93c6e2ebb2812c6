/*
 * Function-reference object that parses a reading list search response object into a pair of the
 * parsed lists and the URL of the next page. It is named as
 * SearchResultsParser.parseReadingListSearchResults but parses inline. It reads the "lists" array
 * and the "nextUrl" string, keeps the array entries that are JSON objects, and builds a
 * ReadingList from each. It pairs those lists with the parsed next URL so callers can request the
 * following page.
 */
package wp.wattpad.discover.search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.RangesKt;
import kotlin.reflect.KDeclarationContainer;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.util.JsonUtils;

final class ParseReadingListSearchResultsFunction extends FunctionReference implements Function1 {
    ParseReadingListSearchResultsFunction(SearchResultsParser parser) {
        super(1, parser);
    }

    @Override
    public final String getName() {
        return "parseReadingListSearchResults";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SearchResultsParser.class);
    }

    @Override
    public final String getSignature() {
        return "parseReadingListSearchResults(Lorg/json/JSONObject;)Lkotlin/Pair;";
    }

    @Override
    public final Object invoke(Object json) {
        JSONObject response = (JSONObject) json;
        // A missing "lists" array falls back to an empty one, so the result then holds an empty
        // list rather than failing.
        JSONArray lists = JsonUtils.getJsonArrayOrDefault(response, "lists", new JSONArray());
        // nextUrl may be absent; HttpUrl.parse also returns null for a string that is not a valid
        // http or https URL, so a malformed value ends paging the same way.
        String nextUrl = JsonUtils.getStringOrDefault(response, "nextUrl", (String) null);
        Iterable<Integer> indices = (Iterable) RangesKt.until(0, lists.length());
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        Iterator<Integer> it = indices.iterator();
        while (it.hasNext()) {
            // The same IntIterator cast applies; entries that are not objects are skipped.
            JSONObject listJson = JsonUtils.getJsonObjectOrDefault(lists, ((IntIterator) it).nextInt(), null);
            if (listJson != null) {
                arrayList.add(listJson);
            }
        }
        List<JSONObject> list = arrayList;
        // Each kept object becomes one ReadingList, in the order it appeared in the response.
        ArrayList<ReadingList> readingLists = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<JSONObject> listJsonIterator = list.iterator();
        while (listJsonIterator.hasNext()) {
            readingLists.add(new ReadingList(listJsonIterator.next()));
        }
        // Without a next page URL there is nothing further to load
        return TuplesKt.to(readingLists, nextUrl == null ? null : HttpUrl.parse(nextUrl));
    }
}
