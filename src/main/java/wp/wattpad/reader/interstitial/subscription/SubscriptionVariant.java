package wp.wattpad.reader.interstitial.subscription;

import wp.wattpad.ads.subscription.model.SubscriptionSource;

/**
 * One subscription prompt of the reader's interstitials: its title with the keywords stressed in
 * it, subtitle, button text, background colour and the source its offer is counted under. A
 * support prompt stresses two keywords, an ad-free prompt one.
 */
public class SubscriptionVariant {
    private final boolean support;
    private final int title;
    private final int titleKeyword;
    private final int secondTitleKeyword;
    private final int subtitle;
    private final int button;
    private final int background;
    private final SubscriptionSource source;

    public SubscriptionVariant(boolean support, int title, int titleKeyword, int subtitle, int button, int background,
                               SubscriptionSource source) {
        this(support, title, titleKeyword, 0, subtitle, button, background, source);
    }

    public SubscriptionVariant(boolean support, int title, int titleKeyword, int secondTitleKeyword, int subtitle, int button,
                               int background, SubscriptionSource source) {
        this.support = support;
        this.title = title;
        this.titleKeyword = titleKeyword;
        this.secondTitleKeyword = secondTitleKeyword;
        this.subtitle = subtitle;
        this.button = button;
        this.background = background;
        this.source = source;
    }

    /** The title: its format string with the keywords, the second one 0 for an ad-free prompt. */
    public String getTitle(android.content.Context context) {
        return support ? context.getString(title, context.getString(titleKeyword), context.getString(secondTitleKeyword))
                : context.getString(title, context.getString(titleKeyword));
    }

    public int getSubtitle() {
        return subtitle;
    }

    public int getButton() {
        return button;
    }

    public int getBackground() {
        return background;
    }

    public SubscriptionSource getSource() {
        return source;
    }
}
