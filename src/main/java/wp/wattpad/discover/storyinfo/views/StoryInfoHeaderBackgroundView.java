package wp.wattpad.discover.storyinfo.views;

import android.content.Context;
import android.util.AttributeSet;

import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.util.image.ImageLoader;

/**
 * The background behind the header covers: the current story's cover, dimmed by the layout.
 */
public class StoryInfoHeaderBackgroundView extends SmartImageView {

    public StoryInfoHeaderBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        ImageLoader.forContext(getContext()).url(url).into(this);
    }
}
