package wp.wattpad.ads.tam;

/**
 * The display ad slots that header bids are asked for ("slot_id_tam" of the ad config).
 */
public final class TamAdSlot {

    public enum Type {
        BANNER(320, 50),
        BOX(300, 250);

        final int width;
        final int height;

        Type(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private TamAdSlot() {
    }
}
