/*
 * Logs the outcome of sharing a story quote once the share flow reports back.
 */
package wp.wattpad.reader;

import wp.wattpad.linking.share.ShareManager;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class QuoteShareListener implements ShareManager.ShareListener {
        QuoteShareListener(ReaderActivity activity, ShareAction quote) {
            this.activity = activity;
            this.quote = quote;
        }

        @Override
        public void onShareComplete(boolean success, ShareMedium target) {
            // Builds a line such as "Story quote share failure : <action> via: <medium type>";
            // target must be non-null because its type is read.
            Logger.logEvent(ReaderActivity.LOG_TAG, LogCategory.OTHER, (new StringBuilder("Story quote share ")).append(success ? "success" : "failure").append(" : ").append(quote).append(" via: ").append(target.getType()).toString());
        }

        final ReaderActivity activity;
        final ShareAction quote;
    }
