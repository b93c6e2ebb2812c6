package wp.wattpad.util.spannable;

import android.text.style.URLSpan;
import android.view.View;

import wp.wattpad.AppState;
import wp.wattpad.linking.util.AppLinkManager;

/**
 * A link in the app's text. A tap opens the matching screen of the app; a link that no screen
 * takes is opened as a plain URL link would be.
 */
public class AppLinkUrlSpan extends URLSpan {

    public AppLinkUrlSpan(String url) {
        super(url);
    }

    /** The reader whose part text holds this link, when it is in a part's text. */
    private wp.wattpad.reader.controller.ReaderController readerScreen;

    public void setReaderScreen(wp.wattpad.reader.controller.ReaderController readerScreen) {
        this.readerScreen = readerScreen;
    }

    @Override
    public void onClick(View widget) {
        AppState.getAppComponent().deepLinkManager().launchInternalLinkUri(widget.getContext(), getURL(), new AppLinkManager.LaunchListener() {
            @Override
            public void onLaunchFailed() {
                AppLinkUrlSpan.super.onClick(widget);
            }

            @Override
            public void onLaunched(String uri) {
            }
        });
    }
}
