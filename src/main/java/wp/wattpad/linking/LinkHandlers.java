/*
 * Supplies the link handlers as one ordered list of twenty freshly built objects. The fallback
 * list used for links from outside the app is, as the code stands, another call to
 * getLinkHandlers(). Both lists therefore hold the same handlers in the same order.
 */
package wp.wattpad.linking;

import java.util.Arrays;
import java.util.List;

import wp.wattpad.linking.deeplinks.story.scheme.StoryAppLinker;
import wp.wattpad.linking.deeplinks.story.web.ParagraphCommentLinker;
import wp.wattpad.linking.deeplinks.story.web.ParagraphLinker;
import wp.wattpad.linking.deeplinks.story.web.PartCommentLinker;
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
import wp.wattpad.linking.handlers.myworks.web.MyWorksLinkHandler;
import wp.wattpad.linking.handlers.part.web.CommentLinkHandler;
import wp.wattpad.linking.handlers.part.web.ParagraphCommentLinkHandler;
import wp.wattpad.linking.handlers.part.web.ParagraphLinkHandler;
import wp.wattpad.linking.handlers.part.web.PartLinkHandler;
import wp.wattpad.linking.handlers.readinglist.app.ReadingListUriLinkHandler;
import wp.wattpad.linking.handlers.readinglist.web.ReadingListLinkHandler;

/**
 * The link handlers that AppLinkManager matches uris against. Each call constructs new handler
 * instances.
 */
public class LinkHandlers {
    /**
     * Arrays.asList gives a fixed-size list backed by its array, so callers can replace entries,
     * but adding or removing throws UnsupportedOperationException. The linkers from the deeplinks
     * packages come ahead of the handlers package ones. In a first-match search they get the first
     * chance at any url both could match.
     */
    public List<AppLinkHandler> getLinkHandlers() {
        // Tried in this order; the first handler whose pattern matches takes the link.
        return Arrays.asList(new StoryAppLinker(), new ReadingListUriLinkHandler(), new StoryDetailsLinker(),
                new StoryPartLinker(), new ParagraphLinker(), new PartCommentLinker(), new ParagraphCommentLinker(),
                new ConversationsLinker(), new StoryLinkHandler(), new UserLinkHandler(), new ReadingListLinkHandler(),
                new PartLinkHandler(), new ParagraphLinkHandler(), new CommentLinkHandler(), new ParagraphCommentLinkHandler(),
                new TagLinkHandler(), new WattpadHomeLinkHandler(), new HttpHomeLinkHandler(), new WriteLinkHandler(),
                new MyWorksLinkHandler());
    }

    /**
     * The list for links coming from outside the app.
     */
    public List<AppLinkHandler> getFallbackLinkHandlers() {
        // Any handler added to getLinkHandlers also appears here. For outside links to get a
        // different set, this method would need to build its own list.
        return getLinkHandlers();
    }
}
