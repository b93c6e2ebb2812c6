package wp.wattpad.linking.handlers.base;

import java.util.regex.Pattern;

/**
 * A handler of links to the web site (http or https, or no scheme at all).
 */
public abstract class WebLinkHandler extends AppLinkHandler
{
    protected WebLinkHandler(String webRegex)
    {
        super(Pattern.compile(webRegex));
    }
}
