/*
 * Keeps a cache of Category objects in front of a category database, and refreshes both from a
 * server list when the app's language changes or no cached HTTP response exists for the request.
 * Lookups go to an LRU cache of up to 22 categories and fall back to the database on a miss;
 * refreshCategories clears that cache, fetches the category JSON for the current language, builds
 * Category objects using bundled string resources for known ids, saves them to the database and
 * fills the cache again. The language used for the last refresh is kept in PreferenceStore, and a
 * change of language triggers both the refresh and a posted CategoriesUpdatedNotifier.
 */
package wp.wattpad.util;

import android.database.SQLException;
import android.util.Log;

import androidx.collection.LruCache;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;
import wp.wattpad.AppState;
import wp.wattpad.models.Category;
import wp.wattpad.util.database.CategoryDbAdapter;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * All members are static, so the cache and the stored language are shared by every caller in the
 * process.
 */
public class CategoryManager {
    private static final String TAG = "drama";
    static WeakReferenceSet<Object> lock = new WeakReferenceSet<Object>();

    /**
     * LruCache with default sizing counts each entry as 1, so at most 22 categories are held;
     * putting a 23rd evicts the one least recently used.
     */
    private static final LruCache<Integer, Category> categoryCache = new LruCache<Integer, Category>(22);


    /**
     * Each call queries the database again; the cache is only filled as a side effect, so with
     * more than 22 categories only the last 22 put remain cached.
     */
    public static Category[] getAllCategoriesCached()
    {
        Category[] categories = AppState.getAppComponent().categoryDbAdapter().getCategories(CategoryQuery.ALL, false);

        // The array from the adapter may be null; it is then returned as is and the cache is left
        // untouched.
        if (categories != null)
        {
            for (Category category : categories)
            {
                categoryCache.put(category.getId(), category);
            }
        }

        return categories;
    }

    /**
     * The adapter is resolved now, on the calling thread. The database query itself runs inside
     * the lambda handed to Single.fromCallable.
     */
    public static Single<List<Category>> loadWritingCategories() {
        CategoryDbAdapter database = AppState.getAppComponent().categoryDbAdapter();

        // Single.fromCallable defers the query until subscription, so it runs on whatever
        // scheduler the subscriber chooses, not on this thread.
        return Single.fromCallable(() -> getWritingCategoryList(database));
    }

    private static List getWritingCategoryList(CategoryDbAdapter database) {
        // Arrays.asList gives a fixed-size list backed by the array, so callers that call add or
        // remove on the result get an UnsupportedOperationException.
        return Arrays.asList(database.getCategories(CategoryQuery.WRITING, false));
    }

    /**
     * Use to fetch any Category from its Category Id.
     * @param id
     * Category id
     * @return
     * Category object with corresponding id or null if not exists.
     */
    public static Category getCategoryById(int id)
    {
        try
        {
            // Cache first: a hit returns without touching the database.
            Category category = categoryCache.get(id);

            if (category == null)
            {
                category = AppState.getAppComponent().categoryDbAdapter().getCategory(id);

                // Only found categories are cached, so an unknown id queries the database again on
                // every call.
                if (category != null)
                {
                    categoryCache.put(id, category);
                }
            }

            return category;
        }
        catch (SQLException e)
        {
            Logger.logException(TAG, LogCategory.OTHER, "SQLException during fetchCategoryById", e, false);
            return null;
        }
    }

    /**
     * ALL carries a null query key while the other two carry a key string; the values are handed
     * to the category adapter when querying.
     */
    public enum CategoryQuery {
        ALL(null),
        ONBOARDING("is_onboarding"),
        WRITING("is_writing");

        private final String queryKey;

        CategoryQuery(String queryKey) {
            this.queryKey = queryKey;
        }

        public String getQueryKey() {
            return queryKey;
        }
    }

    /**
     * Synchronized on the class, so two refreshes cannot run at once; the cache is emptied first,
     * even on paths that then return early, and is refilled only by the parsed response or later
     * lookups.
     */
    public static synchronized void refreshCategories() {
        categoryCache.evictAll();

        // check to see if we need to update the categories
        int currentLanguage = AppState.getAppComponent().languageManager().getCurrentLanguageId();
        PreferenceStore preferenceStore = AppState.getAppComponent().preferenceStore();
        // Defaults to the current language, so on the very first run the language counts as
        // unchanged.
        final int previousLanguage = preferenceStore.getInt(PreferenceStore.StorageScope.LIFETIME, "pref_category_tabs_language", currentLanguage);
        // The current language is recorded before any request, so the next call compares against
        // this language whatever the outcome of this one.
        preferenceStore.putInt(PreferenceStore.StorageScope.LIFETIME, "pref_category_tabs_language", currentLanguage);

        String language = Integer.toString(currentLanguage);

        Map<String, String> params = new HashMap<String, String>();
        params.put("language", language);
        // The language id becomes a query parameter, so each language has its own URL and its own
        // HTTP cache entry.
        String categoriesUrl = UrlUtils.addQueryParams(UrlManager.getCategoriesUrl(), params);


        // Skips the refresh only when both hold: a cached GET response exists for this URL and the
        // language is unchanged. For example, previous 1 and current 1 with a cached response
        // returns here; previous 1 and current 2 goes on to fetch.
        if (AppState.getAppComponent().httpCache().isCached(categoriesUrl, HttpMethod.GET) && currentLanguage == previousLanguage)
        {
            return;
        }

        if (currentLanguage != previousLanguage)
        {
            Logger.info(TAG, LogCategory.OTHER, "UpdateCategories: Triggered update because language changed from " + previousLanguage + " to " + language);
        }

        List<Category> categories = new ArrayList<Category>();
        // Placeholder category with id 0 at the front of the list
        categories.add(new Category(0, "", "", false, true));
        try {
            // The request itself bypasses the HTTP cache, so a refresh always asks the server.
            JSONArray response = (JSONArray) AppState.getAppComponent().connectionUtils().executeRequest(CachePolicy.NO_HTTP_CACHE, categoriesUrl, null, HttpMethod.GET, ResponseType.JSON_ARRAY);
            // A null response ends the refresh before anything is written to the database.
            if(response == null) {
                Logger.warn(TAG, LogCategory.OTHER, "UpdateCategories: JSON returned is null");
                return;
            }

            for(int i = 0; i < response.length(); i++) {
                // Each element is parsed in its own try, so a JSONException (for example, a
                // missing "id" or "roles") drops only that category and the loop goes on.
                try {
                    JSONObject category = response.getJSONObject(i);
                    int id = category.getInt("id");

                    // For ids with bundled strings, the localized resource strings replace the
                    // server's "name" and "name_english"; for other ids the JSON values are used,
                    // with "" when absent.
                    Pair<Integer, Integer> strings = getCategoryStringIds(id);
                    String name = strings == null ? JsonUtils.getStringOrDefault(category, "name", "") : AppState.getContext().getString(strings.first);
                    String nameEnglish = strings == null ? JsonUtils.getStringOrDefault(category, "name_english", "") : AppState.getContext().getString(strings.second);

                    JSONArray rolesArray = category.getJSONArray("roles");
                    boolean isOnboarding = false;
                    boolean isWriting = false;
                    // Only the roles "onboarding" and "writing" set flags; any other role string
                    // is ignored.
                    for (int j = 0; j< rolesArray.length(); j++){
                        if ("onboarding".equals(rolesArray.getString(j))) {
                            isOnboarding = true;
                        } else if ("writing".equals(rolesArray.getString(j))) {
                            isWriting = true;
                        }
                    }

                    // The element's position in the response is passed as the last constructor
                    // argument.
                    Category cat = new Category(id, name, nameEnglish, isOnboarding, isWriting, i);
                    categories.add(cat);
                    // Cached as soon as it is parsed, so the cache is filled even though the
                    // database write comes after the loop.
                    categoryCache.put(cat.getId(), cat);

                } catch (JSONException e) {
                    Logger.logException(TAG, LogCategory.OTHER, "updateCategoriesDb: parsing response", e, false);
                }
            }

        } catch (ConnectionException e) {
            Logger.error(TAG, LogCategory.OTHER, Log.getStackTraceString(e));
            return;
        }

        CategoryDbAdapter database = AppState.getAppComponent().categoryDbAdapter();
        // The list saved starts with the placeholder category, followed by every category parsed
        // from the response.
        database.saveCategories(categories);

        // The notifier is posted only when the language changed; a refresh caused by a missing
        // HTTP cache entry with the same language saves silently.
        if (currentLanguage != previousLanguage)
        {
            ThreadUtils.post(new CategoriesUpdatedNotifier());
        }
    }

    /**
     * Provides the languagle specific String IDs for a given category.
     * @param categoryId
     * The category ID.
     * @return
     * A pair containing the languagle specific, user-facing String ID of the category.
     * The first is the String ID for the category name, and the second is the ID for the
     * cateogry description (i.e. the English name).
     */
    public static Pair<Integer, Integer> getCategoryStringIds(int categoryId) {
        // Maps a category id to a pair of string resource ids (localized name, English name); for
        // example, id 3 yields (R.string.category_fantasy, R.string.category_en_fantasy). The
        // default label comes first but matches only ids no case lists, which return null.
        int parseName, parseDescription;
        switch (categoryId) {
            default: return null;

        case 24:
            parseName = R.string.category_chicklit;
            parseDescription = R.string.category_en_chicklit;
            break;
        case 3:
            parseName = R.string.category_fantasy;
            parseDescription = R.string.category_en_fantasy;
            break;
        case 9:
            parseName = R.string.category_horror;
            parseDescription = R.string.category_en_horror;
            break;
        case 11:
            parseName = R.string.category_adventure;
            parseDescription = R.string.category_en_adventure;
            break;
        case 14:
            parseName = R.string.category_action;
            parseDescription = R.string.category_en_action;
            break;
        case 7:
            parseName = R.string.category_humour;
            parseDescription = R.string.category_en_humour;
            break;
        case 4:
            parseName = R.string.category_romance;
            parseDescription = R.string.category_en_romance;
            break;
        case 1:
            parseName = R.string.category_teen_fiction;
            parseDescription = R.string.category_en_teen_fiction;
            break;
        case 6:
            parseName = R.string.category_fan_fiction;
            parseDescription = R.string.category_en_fan_fiction;
            break;
        case 10:
            parseName = R.string.category_classics;
            parseDescription = R.string.category_en_classics;
            break;
        case 17:
            parseName = R.string.category_short_story;
            parseDescription = R.string.category_en_short_story;
            break;
        case 2:
            parseName = R.string.category_poetry;
            parseDescription = R.string.category_en_poetry;
            break;
        case 5:
            parseName = R.string.category_science_fiction;
            parseDescription = R.string.category_en_science_fiction;
            break;
        case 12:
            parseName = R.string.category_paranormal;
            parseDescription = R.string.category_en_paranormal;
            break;
        case 13:
            parseName = R.string.category_spiritual;
            parseDescription = R.string.category_en_spiritual;
            break;
        case 8:
            parseName = R.string.category_mystery_thriller;
            parseDescription = R.string.category_en_mystery_thriller;
            break;
        case 16:
            parseName = R.string.category_non_fiction;
            parseDescription = R.string.category_en_non_fiction;
            break;
        case 19:
            parseName = R.string.category_random;
            parseDescription = R.string.category_en_random;
            break;
        case 18:
            parseName = R.string.category_vampire;
            parseDescription = R.string.category_en_vampire;
            break;
        case 22:
            parseName = R.string.category_werewolf;
            parseDescription = R.string.category_en_werewolf;
            break;
        case 21:
            parseName = R.string.category_general_fiction;
            parseDescription = R.string.category_en_general_fiction;
            break;
        case 23:
            parseName = R.string.category_historical_fiction;
            parseDescription = R.string.category_en_historical_fiction;
            break;
        }

        return new Pair<Integer, Integer>(parseName, parseDescription);
    }

}
