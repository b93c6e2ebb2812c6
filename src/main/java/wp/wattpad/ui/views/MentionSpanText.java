package wp.wattpad.ui.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text in which each @mention of a user can be tapped; the listener gets the user name.
 */
public class MentionSpanText extends SpannableString {

    /** Told the user name of the mention tapped. */
    public interface MentionListener {
        void onMentionClicked(String userName);
    }

    private static final Pattern MENTION = Pattern.compile("@([A-Za-z0-9_\\-]+)");

    public MentionSpanText(CharSequence text, Context context, MentionListener listener) {
        super(text);
        Matcher matcher = MENTION.matcher(text);
        while (matcher.find()) {
            String userName = matcher.group(1);
            setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onMentionClicked(userName);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
