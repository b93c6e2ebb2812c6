package wp.wattpad.linking.handlers.base;

import b.i.description;

import java.util.regex.Pattern;

public abstract class WattpadLinkHandler extends AppLinkHandler
{
    protected WattpadLinkHandler(Pattern wattpadProtocolPattern)
    {
        super(wattpadProtocolPattern);
        // Only patterns for the wattpad:// protocol are accepted
        if (!description.a(wattpadProtocolPattern.pattern(), "wattpad://", false, 2, null))
        {
            throw new IllegalArgumentException((new StringBuilder()).append("The passed Wattpad protocol uri ( ").append(wattpadProtocolPattern).append(" ) must start with wattpad://.").toString());
        }
    }

    /**
     * Compiles with default flags and delegates, so a malformed regex fails here with
     * PatternSyntaxException before the protocol check.
     */
    protected WattpadLinkHandler(String wattpadProtocolRegex)
    {
        this(Pattern.compile(wattpadProtocolRegex));
    }
}
