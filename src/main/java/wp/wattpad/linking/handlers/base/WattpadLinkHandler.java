package wp.wattpad.linking.handlers.base;

import kotlin.text.StringsKt;

import java.util.regex.Pattern;

public abstract class WattpadLinkHandler extends AppLinkHandler
{
    protected WattpadLinkHandler(Pattern wattpadProtocolPattern)
    {
        // The pattern is stored before the prefix check below, which tests the regex source text
        // literally and case-sensitively.
        super(wattpadProtocolPattern);
        // Only patterns for the app's own protocol are accepted
        if (!StringsKt.startsWith(wattpadProtocolPattern.pattern(), "storyapp://", false))
        {
            throw new IllegalArgumentException((new StringBuilder()).append("The passed Wattpad protocol uri ( ").append(wattpadProtocolPattern).append(" ) must start with storyapp://.").toString());
        }
    }

    protected WattpadLinkHandler(String wattpadProtocolRegex)
    {
        // An invalid regex fails here with PatternSyntaxException before the prefix check runs.
        this(Pattern.compile(wattpadProtocolRegex));
    }
}
