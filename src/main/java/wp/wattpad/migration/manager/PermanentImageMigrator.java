package wp.wattpad.migration.manager;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import wp.wattpad.AppState;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Moves an image that older versions kept as a file into the permanent image cache, where the
 * image loader now finds it by its url.
 */
public class PermanentImageMigrator {
    private final OkHttpClient client;

    public PermanentImageMigrator(OkHttpClient httpClient) {
        // The permanent images cache (the one NetworkModule provides), kept where the system does not clear it.
        File cacheDirectory = AppState.getContext().getDir("perm_remote_images", Context.MODE_PRIVATE);
        this.client = httpClient.newBuilder().cache(new Cache(cacheDirectory, 256 * 1024 * 1024)).build();
    }

    /**
     * Fetches the image at the url into the permanent cache; the old file is left to the caller.
     */
    public void migrate(String url, File oldImage) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.body() != null) {
                response.body().bytes();
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.warn(MigrationManager.LOG_TAG, LogCategory.OTHER, "Could not migrate the image " + url + ": " + e);
        }
    }
}
