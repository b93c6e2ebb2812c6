package wp.wattpad.create.ui.views;

import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import wp.wattpad.profile.ProfileActivity;

/**
 * A link to a user's profile tagged in a text (the site's /user/NAME address). A tap opens that
 * user's profile.
 */
public class TagUrlSpan extends URLSpan {

    public TagUrlSpan(String url) {
        super(url);
    }

    /** The reader whose part text holds this link, when it is in a part's text. */
    private wp.wattpad.reader.controller.ReaderController readerScreen;

    public void setReaderScreen(wp.wattpad.reader.controller.ReaderController readerScreen) {
        this.readerScreen = readerScreen;
    }

    @Override
    public void onClick(View widget) {
        widget.getContext().startActivity(ProfileActivity.newIntent(widget.getContext(), Uri.parse(getURL()).getLastPathSegment()));
    }
}
