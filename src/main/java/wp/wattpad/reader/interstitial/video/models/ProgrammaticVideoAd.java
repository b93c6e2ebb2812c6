package wp.wattpad.reader.interstitial.video.models;

/**
 * A video ad filled by an ad server: its ad unit and the server.
 */
public class ProgrammaticVideoAd extends VideoAd {
    private final String unitId;
    private final Server server;

    public ProgrammaticVideoAd(String unitId, Server server) {
        this.unitId = unitId;
        this.server = server;
    }
}
