package wp.wattpad.reader.interstitial.video.models;

/**
 * A video ad shown between parts.
 */
public abstract class VideoAd {

    /** Where the ad comes from. */
    public enum Type {
        PROGRAMMATIC,
        MOBILE,
        CUSTOM
    }

    /** The ad server that fills a programmatic video ad, by the name the server sends. */
    public enum Server {
        DFP("dfp"),
        MOPUB("mopub");

        private final String name;

        Server(String name) {
            this.name = name;
        }

        /** The server of the name, matched exactly; null for a missing or unknown name. */
        public static Server fromString(String name) {
            for (Server server : values()) {
                if (server.name.equals(name)) {
                    return server;
                }
            }
            return null;
        }
    }
}
