package wp.wattpad.reader;

import wp.wattpad.share.helpers.ShareHandler;
import wp.wattpad.share.models.ShareAction;
import wp.wattpad.share.models.ShareMedium;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Only logs the outcome of a quote share. The activity is held but not used.
 */
class QuoteShareListener implements ShareHandler.ShareListener {
        QuoteShareListener(ReaderActivity activity, ShareAction quote) {
            this.activity = activity;
            this.quote = quote;
        }

        @Override
        public void onShareComplete(boolean success, ShareMedium target) {
            // The log reads like "Story quote share success : <quote> via: <type>". target must be
            // non-null.
            Logger.logEvent(ReaderActivity.TAG, LogCategory.OTHER, (new StringBuilder("Story quote share ")).append(success ? "success" : "failure").append(" : ").append(quote).append(" via: ").append(target.getType()).toString());
        }

        final ReaderActivity activity;
        final ShareAction quote;
    }
