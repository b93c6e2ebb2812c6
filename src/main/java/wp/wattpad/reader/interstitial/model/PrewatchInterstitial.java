package wp.wattpad.reader.interstitial.model;

import java.util.Collections;
import java.util.List;

import wp.wattpad.internal.model.parts.Part;

/**
 * An interstitial that offers a video to watch before the next part opens. Its data names the
 * serve: the part the video was picked for.
 */
public class PrewatchInterstitial extends BaseInterstitial {

    /** The video served, and the part it was served for. */
    public static class Serve {
        private final Part part;

        public Serve(Part part) {
            this.part = part;
        }

        public Part getPart() {
            return part;
        }
    }

    /** What the prewatch interstitial was made from. */
    public static class PrewatchData {
        private final Serve serve;

        public PrewatchData(Serve serve) {
            this.serve = serve;
        }

        public Serve getServe() {
            return serve;
        }
    }

    private final PrewatchData prewatchData;

    public PrewatchInterstitial(String impressionId, PrewatchData prewatchData) {
        super(impressionId, Type.NATIVE_VIDEO);
        this.prewatchData = prewatchData;
    }

    public PrewatchData getPrewatchData() {
        return prewatchData;
    }

    @Override
    public List<? extends Item> getItems() {
        return Collections.emptyList();
    }
}
