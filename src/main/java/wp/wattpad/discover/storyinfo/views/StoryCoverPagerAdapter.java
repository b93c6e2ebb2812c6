/*
 * Supplies the pages of the story-info header pager, one page per entry in coverUrls. Each page is
 * inflated, given the locale's layout direction, wired to a click listener and to a loader that
 * fills its cover image, and inset by columnWidth on its start side. The list is read live, so a
 * caller that changes it must call notifyDataSetChanged. Returning POSITION_NONE then makes the
 * pager rebuild every page.
 */
package wp.wattpad.discover.storyinfo.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import wp.wattpad.discover.storyinfo.StoryInfoLoader;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.util.LocaleManager;
import wp.wpbeta.R;

public class StoryCoverPagerAdapter extends PagerAdapter {
    static final String TAG = "comedy";
    CoverListener listener;
    private int columnWidth;
    private List<String> coverUrls;
    private LayoutInflater inflater;
    private LocaleManager localeManager;

    public interface CoverListener {
        void onCoverClicked(String storyId, int position);

        void onTagClicked(String storyId, String tag);
    }

    public StoryCoverPagerAdapter(Context context, LocaleManager localeManager, List<String> coverUrls, int columnWidth, CoverListener coverListener) {
        this.inflater = LayoutInflater.from(context);
        this.localeManager = localeManager;
        this.coverUrls = coverUrls;
        this.columnWidth = columnWidth;
        this.listener = coverListener;
    }

    @Override
    public int getCount() {
        return this.coverUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // POSITION_NONE: every page is recreated when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    // Neighbouring covers peek in, except for a single or the last page
    @Override
    public float getPageWidth(int position) {
        // For example, with 5 covers, pages 0 to 3 take 0.9 of the pager width and page 4 takes
        // the full width; a lone cover always takes the full width.
        if (this.coverUrls.size() == 1) {
            return 1.0f;
        }
        if (this.coverUrls.size() > 1 && position == this.coverUrls.size() - 1) {
            return 1.0f;
        }
        return 0.9f;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View itemView = this.inflater.inflate(R.layout.story_info_header_item, viewGroup, false);
        this.localeManager.applyLayoutDirection(itemView);
        final String url = this.coverUrls.get(position);
        SmartImageView smartImageView = (SmartImageView) itemView.findViewById(R.id.cover);
        smartImageView.setOnClickListener(new StoryCoverClickListener(this, url, position));
        StoryInfoLoader.loadStory(url, new StoryCoverLoadListener(this, smartImageView));
        // In right-to-left layouts the inset goes into the right padding; otherwise it goes into
        // the left padding.
        if (this.localeManager.isRtl()) {
            itemView.setPadding(0, 0, this.columnWidth, 0);
        } else {
            itemView.setPadding(this.columnWidth, 0, 0, 0);
        }
        itemView.findViewById(R.id.story_cover_dim).setTag(getCoverTag(position));
        // The page view itself is the key object returned, which isViewFromObject compares by
        // identity and destroyItem removes.
        viewGroup.addView(itemView);
        return itemView;
    }

    /**
     * Builds the tag set on each page's dim overlay; position 4 yields TAG followed by 4.
     */
    public String getCoverTag(int position) {
        return TAG + position;
    }
}
