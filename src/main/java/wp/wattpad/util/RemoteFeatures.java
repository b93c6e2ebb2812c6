package wp.wattpad.util;

import java.util.Locale;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * Feature flags that the server sets. The features resource answers an object of feature names
 * in lower case to booleans, e.g. {"ad_free": false}; each named feature is stored in the
 * features manager, and names this build doesn't know are ignored.
 */
public class RemoteFeatures {
    private final WpFeaturesManager featuresManager;
    private final Scheduler ioScheduler;

    public RemoteFeatures(WpFeaturesManager featuresManager, Scheduler ioScheduler) {
        this.featuresManager = featuresManager;
        this.ioScheduler = ioScheduler;
    }

    /**
     * Fetches the flags when subscribed to, on the io scheduler. A failed request ends in error and
     * leaves the stored flags as they were.
     */
    public Completable fetch() {
        return Completable.fromAction(() -> {
            JSONObject features = (JSONObject) AppState.getAppComponent().connectionUtils()
                    .request(UrlManager.getFeaturesUrl(), null, HttpMethod.GET, ResponseType.JSON_OBJECT);
            for (WpFeaturesManager.Feature feature : WpFeaturesManager.Feature.values()) {
                String key = feature.name().toLowerCase(Locale.US);
                if (features != null && features.has(key)) {
                    featuresManager.setFeatureEnabled(feature, features.optBoolean(key, feature.isEnabledByDefault()));
                }
            }
        }).subscribeOn(ioScheduler);
    }
}
