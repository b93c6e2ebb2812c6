package wp.wattpad.linking.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import wp.wattpad.AppState;
import wp.wattpad.linking.util.AppLinkManager;
import wp.wattpad.ui.activities.WelcomeActivity;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Where links from outside the app arrive (the VIEW intents of the manifest). The link opens the
 * matching screen; a short link is expanded first, away from the main thread. A link that no
 * screen takes ends on the welcome screen. This screen shows nothing and closes itself.
 */
public class ParseDeepLinkActivity extends WattpadActivity {

    static final String LOG_TAG = ParseDeepLinkActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (data == null) {
            launchWelcomeActivity();
        } else if (UiHelper.SHORT_LINK_PATTERN.matcher(data.toString()).matches()) {
            ThreadUtils.execute(new UnshortenTask(this, data.toString()));
        } else {
            launchDeepLink(data.toString());
        }
    }

    void launchDeepLink(String url) {
        Logger.info(LOG_TAG, LogCategory.OTHER, "Opening deep link " + url);
        AppState.getAppComponent().deepLinkManager().launchDeepLinkUri(this, url, new AppLinkManager.LaunchListener() {
            @Override
            public void onLaunchFailed() {
                launchWelcomeActivity();
            }

            @Override
            public void onLaunched(String uri) {
                finish();
            }
        });
    }

    void launchWelcomeActivity() {
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }
}
