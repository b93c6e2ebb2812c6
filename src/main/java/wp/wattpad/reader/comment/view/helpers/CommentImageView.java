package wp.wattpad.reader.comment.view.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import wp.wattpad.AppState;
import wp.wattpad.reader.themes.ReaderTheme;
import wp.wattpad.util.spannable.CommentSpan;

/**
 * The marker beside a paragraph that has inline comments, tinted with the reader theme's comment
 * colour.
 */
public class CommentImageView extends AppCompatImageView {

    /** The marker image every comment marker shows, when one is set. */
    public static Drawable markerDrawable;

    private final CommentSpan span;
    private final boolean editMode;

    public CommentImageView(Context context, CommentSpan span, boolean editMode) {
        super(context);
        this.span = span;
        this.editMode = editMode;
        if (markerDrawable == null) {
            markerDrawable = ContextCompat.getDrawable(context, wp.wpbeta.R.drawable.ic_comment_marker);
        }
        refreshColour();
    }

    /** Tints the marker with the theme's comment colour. */
    public void setTheme(ReaderTheme theme) {
        setColorFilter(theme.getCommentColor());
    }

    /** Tints the marker with the comment colour of the stored reader theme. */
    public void refreshColour() {
        setTheme(AppState.getAppComponent().readerPreferences().getReaderTheme());
    }
}
