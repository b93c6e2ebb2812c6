package wp.wattpad.reader.interstitial.model;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** An interstitial with nothing in it: the page after the part stays empty. */
public class EmptyInterstitial extends BaseInterstitial {

    public EmptyInterstitial() {
        super(UUID.randomUUID().toString(), Type.EMPTY);
    }

    @Override
    public List<? extends Item> getItems() {
        return Collections.emptyList();
    }
}
