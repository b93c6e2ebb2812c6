package wp.wattpad.util.messages;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * Controller managing user facing informational messages.  Whenever an app user facing message
 * needs to be displayed, this class should be used to do it.
 *
 * The actual high level use of this class is very simple - there is a source of messages (a json
 * object) that can be fed to the class (e.g. {@link MessageManager#storeMessage})
 * and then the messages can be retrieved in a general use way, e.g. via
 * {@link MessageManager#showMessage}
 */
public class MessageManager {
    private final MessageStore store;
    private final MessageParser parser;
    private final wp.wattpad.linking.util.AppLinkManager appLinkManager;

    public MessageManager(MessageStore store, MessageParser parser, wp.wattpad.linking.util.AppLinkManager appLinkManager) {
        Intrinsics.checkParameterIsNotNull(store, "store");
        Intrinsics.checkParameterIsNotNull(parser, "parser");
        Intrinsics.checkParameterIsNotNull(appLinkManager, "appLinkManager");

        this.store = store;
        this.parser = parser;
        this.appLinkManager = appLinkManager;
    }

    /**
     * Gives the snackbar's click listener access to the app link manager.
     */
    public static final wp.wattpad.linking.util.AppLinkManager getAppLinkManager(MessageManager controller) {
        return controller.appLinkManager;
    }

    /**
     * Returns true if the instance has a message that can be shown to the user
     */
    public boolean hasMessageToShow() {
        return this.isDisplayable(this.store.loadMessage());
    }

    /**
     * A message counts as displayable only if one is stored and its id has not been marked shown.
     */
    private boolean isDisplayable(InfoMessage message) {
        return
                (message != null)
                && !this.store.wasShown(message);
    }

    /**
     * Shows the app message.  If the message can be shown then a snackbar is created and opened,
     * with a click listener on the message action button, and the message is marked as shown.
     *
     * @param view A view to use for constructing the snackbar
     */
    public void showMessage(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        InfoMessage message = this.store.loadMessage();

        if (message == null) {
                return;
        }
        if (!isDisplayable(message)) {
            return;
        }

        Context context = view.getContext();

        // When the JSON has no "labelText", the button falls back to the "learn more" string.
        CharSequence actionText = message.getActionText();
        if (actionText == null) {
            actionText = context.getString(R.string.learn_more);
        }

        CharSequence messageText;

        Intrinsics.checkExpressionValueIsNotNull(context, "context");

        // For WARN the span covers the whole text, so all of it is drawn in dark grey.
        if (message.getLevel() == InfoMessage.Level.WARN) {
            int textColor = ContextCompat.getColor(context, R.color.wattpad_dark_grey);
            SpannableStringBuilder builder = new SpannableStringBuilder(message.getText());
            builder.setSpan(
                    new ForegroundColorSpan(textColor),
                    0,
                    builder.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            messageText = builder;
        } else {
            messageText = message.getText();
        }

        Snackbar snackbar = SnackbarUtils.showSnackbarWithAction(
                view,
                messageText,
                actionText, new MessageActionClickListener(this, context, message, view));

        Intrinsics.checkExpressionValueIsNotNull(snackbar, "snackbar");

        // Every level marks the message as shown. INFO does it and returns early, while WARN and
        // ALERT first recolour the snackbar and then mark it below. After that, a message with the
        // same id is never shown again.
        switch (message.getLevel()) {
            case INFO: {
                // Info messages keep the default snackbar colours.
                this.store.markShown(message);
                return;
            }

            case WARN: {
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(snackbar.getContext(), R.color.info_snackbar_warning));
                snackbar.setActionTextColor(
                        ContextCompat.getColor(snackbar.getContext(), R.color.wattpad_dark_grey));
                break;
            }

            case ALERT: {
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(snackbar.getContext(), R.color.info_snackbar_alert));
                snackbar.setActionTextColor(ContextCompat.getColor(snackbar.getContext(), R.color.white));
                break;
            }
        }

        // The shown flag is keyed by message id. Storing a new message that reuses an old id will
        // therefore not show it.
        this.store.markShown(message);
    }

    /**
     * Stores the app message found in the given json if it can be parsed.
     *
     * @param obj - A Json object holding the message under "app_informational_message".  If the
     *              entry is missing or cannot be parsed, nothing is stored.
     */
    public void storeMessage(JSONObject obj) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");

        JSONObject messageJson = JsonUtils.getJsonObjectOrDefault(
                obj,
                "app_informational_message",
                (JSONObject) null);

        if (messageJson == null) {
            return;
        }

        // Parsing here only validates the message. The raw JSON is what gets saved, and
        // loadMessage parses it again on every read.
        InfoMessage message = this.parser.parseMessage(messageJson);
        if (message == null) {
            return;
        }

        // There is a single storage slot, so this replaces any earlier message.
        this.store.saveMessage(messageJson);
    }

}
