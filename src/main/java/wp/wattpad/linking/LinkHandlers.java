package wp.wattpad.linking;

import b.a.drama;

import java.util.List;

import wp.wattpad.linking.handlers.base.LinkHandler;
import wp.wattpad.linking.handlers.fourth.alternate.FifthLinkHandler;

/**
 * Many handler classes share a simple name across packages, so each is written fully qualified; a
 * second single-type import of a name such as FirstLinkHandler would not compile. Each call
 * constructs new handler instances.
 */
public class LinkHandlers {
    public List<LinkHandler> getLinkHandlers() {
        // The primary list holds 35 handlers. The bare FifthLinkHandler is the imported
        // fourth.alternate class, not the sixth.alternate one listed right after it.
        return drama.a(new LinkHandler[]{new wp.wattpad.linking.handlers.first.alternate.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.first.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.second.alternate.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.second.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.second.alternate.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.second.standard.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.third.alternate.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.third.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.fourth.alternate.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.fourth.alternate.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.fourth.alternate.FourthLinkHandler(),
                new wp.wattpad.linking.handlers.fifth.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.fourth.standard.FirstLinkHandler(),
                new FifthLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.alternate.FifthLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.alternate.FourthLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.alternate.ThirdLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.alternate.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.alternate.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.standard.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.standard.FifthLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.standard.FourthLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.standard.ThirdLinkHandler(),
                new wp.wattpad.linking.handlers.seventh.standard.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.seventh.standard.FifthLinkHandler(),
                new wp.wattpad.linking.handlers.seventh.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.seventh.standard.FourthLinkHandler(),
                new wp.wattpad.linking.handlers.eighth.alternate.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.eighth.alternate.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.eighth.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.eighth.standard.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.ninth.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.ninth.alternate.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.tenth.standard.FirstLinkHandler()});
    }

    /**
     * The fallback list holds 42 handlers. It leaves out both first.* handlers,
     * fourth.alternate.SecondLinkHandler, fifth.standard.FirstLinkHandler and
     * tenth.standard.FirstLinkHandler. It adds fourth.alternate.ThirdLinkHandler,
     * eighth.standard.ThirdLinkHandler, eighth.alternate.FourthLinkHandler and ThirdLinkHandler,
     * both eleventh handlers, all five twelfth handlers and the thirteenth one. A handler added to
     * one list is not added to the other.
     */
    public List<LinkHandler> getFallbackLinkHandlers() {
        return drama.a(new LinkHandler[]{new wp.wattpad.linking.handlers.second.alternate.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.second.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.second.alternate.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.second.standard.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.third.alternate.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.third.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.fourth.alternate.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.fourth.alternate.ThirdLinkHandler(),
                new wp.wattpad.linking.handlers.fourth.alternate.FourthLinkHandler(),
                new wp.wattpad.linking.handlers.fourth.standard.FirstLinkHandler(),
                new FifthLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.alternate.FifthLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.alternate.FourthLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.alternate.ThirdLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.alternate.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.alternate.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.standard.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.standard.FifthLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.standard.FourthLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.sixth.standard.ThirdLinkHandler(),
                new wp.wattpad.linking.handlers.seventh.standard.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.seventh.standard.FifthLinkHandler(),
                new wp.wattpad.linking.handlers.seventh.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.seventh.standard.FourthLinkHandler(),
                new wp.wattpad.linking.handlers.eighth.alternate.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.eighth.alternate.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.eighth.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.eighth.standard.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.eighth.standard.ThirdLinkHandler(),
                new wp.wattpad.linking.handlers.eighth.alternate.FourthLinkHandler(),
                new wp.wattpad.linking.handlers.eighth.alternate.ThirdLinkHandler(),
                new wp.wattpad.linking.handlers.ninth.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.ninth.alternate.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.eleventh.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.eleventh.standard.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.twelfth.alternate.ThirdLinkHandler(),
                new wp.wattpad.linking.handlers.twelfth.alternate.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.twelfth.alternate.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.twelfth.standard.SecondLinkHandler(),
                new wp.wattpad.linking.handlers.twelfth.standard.FirstLinkHandler(),
                new wp.wattpad.linking.handlers.thirteenth.FirstLinkHandler()});
    }
}
