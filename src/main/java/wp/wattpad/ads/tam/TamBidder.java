package wp.wattpad.ads.tam;

import io.reactivex.Single;

/**
 * Asks a header bidder for a bid on an ad slot; the bid comes as the keywords to add to the ad
 * request.
 */
public interface TamBidder {
    Single<String> requestBid(TamAdSlot.Type type, String slotUUID);
}
