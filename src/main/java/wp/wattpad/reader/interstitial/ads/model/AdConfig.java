/*
 * Defines integer codes for ad servers and ad networks, with DFP as 1 and MOPUB as 2, plus the
 * slot id that every ad config exposes.
 */
package wp.wattpad.reader.interstitial.ads.model;

public interface AdConfig {

    final class AdServer {

        public static final int DFP = 1;
        public static final int MOPUB = 2;

        private static final int[] VALUES = new int[] { DFP, MOPUB };

    }

    final class AdNetwork {

        public static final int DFP = 1;
        public static final int MOPUB = 2;

        private static final int[] VALUES = new int[] { DFP, MOPUB };

    }

    int getSlotId();

}
