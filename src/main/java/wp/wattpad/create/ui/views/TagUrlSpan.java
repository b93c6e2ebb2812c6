package wp.wattpad.create.ui.views;

import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import wp.wattpad.create.ui.dialogs.TagUserProfileDialog;
import wp.wattpad.profile.ProfileActivity;

/**
 * A link to a user's profile tagged in a text (the site's /user/NAME address). A tap opens a
 * card of that user (TagUserProfileDialog), from which their profile opens.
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
        String userName = Uri.parse(getURL()).getLastPathSegment();
        if (widget.getContext() instanceof FragmentActivity) {
            TagUserProfileDialog.newInstance(userName).show(((FragmentActivity) widget.getContext()).getSupportFragmentManager(), null);
            return;
        }
        widget.getContext().startActivity(ProfileActivity.newIntent(widget.getContext(), userName));
    }
}
