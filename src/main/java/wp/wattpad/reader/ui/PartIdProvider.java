/*
 * Supplies the part id from the activity's launch intent extra "partId". If the activity was
 * started without it, this throws IllegalStateException, so a caller gets either a non-null id or
 * an exception.
 */
package wp.wattpad.reader.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PartIdProvider extends Lambda<String> implements Function0<String> {
    final PaywallActivity activity;

    PartIdProvider(PaywallActivity paywallActivity) {
        // Arity 0 matches the no-argument invoke below.
        super(0);
        this.activity = paywallActivity;
    }

    @Override
    public final String invoke() {
        String stringExtra = this.activity.getIntent().getStringExtra("partId");
        if (stringExtra != null) {
            return stringExtra;
        }
        throw new IllegalStateException("Started PaywallActivity without a partId");
    }
}
