/*
 * Handles taps on a part's dedication. When the part has a dedication URL, it locks the screen
 * orientation through the reader callback. It then opens either the profile screen for the
 * dedication name or the URL itself through UiHelper.openUrl.
 */
package wp.wattpad.reader.readingmodes.common.views;

import android.content.Intent;
import android.view.View;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.util.UiHelper;

final class DedicationClickListener implements View.OnClickListener {
    final ReaderHeaderView header;
    final Part part;
    final ReaderCallback readerListener;

    DedicationClickListener(ReaderHeaderView header, Part part, ReaderCallback readerListener) {
        this.header = header;
        this.part = part;
        this.readerListener = readerListener;
    }

    @Override
    public final void onClick(View v) {
        CharSequence dedicationUrl = part.getDedicationUrl();
        // A null or empty URL ends the tap here, so the orientation stays unlocked and nothing
        // opens.
        if (dedicationUrl == null || dedicationUrl.length() == 0) {
            return;
        }
        readerListener.lockOrientation();
        String url = this.part.getDedicationUrl();
        // Links to the site open the dedicated user's profile, anything else is opened as a URL
        if (kotlin.text.StringsKt.contains((CharSequence) url, (CharSequence) "reader.example", false)) {
            // Only the dedication name reaches the profile screen, under the
            // INTENT_PROFILE_USERNAME extra; the URL itself is not passed on.
            Intent intent = new Intent(this.header.getContext(), ProfileActivity.class);
            intent.putExtra("INTENT_PROFILE_USERNAME", this.part.getDedicationName());
            this.header.getContext().startActivity(intent);
            return;
        }
        UiHelper.openUrl(this.header.getContext(), this.part.getDedicationUrl());
    }
}
