package wp.wattpad.linking;

import java.util.Arrays;
import java.util.List;

import wp.wattpad.linking.deeplinks.story.scheme.StoryAppLinker;
import wp.wattpad.linking.deeplinks.story.web.ParagraphLinker;
import wp.wattpad.linking.deeplinks.story.web.StoryDetailsLinker;
import wp.wattpad.linking.deeplinks.story.web.StoryPartLinker;
import wp.wattpad.linking.deeplinks.user.web.ConversationsLinker;
import wp.wattpad.linking.handlers.base.AppLinkHandler;
import wp.wattpad.linking.handlers.browse.web.TagLinkHandler;
import wp.wattpad.linking.handlers.content.web.StoryLinkHandler;
import wp.wattpad.linking.handlers.content.web.UserLinkHandler;
import wp.wattpad.linking.handlers.home.protocol.WattpadHomeLinkHandler;
import wp.wattpad.linking.handlers.home.web.HttpHomeLinkHandler;
import wp.wattpad.linking.handlers.myworks.protocol.WriteLinkHandler;
import wp.wattpad.linking.handlers.part.web.ParagraphLinkHandler;
import wp.wattpad.linking.handlers.part.web.PartLinkHandler;
import wp.wattpad.linking.handlers.readinglist.app.ReadingListUriLinkHandler;
import wp.wattpad.linking.handlers.readinglist.web.ReadingListLinkHandler;

/**
 * The app links that AppLinkManager matches uris against, in the order they are tried. Links found
 * inside the app and links coming from outside are taken by the same handlers.
 */
public class AppLinkProvider {

    public List<AppLinkHandler> getInternalAppLinks() {
        return appLinks();
    }

    public List<AppLinkHandler> getExternalAppLinks() {
        return appLinks();
    }

    private static List<AppLinkHandler> appLinks() {
        return Arrays.asList(new StoryAppLinker(), new ReadingListUriLinkHandler(),
                new StoryDetailsLinker(), new StoryPartLinker(), new ParagraphLinker(), new ConversationsLinker(),
                new StoryLinkHandler(), new UserLinkHandler(), new ReadingListLinkHandler(), new PartLinkHandler(),
                new ParagraphLinkHandler(), new TagLinkHandler(), new WattpadHomeLinkHandler(), new HttpHomeLinkHandler(),
                new WriteLinkHandler());
    }
}
