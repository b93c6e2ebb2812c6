/*
 * Asks the experiments endpoint for the variations of every test the server A/B test provider
 * lists. It then adds one row per answered test, titled with the test name and summarised with its
 * variation. The request runs on the io scheduler and the rows are added on the main thread. A
 * failure is only logged and leaves the screen empty.
 */
package wp.wattpad.dev;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import wp.wattpad.AppState;
import wp.wattpad.ui.activities.base.WattpadPreferenceActivity;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.abtesting.server.models.ServerABTest;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * For developers: each server A/B test this build declares, with the variation the server gives
 * it now.
 */
public class ServerABTestSettingsActivity extends WattpadPreferenceActivity {

    @Override
    protected WattpadPreferenceFragment createFragment() {
        return new ServerABTestSettingsFragment();
    }

    public static class ServerABTestSettingsFragment extends WattpadPreferenceFragment {
        ConnectionUtils connectionUtils;
        private Disposable fetch;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            connectionUtils = AppState.getAppComponent().connectionUtils();
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
            // The empty screen is set before the fetch so that rows can be added to it later.
            setPreferenceScreen(screen);
            // Test names are joined with commas; for example, tests a and b give experiments=a,b.
            String names = AppState.getAppComponent().serverABTestProvider().getAllTests().stream()
                    .map(ServerABTest::getName).collect(Collectors.joining(","));
            Request request = new Request.Builder()
                    .url(UrlUtils.addQueryParams(UrlManager.getExperimentsUrl(), Collections.singletonMap("experiments", names))).build();
            // RxJava's fromCallable treats a null result from the task as an error, so that case
            // is only logged.
            fetch = Single.fromCallable(new FetchVariationsTask(this, request)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(variations -> showVariations(screen, (Map<?, ?>) variations),
                            error -> Logger.w(ServerABTestSettingsActivity.class.getSimpleName(), LogCategory.OTHER,
                                    "Could not fetch server A/B test variations: " + error));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Disposing keeps a late answer from adding rows to a fragment that is gone.
            fetch.dispose();
        }

        private void showVariations(PreferenceScreen screen, Map<?, ?> variations) {
            // Rows follow the map's iteration order; with a TreeMap, as parseResponse builds, that
            // is alphabetical by test name. A null variation shows as the text null.
            for (Map.Entry<?, ?> test : variations.entrySet()) {
                Preference row = new Preference(requireContext());
                row.setTitle(String.valueOf(test.getKey()));
                row.setSummary(String.valueOf(test.getValue()));
                screen.addPreference(row);
            }
        }

        /** Each test in the server's answer, by name, with its variation; null for no answer. */
        static Map<String, String> parseResponse(ServerABTestSettingsFragment fragment, JSONObject response) {
            if (response == null) {
                return null;
            }
            Map<String, String> variations = new TreeMap<>();
            for (Iterator<String> names = response.keys(); names.hasNext(); ) {
                String name = names.next();
                // Reads each test's variation field, with null as the default; optJSONObject gives
                // null when the value is not an object. For example,
                // {"t1":{"variation":"control"}} maps t1 to control.
                variations.put(name, JsonUtils.getStringOrDefault(response.optJSONObject(name), "variation", (String) null));
            }
            return variations;
        }
    }
}
