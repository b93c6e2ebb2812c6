package wp.wattpad.reader.readingmodes.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.media.MediaItem;
import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.reader.utils.ReaderPreferences;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.image.ImageLoader;
import wp.wpbeta.R;

/**
 * The title row at the top of a part in the reader, drawn in the reader's colours and typeface,
 * above the part's pictures and videos when it has any.
 */
public class ReaderHeaderView extends LinearLayout {

    private final TextView title;
    /** The part's dedication, shown under the title when it has one; a tap opens the dedicated. */
    private final TextView dedication;
    /** One view per picture or video of the part, of a fixed height; a tap opens the slideshow there. */
    private final LinearLayout media;

    public ReaderHeaderView(Context context) {
        this(context, null);
    }

    public ReaderHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) / 2;
        title.setPadding(padding, padding, padding, padding);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        dedication = new TextView(context);
        dedication.setGravity(Gravity.CENTER);
        addView(dedication, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        media = new LinearLayout(context);
        media.setId(R.id.media_pager_container);
        media.setVisibility(GONE);
        addView(media, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.reader_header_media_height)));
        updateTextColour();
        updateTextSize();
        updateTypeface();
    }

    /** Shows the title, the dedication and the media of the story's part at the index. */
    public void bind(Story story, int partIndex, ReaderCallback readerCallback) {
        Part part = story.getParts().get(partIndex);
        title.setText(part.getTitle());
        String name = part.getDedicationName();
        dedication.setVisibility(name == null || name.isEmpty() ? GONE : VISIBLE);
        dedication.setText(getResources().getString(R.string.reader_dedicated_to, name));
        dedication.setOnClickListener(new DedicationClickListener(this, part, readerCallback));
        media.removeAllViews();
        media.setVisibility(part.getMediaItems().isEmpty() ? GONE : VISIBLE);
        for (MediaItem item : part.getMediaItems()) {
            ImageView view = new ImageView(getContext());
            if (item.getType() == MediaItem.Type.VIDEO_EXTERNAL) {
                view.setImageResource(R.drawable.ic_media_play);
                view.setScaleType(ImageView.ScaleType.CENTER);
            } else {
                ImageLoader.forView(view).url(item.getData()).load();
            }
            view.setTag(item);
            view.setOnClickListener(v -> readerCallback.onMediaSelected(partIndex, item));
            media.addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void updateTextColour() {
        title.setTextColor(settings().getReaderTheme().getTextColor());
        dedication.setTextColor(settings().getReaderTheme().getTextColor());
    }

    public void updateTextSize() {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings().getTextSize() * 1.5f);
    }

    public void updateTypeface() {
        title.setTypeface(settings().getTypeface());
        dedication.setTypeface(settings().getTypeface());
    }

    private static ReaderPreferences settings() {
        return AppState.getAppComponent().readerPreferences();
    }

    /** Whether a video of this header was tracked as played (HeaderVideoEventListener tracks it once). */
    private boolean videoPlayed;

    static boolean isVideoPlayed(ReaderHeaderView header) {
        return header.videoPlayed;
    }

    static void setVideoPlayed(ReaderHeaderView header, boolean played) {
        header.videoPlayed = played;
    }

    AnalyticsManager getAnalyticsManager() {
        return AnalyticsManager.getInstance();
    }
}
