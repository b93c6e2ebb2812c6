/*
 * Opens the media slideshow for a part's media items and checks the pager, the one-based position
 * label, the title, the story loaded in the background, and a picture read from device storage.
 * Each test builds the screen's intent with newIntent from a story id, a part, a title and the
 * tapped item. It then polls the main looper against a thirty-second deadline for background work
 * to land: the story to load, the screen to finish with a toast when the story does not load, or
 * the picture's drawable to be set. Pages are found by tag, and the tag is the media item itself.
 */
package wp.wattpad.media.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.media.image.ImageMediaItem;
import wp.wattpad.media.image.InternalImageMediaItem;
import wp.wattpad.media.image.VideoMediaItem;
import wp.wattpad.media.video.VideoSource;
import wp.wattpad.util.image.ImageManager;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class MediaSlideshowActivityTest extends WebApiTest {

    @Test
    public void aPartsPicturesAndVideoAreShownFromTheOneTapped() {
        Part part = new Part();
        part.setId("100101");
        VideoMediaItem video = new VideoMediaItem("v42", VideoSource.VIDEO_YOUTUBE);
        // Two items are given: an image at index 0 and the tapped video at index 1.
        part.setMediaItems(Arrays.asList(new ImageMediaItem("https://img.storyapp.example/a.jpg"), video));

        MediaSlideshowActivity activity = Robolectric.buildActivity(MediaSlideshowActivity.class,
                MediaSlideshowActivity.newIntent(AppState.getContext(), "1001", part, "The Lighthouse Keeper", video, true, true, false)).setup().get();

        ViewPager pager = activity.findViewById(R.id.media_slideshow_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens on the tapped item: index 1, shown as position 2 in the one-based label.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 2", ((TextView) activity.findViewById(R.id.media_slideshow_position)).getText().toString());
        assertEquals("The Lighthouse Keeper", ((TextView) activity.findViewById(R.id.media_slideshow_title)).getText().toString());
        // The video item gets a VideoView page, while the image items checked in these tests get
        // ImageView pages.
        assertTrue(pager.findViewWithTag(video) instanceof VideoView);

        // Passing false skips smooth scrolling, so the page change and the label update are done
        // before the next assert reads them.
        pager.setCurrentItem(0, false);
        assertEquals("1 / 2", ((TextView) activity.findViewById(R.id.media_slideshow_position)).getText().toString());
        // getCurrentItem returns the media item now on screen, which is also that page's tag.
        assertTrue(pager.findViewWithTag(activity.getCurrentItem()) instanceof ImageView);

        // The story loads behind the slides; the page of a tap then switches the layout.
        long end = System.currentTimeMillis() + 30_000;
        // The story field is read directly; it becomes non-null once the background load has
        // finished.
        while (activity.story == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        assertEquals("1001", activity.story.getId());
        // The main looper is idled after the click so the posted layout change runs before the
        // title's visibility is read.
        pager.findViewWithTag(activity.getCurrentItem()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.media_slideshow_title).getVisibility());
    }

    @Test
    public void aStoryThatDoesNotLoadClosesTheSlideshowWithAMessage() {
        Part part = new Part();
        part.setId("100101");
        ImageMediaItem image = new ImageMediaItem("https://img.storyapp.example/a.jpg");
        // The story with id 999999 does not load, so the screen is expected to close itself.
        MediaSlideshowActivity activity = Robolectric.buildActivity(MediaSlideshowActivity.class,
                MediaSlideshowActivity.newIntent(AppState.getContext(), "999999", part, "Nothing", image, true, true, false)).setup().get();

        long end = System.currentTimeMillis() + 30_000;
        while (!activity.isFinishing()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        // The general media error toast, together with a story field that is still null, shows the
        // screen closed because the load failed.
        assertEquals(activity.getString(R.string.reader_media_headerview_general_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, activity.story);
    }

    @Test
    public void aPictureNotUploadedYetIsShownFromTheDevice() {
        Part part = new Part();
        part.setId("100101");
        InternalImageMediaItem picture = new InternalImageMediaItem();
        // The bitmap is saved under the item's own file name in the permanent image directory,
        // which is where the slideshow page reads it from.
        ImageManager.saveBitmap(picture.getFileName(), Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888),
                Bitmap.CompressFormat.PNG, ImageManager.ImageDir.PERMANENT);
        part.setMediaItems(Arrays.asList(new ImageMediaItem("https://img.storyapp.example/a.jpg"), picture));

        MediaSlideshowActivity activity = Robolectric.buildActivity(MediaSlideshowActivity.class,
                MediaSlideshowActivity.newIntent(AppState.getContext(), "1001", part, "The Lighthouse Keeper", picture, true, true, false)).setup().get();

        // The picture is read from its file off the main thread.
        ImageView page = ((ViewPager) activity.findViewById(R.id.media_slideshow_pager)).findViewWithTag(picture);
        long end = System.currentTimeMillis() + 30_000;
        while (page.getDrawable() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        // The 40 by 20 picture is fitted to the page's width.
        assertEquals(page.getWidth(), page.getDrawable().getIntrinsicWidth());
        // The height follows from the picture's 2:1 ratio: a 40 by 20 picture scaled to a page
        // width W is W times 20 over 40, so W / 2, for example 240 on a 480-pixel page.
        assertEquals(page.getWidth() / 2, page.getDrawable().getIntrinsicHeight());
    }
}
