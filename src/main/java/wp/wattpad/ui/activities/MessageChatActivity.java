package wp.wattpad.ui.activities;

import wp.wattpad.ui.activities.base.WattpadActivity;

/**
 * A private conversation with one user, named by the "INTENT_CHAT_USER_NAME" extra (with
 * "INTENT_CHAT_USER_AVATAR" for the avatar's URL). The screen itself comes with its part.
 */
public class MessageChatActivity extends WattpadActivity {
}
