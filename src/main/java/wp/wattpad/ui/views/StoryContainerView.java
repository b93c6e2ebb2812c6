/*
 * Builds two plain text views in code, the title above the author in a vertical layout, and fills
 * them from a Story when setStory is called.
 */
package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import wp.wattpad.internal.model.stories.Story;

/**
 * A card for a story linked in a message: its title and its author.
 */
public class StoryContainerView extends LinearLayout {
    private final TextView title;
    private final TextView author;

    public StoryContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        author = new TextView(context);
        addView(title);
        addView(author);
    }

    /**
     * story must not be null, and both lines are overwritten on each call.
     */
    public void setStory(Story story) {
        title.setText(story.getTitle());
        author.setText(story.getUsername());
    }
}
