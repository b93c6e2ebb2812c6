/*
 * Finds ASCII emoticons in text and attaches an image span to each match. A static map ties every
 * emoticon string to an enum constant holding a drawable. The constructor compiles all map keys
 * into one regex alternation, and replaceEmoticons runs it over the input, setting spans on a
 * spannable copy.
 */
package com.ixlefen.text.parser;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wp.wpbeta.R;

/**
 * Replaces matching ASCII emoticons with image spans.
 */
public class EmoticonParser {
    private static final Map<String, Emoticon> emoticons = new HashMap<String, Emoticon>();
    static {
        emoticons.put(":-)", Emoticon.HAPPY);
        emoticons.put(":)", Emoticon.HAPPY);
        emoticons.put("=)", Emoticon.HAPPY);

        emoticons.put(":-(", Emoticon.UNHAPPY);
        emoticons.put(":(", Emoticon.UNHAPPY);
        emoticons.put("=(", Emoticon.UNHAPPY);

        emoticons.put(";-)", Emoticon.WINKING);
        emoticons.put(";)", Emoticon.WINKING);

        emoticons.put(":/", Emoticon.FROWN);
        emoticons.put("=/", Emoticon.FROWN);

        emoticons.put(":@", Emoticon.ANGRY);

        emoticons.put(":p", Emoticon.TONGUE_OUT);
        emoticons.put("=p", Emoticon.TONGUE_OUT);
    }

    private enum Emoticon {
        HAPPY(R.drawable.ic_emoji_happy),
        UNHAPPY(R.drawable.ic_emoji_unhappy),
        WINKING(R.drawable.ic_emoji_winking),
        FROWN(R.drawable.ic_emoji_frowning),
        ANGRY(R.drawable.ic_emoji_angry),
        TONGUE_OUT(R.drawable.ic_emoji_tongue_out);

        private int drawableRes;

        Emoticon(int drawableRes) {
            this.drawableRes = drawableRes;
        }
    }

    private final Pattern pattern;
    private final Context context;
    public EmoticonParser(Context context) {
        this.context = context;

        // Builds an alternation of all quoted emoticon keys
        StringBuilder regex = new StringBuilder(emoticons.size() * 3);
        regex.append('(');
        // Keys come in HashMap order, which is unspecified; this is harmless because no key is a
        // prefix of another.
        for (String key : emoticons.keySet()) {
            regex.append(Pattern.quote(key)).append('|');
        }
        // Overwrites the trailing '|' with ')', giving for example (\Q:)\E|\Q=p\E|...). This needs
        // the map to be non-empty.
        regex.replace(regex.length() - 1, regex.length(), ")");
        pattern = Pattern.compile(regex.toString());
    }

    public CharSequence replaceEmoticons(CharSequence input) {
        SpannableStringBuilder builder = new SpannableStringBuilder(input);
        Matcher matcher = pattern.matcher(input);
        // Matching is case-sensitive, so ":P" stays as text. Each match is exactly a map key, so
        // the lookup always finds a constant.
        while (matcher.find()) {
            Emoticon emoticon = emoticons.get(matcher.group());
            int resourceId = emoticon.drawableRes;

            ImageSpan span = new ImageSpan(context, resourceId);

            int start = matcher.start();
            int end = matcher.end();

            // Offsets from input fit builder because builder starts as a copy of that text. The
            // exclusive flags keep text inserted at either edge outside the span.
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }
}
