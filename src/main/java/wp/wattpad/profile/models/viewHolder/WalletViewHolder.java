/*
 * Binds the wallet row from the section's extras, a map from currency to balance, writing one
 * formatted line per entry into a single text view. A tap anywhere on the row starts
 * CurrencyPurchaseActivity.
 */
package wp.wattpad.profile.models.viewHolder;

import android.view.View;
import android.widget.TextView;

import java.util.Map;

import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.vc.CurrencyPurchaseActivity;
import wp.wpbeta.R;

/**
 * The wallet row of one's own profile: each currency with its balance. It opens the coin store.
 */
public class WalletViewHolder extends ProfileViewHolder {

    private final TextView balances;

    public WalletViewHolder(View itemView) {
        super(itemView);
        balances = (TextView) itemView.findViewById(R.id.wallet_balances);
        // The click handler is set once per holder because it depends on no section.
        itemView.setOnClickListener(view -> view.getContext().startActivity(CurrencyPurchaseActivity.newIntent(view.getContext())));
    }

    @Override
    public void bind(ProfileAboutAdapter profileAdapter, ProfileSection section) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Integer> wallet : section.getExtras().entrySet()) {
            // Lines are joined with newlines and none trails: two entries give two lines, and an
            // empty map gives empty text. The line order follows the map's entry iteration.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(itemView.getResources().getString(R.string.native_profile_about_wallet_balance, wallet.getKey(), wallet.getValue()));
        }
        balances.setText(text);
    }
}
