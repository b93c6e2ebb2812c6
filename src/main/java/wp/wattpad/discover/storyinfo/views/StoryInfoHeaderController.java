/*
 * Builds and drives the story-info header, a pager of story covers over a blurred background.
 * createView inflates the layout once and creates the pager adapter on the same coverUrls list
 * this controller holds. It also attaches click and page-change listeners that call back through
 * the package-visible fields and HeaderListener. setBlurredImageUrl and setCurrentPosition act on
 * views made by createView, so createView must run before either is called.
 */
package wp.wattpad.discover.storyinfo.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import wp.wattpad.ui.views.SmartViewPager;
import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.image.ImageManager;
import wp.wpbeta.R;

public class StoryInfoHeaderController {
    static final String TAG = "fable";
    private StoryInfoHeaderBackgroundView blurredBackground;
    private Context context;
    String currentCoverUrl;
    List<String> coverUrls;
    HeaderListener listener;
    int initialPosition;
    SmartViewPager viewPager;
    StoryCoverPagerAdapter pagerAdapter;
    private LocaleManager localeManager;
    private View rootView;
    String storyId;

    public interface HeaderListener {
        void onCoverUrlsChanged(List<String> list, int position, int previousPosition);

        void onHeaderCoverClicked(String storyId, String coverUrl, int position);
    }

    public StoryInfoHeaderController(Context context, LocaleManager localeManager, List<String> coverUrls, int initialPosition) {
        this.context = context;
        this.localeManager = localeManager;
        this.coverUrls = coverUrls;
        this.initialPosition = initialPosition;
        // initialPosition must be a valid index into coverUrls, or get throws.
        this.currentCoverUrl = coverUrls.get(initialPosition);
    }

    public View createView(ViewGroup viewGroup) {
        // Later calls return the cached view without rebuilding the pager.
        if (this.rootView != null) {
            return this.rootView;
        }
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.story_info_header_pager_layout, viewGroup, false);
        // Side inset that centres a cover on the screen
        int screenWidthPx = (((int) UiHelper.getScreenWidthPx(this.context)) - this.context.getResources().getDimensionPixelSize(R.dimen.story_info_header_cover_width)) / 2;
        this.blurredBackground = (StoryInfoHeaderBackgroundView) this.rootView.findViewById(R.id.blurredBackground);
        this.viewPager = (SmartViewPager) this.rootView.findViewById(R.id.headerPager);
        this.localeManager.applyLayoutDirection(this.viewPager);
        this.pagerAdapter = new StoryCoverPagerAdapter(this.context, this.localeManager, this.coverUrls, screenWidthPx, new HeaderCoverListener(this));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setClipToPadding(false);
        // The inset serves as start padding on each page and as a negative page margin. For
        // example, a 1080 px screen with a 400 px cover width gives an inset of 340, so adjacent
        // pages are pulled 340 px closer together.
        this.viewPager.setPageMargin(-screenWidthPx);
        ViewPager.OnPageChangeListener pageChangeListener = new HeaderPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        this.viewPager.setCurrentItem(this.initialPosition);
        // The pager already shows page 0, so setting it to 0 reports no selection, and page 0
        // would never reach the listener without this direct call.
        if (this.initialPosition == 0) {
            pageChangeListener.onPageSelected(0);
        }
        // A single cover cannot be swiped; with more covers, up to three pages on each side of the
        // current one stay alive.
        if (this.coverUrls.size() == 1) {
            this.viewPager.setPagingEnabled(false);
        } else {
            this.viewPager.setOffscreenPageLimit(3);
        }
        // Posting defers HeaderInitRunnable to the pager's message queue, after this method
        // returns.
        this.viewPager.post(new HeaderInitRunnable(this));
        return this.rootView;
    }

    public void addCoverUrls(List<String> list) {
        // The adapter reads this same list object, so appending here is enough for it to see the
        // new covers; before createView runs, only the list grows.
        this.coverUrls.addAll(list);
        if (this.pagerAdapter != null) {
            this.pagerAdapter.notifyDataSetChanged();
        }
    }

    public void setListener(HeaderListener headerListener) {
        this.listener = headerListener;
    }

    public void setCurrentCoverUrl(String coverUrl) {
        this.currentCoverUrl = coverUrl;
    }

    public void setBlurredImageUrl(String coverUrl) {
        this.blurredBackground.setImageUrl(ImageManager.getHighResCoverUrl(coverUrl));
    }

    public void setCurrentPosition(int position) {
        this.viewPager.setCurrentItem(position);
    }
}
