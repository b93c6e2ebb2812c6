/*
 * Takes the wallet map and paywall meta loaded together as one pair. It binds the meta, then the
 * wallet, to the activity, and only after both binds signals that the paywall data has loaded.
 */
package wp.wattpad.reader.ui;

import java.util.Map;

import io.reactivex.functions.Consumer;
import kotlin.Pair;
import wp.wattpad.vc.models.PaywallMeta;

final class WalletAndMetaConsumer<T> implements Consumer<Pair<? extends Map, ? extends PaywallMeta>> {
    final PaywallActivity activity;

    WalletAndMetaConsumer(PaywallActivity paywallActivity) {
        this.activity = paywallActivity;
    }

    @Override
    public final void accept(Pair<? extends Map, ? extends PaywallMeta> value) {
        Pair<? extends Map, ? extends PaywallMeta> pair = value;
        Map wallet = pair.component1();
        PaywallMeta paywallMeta = pair.component2();
        PaywallActivity paywallActivity = this.activity;
        PaywallActivity.bindPaywallMeta(paywallActivity, paywallMeta);
        PaywallActivity paywallActivity2 = this.activity;
        PaywallActivity.bindWallet(paywallActivity2, wallet);
        // This runs last, so the loaded callback sees both the meta and the wallet already bound.
        PaywallActivity.onPaywallDataLoaded(this.activity);
    }
}
