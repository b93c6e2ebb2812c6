/*
 * Drives StorySubpageLoader directly against the test web API. Each loadStories call emits a pair:
 * the stories of one page and a URL. The loader's hasMore flag says whether another call on the
 * same loader will fetch a further page. The load helper subscribes and then pumps the main looper
 * until a value or an error arrives, because the loader is built with an io scheduler for its work
 * and the app's UI scheduler for its results.
 */
package wp.wattpad.discover.home.subpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Pair;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.ui.adapters.BaseStoryAdapter;
import wp.wattpad.util.UrlManager;

/**
 * The story list of a "view all" page: the page's URL gives its stories page by page
 * until the server names no next page; a URL the server does not know is an error.
 */
@RunWith(RobolectricTestRunner.class)
public class StorySubpageLoaderTest extends WebApiTest {

    @Test
    public void pagesThroughTheRecommendedStories() throws InterruptedException {
        // The limit of two per page splits the three recommended stories into a page of two and
        // then a page of one.
        StorySubpageLoader loader = loader(UrlManager.getRecommendedStoriesUrl() + "&limit=2");
        List<BaseStoryAdapter.StoryItem> first = load(loader).values().get(0).getFirst();
        assertEquals(2, first.size());
        assertEquals("The Lighthouse Keeper", first.get(0).getTitle());
        assertTrue(loader.hasMore());
        // The same loader is called again, so this fetches the next page: the one story left.
        // After it, hasMore turns false.
        List<BaseStoryAdapter.StoryItem> second = load(loader).values().get(0).getFirst();
        assertEquals(1, second.size());
        assertEquals("1003", second.get(0).getId());
        assertFalse(loader.hasMore());
    }

    @Test
    public void unknownPageIsAnError() throws InterruptedException {
        // The test web API does not serve this path, so the failure reaches the observer as a
        // single error.
        StorySubpageLoader loader = loader("https://www.storyapp.example/api/v3/nothing/here");
        assertEquals(1, load(loader).errorCount());
    }

    private static StorySubpageLoader loader(String url) {
        // Network work runs on Schedulers.io and results come back on the app's UI scheduler,
        // which is why load has to idle the main looper.
        return new StorySubpageLoader(AppState.getAppComponent().connectionUtils(), Schedulers.io(),
                AppState.getAppComponent().uiScheduler(), HttpUrl.get(url));
    }

    private static TestObserver<Pair<List<BaseStoryAdapter.StoryItem>, HttpUrl>> load(StorySubpageLoader loader) throws InterruptedException {
        TestObserver<Pair<List<BaseStoryAdapter.StoryItem>, HttpUrl>> observer = loader.loadStories().test();
        // Polls up to 500 times with 10 ms sleeps, about 5 s of real time. Each round idles the
        // main looper so results posted to the UI thread are delivered. The loop stops at the
        // first value or error.
        for (int i = 0; i < 500 && observer.valueCount() + observer.errorCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here rather than returning an observer that holds neither a value nor an error.
        assertTrue("timed out", observer.valueCount() + observer.errorCount() > 0);
        return observer;
    }
}
