/*
 * Supplies the Story parcelable stored under the "story" extra of the activity's launch intent. If
 * it is absent, this throws IllegalStateException, so a caller gets either a non-null story or an
 * exception.
 */
package wp.wattpad.reader.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import wp.wattpad.internal.model.stories.Story;

final class StoryProvider extends Lambda<Story> implements Function0<Story> {
    final PaywallActivity activity;

    StoryProvider(PaywallActivity paywallActivity) {
        super(0);
        this.activity = paywallActivity;
    }

    @Override
    public final Story invoke() {
        Story story = (Story) this.activity.getIntent().getParcelableExtra("story");
        if (story != null) {
            return story;
        }
        throw new IllegalStateException("Started PaywallActivity without a story!");
    }
}
