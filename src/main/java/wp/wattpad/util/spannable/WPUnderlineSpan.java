package wp.wattpad.util.spannable;

import android.text.style.UnderlineSpan;

/**
 * The underline that story text carries, kept apart from underlines the keyboard adds while
 * composing (those are plain {@link UnderlineSpan}s).
 */
public class WPUnderlineSpan extends UnderlineSpan {
}
