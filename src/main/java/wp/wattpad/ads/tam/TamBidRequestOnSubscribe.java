/*
 * Adapts the bidder's callback-style ad request to a single-value Rx source. Each subscription
 * puts the slot's size on the request obtained from the bidder, starts loading, and then completes
 * the emitter from whichever callback fires.
 */
package wp.wattpad.ads.tam;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Requests one bid for a slot and emits its keywords, or the bidder's error.
 */
final class TamBidRequestOnSubscribe implements SingleOnSubscribe<String> {
    private final AmazonTamBidder bidder;
    private final TamAdSlot.Type type;
    private final String slotUUID;

    TamBidRequestOnSubscribe(AmazonTamBidder bidder, TamAdSlot.Type type, String slotUUID) {
        this.bidder = bidder;
        this.type = type;
        this.slotUUID = slotUUID;
    }

    @Override
    public void subscribe(SingleEmitter<String> emitter) {
        // The sizes are set before loadAd is called. The slot type supplies the dimensions: BOX
        // gives 300 by 250 under the given slot UUID.
        AmazonTamBidder.getAdRequest(bidder).setSizes(new DTBAdSize(type.width, type.height, slotUUID));
        AmazonTamBidder.getAdRequest(bidder).loadAd(new DTBAdCallback() {
            @Override
            public void onSuccess(DTBAdResponse response) {
                // The bid is the response's MoPub keyword string.
                emitter.onSuccess(response.getMoPubKeywords());
            }

            @Override
            public void onFailure(AdError error) {
                // tryOnError drops the error if the Single has already ended or been disposed,
                // instead of routing it to RxJava's global error handler.
                emitter.tryOnError(new IllegalStateException(error.getMessage()));
            }
        });
    }
}
