/*
 * Builds a swipeable slideshow from media passed in the intent. The factory methods flatten the
 * items into parallel arrays of type names and data strings, onCreate rebuilds MediaItem objects
 * from them, and SlideshowAdapter turns each item into a page. Page changes go through
 * showPosition, which keeps currentPosition and the position text in step. When a story id is
 * given, a progress dialog is shown and the story service fetches the story, with
 * StoryLoadCallback getting the activity, the dialog and the part id.
 */
package wp.wattpad.media.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.media.VideoHost;
import wp.wattpad.media.MediaItem;
import wp.wattpad.media.image.ImageMediaItem;
import wp.wattpad.media.image.InternalImageMediaItem;
import wp.wattpad.media.image.VideoMediaItem;
import wp.wattpad.media.video.VideoSource;
import wp.wattpad.media.video.WPVideoView;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.image.ImageManager;
import wp.wpbeta.R;

/**
 * Shows the pictures and videos of a part one at a time, starting at the one tapped; a swipe goes
 * to the next. Opened from the reader on a part's media, or from a comment on its picture. The
 * story is loaded behind a loader (a story that fails to load closes the screen); a tap on a page
 * switches between the titled layout (the titles over the full-height media) and the media alone
 * in a third of the screen height.
 */
public class MediaSlideshowActivity extends WattpadActivity {

    private static final String EXTRA_STORY_ID = "media_story_id";
    private static final String EXTRA_STORY_TITLE = "media_story_title";
    private static final String EXTRA_PART_ID = "media_part_id";
    /**
     * The types and data extras are parallel arrays in which index i of each describes item i, and
     * onCreate relies on both having the same length.
     */
    private static final String EXTRA_TYPES = "media_types";
    private static final String EXTRA_DATA = "media_data";
    private static final String EXTRA_START = "media_start";
    private static final String EXTRA_FROM_READER = "media_from_reader";
    private static final String EXTRA_SHOW_TITLE = "media_show_title";
    private static final String EXTRA_FULLSCREEN = "media_fullscreen";

    /**
     * Filled once in onCreate from the extras and read by the adapter and showPosition; the
     * pager's page count is its size.
     */
    final List<MediaItem> items = new ArrayList<>();
    ViewPager mediaView;
    TextView titleView;
    TextView descriptionView;
    int currentPosition;
    SlideshowAdapter slideshowAdapter;
    Story story;
    Part part;
    boolean isMyStory;
    /** True while the titles show over the full-height media; a tap on a page switches it. */
    private boolean fullscreenState;

    /**
     * Opens the part's media at the given item (added to them when the part doesn't list it).
     */
    public static Intent newIntent(Context context, String storyId, Part part, String storyTitle, MediaItem media,
                                   boolean fromReader, boolean showTitle, boolean fullscreen) {
        // contains and indexOf use MediaItem.equals, which compares type and data, so an item
        // equal to one the part already lists is found rather than added twice. Example: a part
        // with three items and a new picture gives a list of four and a start index of 3.
        List<MediaItem> media2 = new ArrayList<>(part.getMediaItems());
        if (!media2.contains(media)) {
            media2.add(media);
        }
        // The part id travels as an extra and onCreate hands it to StoryLoadCallback.
        return intent(context, storyId, storyTitle, media2, media2.indexOf(media), fromReader, showTitle, fullscreen)
                .putExtra(EXTRA_PART_ID, part.getId());
    }

    /** Opens one picture, such as the one of a comment. */
    public static Intent createIntent(Context context, String storyId, String storyTitle, ImageMediaItem media,
                                      boolean fromReader, boolean showTitle) {
        List<MediaItem> media2 = new ArrayList<>();
        media2.add(media);
        // The start index is fixed at 0 and fullscreen at false; no part id is added, so the load
        // callback gets null for it.
        return intent(context, storyId, storyTitle, media2, 0, fromReader, showTitle, false);
    }

    private static Intent intent(Context context, String storyId, String storyTitle, List<MediaItem> media, int start,
                                 boolean fromReader, boolean showTitle, boolean fullscreen) {
        String[] types = new String[media.size()];
        String[] data = new String[media.size()];
        for (int i = 0; i < media.size(); i++) {
            // Only the type name and data survive the trip through the intent; row ids and part
            // keys are lost.
            types[i] = media.get(i).getType().name();
            data[i] = media.get(i).getData();
        }
        return new Intent(context, MediaSlideshowActivity.class)
                .putExtra(EXTRA_STORY_ID, storyId)
                .putExtra(EXTRA_STORY_TITLE, storyTitle)
                .putExtra(EXTRA_TYPES, types)
                .putExtra(EXTRA_DATA, data)
                .putExtra(EXTRA_START, start)
                .putExtra(EXTRA_FROM_READER, fromReader)
                .putExtra(EXTRA_SHOW_TITLE, showTitle)
                .putExtra(EXTRA_FULLSCREEN, fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_slideshow);
        Intent intent = getIntent();
        String[] types = intent.getStringArrayExtra(EXTRA_TYPES);
        String[] data = intent.getStringArrayExtra(EXTRA_DATA);
        // A missing types extra leaves the list empty, and an unknown name makes valueOf throw
        // IllegalArgumentException.
        for (int i = 0; types != null && i < types.length; i++) {
            switch (MediaItem.Type.valueOf(types[i])) {
                case IMAGE_INTERNAL:
                    items.add(new InternalImageMediaItem(data[i]));
                    break;
                case VIDEO_EXTERNAL:
                    items.add(new VideoMediaItem(data[i], VideoSource.VIDEO_YOUTUBE));
                    break;
                // IMAGE_STATIC and IMAGE_DYNAMIC both come back as ImageMediaItem.
                default:
                    items.add(new ImageMediaItem(data[i]));
                    break;
            }
        }
        titleView = findViewById(R.id.media_slideshow_title);
        descriptionView = findViewById(R.id.media_slideshow_position);
        titleView.setText(intent.getStringExtra(EXTRA_STORY_TITLE));
        // Titles show only when showTitle (default true) is set and fullscreen (default false) is
        // not. Example: showTitle true with fullscreen true hides the title and starts
        // fullscreenState as false.
        boolean showTitles = intent.getBooleanExtra(EXTRA_SHOW_TITLE, true) && !intent.getBooleanExtra(EXTRA_FULLSCREEN, false);
        titleView.setVisibility(showTitles ? View.VISIBLE : View.GONE);
        fullscreenState = showTitles;
        mediaView = findViewById(R.id.media_slideshow_pager);
        slideshowAdapter = new SlideshowAdapter();
        mediaView.setAdapter(slideshowAdapter);
        mediaView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // Negative start values are raised to 0. The position text is also set directly, because
        // the pager does not report a page selection when it already shows the start page, as with
        // 0.
        int start = Math.max(0, intent.getIntExtra(EXTRA_START, 0));
        mediaView.setCurrentItem(start, false);
        showPosition(start);
        String storyId = intent.getStringExtra(EXTRA_STORY_ID);
        // With no story id no dialog is shown and nothing is loaded, so the shown code leaves
        // story null.
        if (storyId != null && !storyId.isEmpty()) {
            ProgressDialog loader = ProgressDialog.show(this, null, getString(R.string.loading), true);
            AppState.getAppComponent().storyService().getStoryAsync(storyId, BaseStoryService.DEFAULT_DETAILS,
                    new StoryLoadCallback(this, loader, intent.getStringExtra(EXTRA_PART_ID)));
        }
    }

    /**
     * Lets other code in the package set the private field; the next tap builds its
     * SlideshowLayoutRunnable with the new value.
     */
    static void setFullscreenState(MediaSlideshowActivity activity, boolean fullscreenState) {
        activity.fullscreenState = fullscreenState;
    }

    /** Shows the loaded story's title. */
    static void refreshContent(MediaSlideshowActivity activity) {
        // Needs story to be set first, and throws NullPointerException while it is still null.
        activity.titleView.setText(activity.story.getTitle());
        activity.showPosition(activity.currentPosition);
    }

    /** The item on screen, as "2 / 3". */
    void showPosition(int position) {
        currentPosition = position;
        // Shows position + 1 over items.size(), so the first page counts as 1.
        descriptionView.setText(getString(R.string.media_slideshow_position, position + 1, items.size()));
    }

    public MediaItem getCurrentItem() {
        // Throws IndexOutOfBoundsException when no items were passed.
        return items.get(currentPosition);
    }

    /** One page per item: a picture, or a video ready to play. */
    class SlideshowAdapter extends PagerAdapter {

        MediaItem getItem(int position) {
            return items.get(position);
        }

        /** The page of the item, while it is laid out. */
        View getView(int position) {
            // Pages are tagged with their item and findViewWithTag compares tags with equals, so
            // of two items with the same type and data the first page found is returned; null when
            // that page is not attached.
            return mediaView.findViewWithTag(items.get(position));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MediaItem item = items.get(position);
            View page;
            if (item.getType() == MediaItem.Type.VIDEO_EXTERNAL) {
                WPVideoView video = new WPVideoView(MediaSlideshowActivity.this);
                // A new VideoHost is made for each video page, and it logs playback states through
                // LOG_TRACKER.
                new VideoHost(VideoHost.LOG_TRACKER).play(video, item.getData());
                page = video;
            } else {
                ImageView image = new ImageView(MediaSlideshowActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (item.getType() == MediaItem.Type.IMAGE_INTERNAL) {
                    // Internal images are read from a file named by the item's data in the
                    // permanent image directory; all other images load from the data as a URL.
                    ImageLoader.forView(image).file(ImageManager.getImageFile(ImageManager.ImageDir.PERMANENT, item.getData())).load();
                } else {
                    ImageLoader.forView(image).url(item.getData()).load();
                }
                page = image;
            }
            page.setTag(item);
            // The handler reads fullscreenState at tap time, not when the page was made, and posts
            // the runnable to the pager's queue so it runs after the click is handled.
            page.setOnClickListener(v -> mediaView.post(new SlideshowLayoutRunnable(MediaSlideshowActivity.this, fullscreenState)));
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
