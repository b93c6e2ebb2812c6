/*
 * Renders a list of MessageItem rows for inbox conversations and chat threads. It picks a layout
 * per message type and binds inbox previews, chat bubbles, shared-story cards and timestamp
 * headers onto it. getView builds a ViewHolder per inflated row and reuses it through the view
 * tag, while getItemViewType and getViewTypeCount keep recycled views matched to their type. For
 * chat lists, notifyDataSetChanged rewrites the shared backing list in place, inserting and
 * pruning timestamp headers before the list view redraws. Taps leave the adapter through the
 * Listener given to setListener, via click listeners bound on each row.
 */
package wp.wattpad.messages;

import android.content.Context;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Date;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.messages.model.ChatMessage;
import wp.wattpad.messages.model.InboxMessage;
import wp.wattpad.messages.model.MessageItem;
import wp.wattpad.messages.model.TimestampMessage;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.FontLoader;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.image.ImageUtils;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.theme.ThemePreferences;
import wp.wpbeta.R;

public class MessageListAdapter extends ArrayAdapter {
    private static final String TAG = "fable";
    /**
     * Same list handed to the ArrayAdapter superclass and returned by getMessages;
     * notifyDataSetChanged inserts and removes timestamp headers in it directly, so any holder of
     * this list sees those rows too.
     */
    private List<MessageItem> messages;
    private LayoutInflater inflater;
    /**
     * Supplies the primary color for unread inbox timestamps and for the non-admin unread
     * indicator.
     */
    private ThemePreferences colors;
    /**
     * Built once in the constructor and passed to UiHelper.formatLinks for every inbox preview and
     * chat text body.
     */
    private com.ixlefen.text.parser.EmoticonParser linkFormatter;
    /**
     * Package-private so StoryImageClickListener can read it; stays null until setListener is
     * called, and StoryImageClickListener returns early while it is null.
     */
    Listener listener;

    /**
     * Routes through getMessageAt, so an empty list yields null here instead of an exception.
     */
    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    /**
     * Casts to MessageItem; a null item gives -1 through indexOfMessage.
     */
    @Override
    public int getPosition(Object item) {
        return indexOfMessage((MessageItem) item);
    }

    public MessageListAdapter(Context context, ThemePreferences colors, List<MessageItem> messages) {
        // The -1 layout id is never inflated by the superclass, because getView below builds every
        // row itself.
        super(context, -1, messages);

        this.colors = colors;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
        linkFormatter = new com.ixlefen.text.parser.EmoticonParser(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageItem message = messages.get(position);

        ViewHolder holder = null;

        // A recycled view is reused only if its holder did not last show a failed send. The failed
        // branch sets title visibility and the avatar image in ways the normal binding does not
        // reset, so such rows are inflated afresh.
        if (convertView == null || ((ViewHolder) convertView.getTag()).failed) {
            convertView = null;
            holder = new ViewHolder();

            // Timestamp headers and unsupported types skip the holder view lookups
            boolean bindHolderViews = true;
            switch (message.getMessageType()) {
                case CHAT_OUTGOING:
                    convertView = inflater.inflate(R.layout.chat_message_outgoing, null);
                    // Each direction shares one frame layout; the ViewStub with id messageBody is
                    // swapped for a text or story layout, and for text the inflated view becomes
                    // the holder's body.
                    ViewStub stub = (ViewStub) convertView.findViewById(R.id.messageBody);
                    stub.setLayoutResource(R.layout.chat_message_outgoing_text);
                    holder.setBody((TextView) stub.inflate());
                    holder.getBody().setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_regular));
                    break;
                case TIMESTAMP:
                    convertView = inflater.inflate(R.layout.chat_item_timestamp, null);
                    bindHolderViews = false;
                    break;
                case CHAT_OUTGOING_STORY:
                    convertView = inflater.inflate(R.layout.chat_message_outgoing, null);
                    stub = (ViewStub) convertView.findViewById(R.id.messageBody);
                    stub.setLayoutResource(R.layout.chat_message_outgoing_story);
                    // Story layouts are not stored in the holder; their title, meta and cover
                    // views are looked up again in the story branch on each bind.
                    stub.inflate();
                    break;
                case CHAT_INCOMING:
                    convertView = inflater.inflate(R.layout.chat_message_incoming, null);
                    stub = (ViewStub) convertView.findViewById(R.id.messageBody);
                    stub.setLayoutResource(R.layout.chat_message_incoming_text);
                    holder.setBody((TextView) stub.inflate());
                    holder.getBody().setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_regular));
                    break;
                case CHAT_INCOMING_STORY:
                    convertView = inflater.inflate(R.layout.chat_message_incoming, null);
                    stub = (ViewStub) convertView.findViewById(R.id.messageBody);
                    stub.setLayoutResource(R.layout.chat_message_incoming_story);
                    stub.inflate();
                    break;
                case INBOX:
                    convertView = inflater.inflate(R.layout.message_list_item, null);
                    holder.setBody((TextView) convertView.findViewById(R.id.messageBody));
                    holder.getBody().setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_regular));
                    // In right-to-left locales the preview aligns right; gravity is set only at
                    // inflation and holds for the life of the row.
                    if (AppState.getAppComponent().localeManager().isRightToLeft()) {
                        holder.getBody().setGravity(Gravity.RIGHT);
                    }
                    break;
                default:
                    Logger.log(TAG, LogCategory.OTHER, "tried to inflate unsupported type: " + message.getMessageType());
                    bindHolderViews = false;
                    break;
            }

            // findViewById leaves a field null when the inflated layout lacks that view, which is
            // why sendingIndicator is null-checked in the chat branch below.
            if (bindHolderViews) {
                holder.setAvatar((SmartImageView) convertView.findViewById(R.id.messageImageView));
                holder.setTitle((TextView) convertView.findViewById(R.id.messageTo));
                holder.setTimestamp((TextView) convertView.findViewById(R.id.messageTimestamp));
                holder.divider = convertView.findViewById(R.id.inbox_divider);
                holder.unreadIndicator = convertView.findViewById(R.id.inbox_unread_indicator);
                holder.sendingIndicator = convertView.findViewById(R.id.sending_indicator);
                holder.bubblePointer = convertView.findViewById(R.id.chat_bubble_pointer);
            }

            // The holder is stored even for timestamp rows, whose fields stay null, because the
            // reuse check above reads its failed flag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch below sets both states of each property it touches, since a recycled row
        // still shows whatever the previous message left on it.
        if (message.getMessageType() == MessageItem.MessageType.INBOX
                && message instanceof InboxMessage) {
            // The first inbox row hides its divider so no line sits above the top of the list.
            if (position == 0) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            InboxMessage inboxMessage = (InboxMessage) message;
            if (inboxMessage.getUser() != null) {
                // Muting wins over unread: a muted conversation is drawn in the light, read style
                // with a hidden indicator even when it has new messages.
                if (!inboxMessage.isUnread() || inboxMessage.getUser().isMuted()) {
                    holder.getTitle().setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_light));
                    holder.getBody().setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_light));
                    holder.getBody().setTextColor(ContextCompat.getColor(getContext(), R.color.inbox_light_text));
                    holder.getTimestamp().setTextColor(ContextCompat.getColor(getContext(), R.color.grey_BBB));
                    holder.unreadIndicator.setVisibility(View.INVISIBLE);
                } else {
                    holder.getTitle().setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_bold));
                    holder.getBody().setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_medium));
                    holder.getBody().setTextColor(ContextCompat.getColor(getContext(), R.color.inbox_dark_text));
                    holder.getTimestamp().setTextColor(ContextCompat.getColor(getContext(), colors.getPrimaryColor()));
                    holder.unreadIndicator.setVisibility(View.VISIBLE);
                }

                // Admin messages get a dedicated color and an 8dp indicator bar, others the
                // primary color at 4dp; UiHelper.dpToPx converts the width to pixels.
                if (inboxMessage.isAdmin()) {
                    holder.unreadIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.inbox_admin_message_indicator));
                    ViewGroup.LayoutParams params = holder.unreadIndicator.getLayoutParams();
                    params.width = (int) UiHelper.dpToPx(8);
                    holder.unreadIndicator.setLayoutParams(params);
                } else {
                    holder.unreadIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), colors.getPrimaryColor()));
                    ViewGroup.LayoutParams params = holder.unreadIndicator.getLayoutParams();
                    params.width = (int) UiHelper.dpToPx(4);
                    holder.unreadIndicator.setLayoutParams(params);
                }

                // A muted conversation hides its preview behind a fixed description; otherwise an
                // extras title, when present, is shown instead of the body.
                if (inboxMessage.getUser().isMuted()) {
                    holder.getBody().setText(R.string.inbox_mute_description);
                } else {
                    String extrasTitle = inboxMessage.getExtrasTitle();

                    if (extrasTitle != null) {
                        holder.getBody().setText(extrasTitle);
                    } else {
                        String body = inboxMessage.getBody();

                        // Replace tabs and line breaks with spaces
                        if (body != null) {
                            // The optional \r makes a Windows line break collapse to one space
                            // rather than two; for example "hi\r\nyou" becomes "hi you".
                            body = body.replaceAll("(\\t|\\r?\\n)", " ");
                        }

                        holder.getBody().setText(UiHelper.formatLinks(getContext(), body, holder.getBody(), linkFormatter));
                    }
                }
                holder.getTitle().setText(inboxMessage.getUser().getUsername());

                holder.getTimestamp().setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_regular));
                Date date = DateHelper.parseDate(inboxMessage.getCreateDate());
                // Cleared before the date is used so a recycled row never keeps the previous
                // conversation's time when this date does not parse.
                holder.getTimestamp().setText("");
                if (date != null) {
                    holder.getTimestamp().setText(DateHelper.formatRelativeTime(date));
                }
                ImageUtils.loadImage(holder.getAvatar(), inboxMessage.getUser().getAvatarUrl(), R.drawable.ic_menu_my_profile);
            }
        } else if ((message.getMessageType() == MessageItem.MessageType.CHAT_OUTGOING || message.getMessageType() == MessageItem.MessageType.CHAT_INCOMING) && message instanceof ChatMessage) {
            ChatMessage cm = (ChatMessage) message;

            // A failed send shows an error title, the plain body without link formatting, a
            // tap-to-resend hint and a warning icon. It returns early so the link and avatar
            // binding below cannot overwrite them, and the failed flag forces a fresh inflate when
            // this view is next recycled.
            if (cm.isFailed()) {
                holder.getTitle().setText(getContext().getString(R.string.message_chat_sending_msg_error));
                holder.getTitle().setVisibility(View.VISIBLE);

                holder.getBody().setText(cm.getBody());
                holder.getTimestamp().setText(getContext().getString(R.string.tap_to_resend));
                holder.getAvatar().setImageResource(R.drawable.sync_conflict);
                holder.getAvatar().setVisibility(View.VISIBLE);
                if (holder.sendingIndicator != null) {
                    holder.sendingIndicator.setVisibility(View.INVISIBLE);
                    UiHelper.setViewAlpha(holder.getBody(), 1);
                    UiHelper.setViewAlpha(holder.bubblePointer, 1);
                }
                holder.failed = true;
                bindClickListeners(convertView, holder, message);
                return convertView;
            }

            holder.getBody().setText(UiHelper.formatLinks(getContext(), ((ChatMessage) message).getBody(), holder.getBody(), linkFormatter));
            boolean isReply = message.getMessageType() == MessageItem.MessageType.CHAT_OUTGOING
                    || message.getMessageType() == MessageItem.MessageType.CHAT_OUTGOING_STORY;

            // Only incoming messages with a known sender in the sent, sending or pending state
            // load the sender's avatar.
            if (cm.getFrom() != null && !isReply && (cm.isSent() || cm.isSending() || cm.isPending())) {
                ImageUtils.loadImage(holder.getAvatar(), ((ChatMessage) message).getFrom().getAvatarUrl(), R.drawable.ic_menu_my_profile);
            }

            if (holder.sendingIndicator != null) {
                // An outgoing message still pending is dimmed to 30% opacity with the sending
                // indicator shown; every other case is drawn fully opaque with the indicator
                // hidden.
                if (!isReply || !cm.isPending()) {
                    holder.sendingIndicator.setVisibility(View.INVISIBLE);
                    UiHelper.setViewAlpha(holder.getBody(), 1);
                    UiHelper.setViewAlpha(holder.bubblePointer, 1);
                } else {
                    holder.sendingIndicator.setVisibility(View.VISIBLE);
                    UiHelper.setViewAlpha(holder.getBody(), .3f);
                    UiHelper.setViewAlpha(holder.bubblePointer, .3f);
                }
            }
            bindClickListeners(convertView, holder, message);
        } else if (message.getMessageType() == MessageItem.MessageType.CHAT_OUTGOING_STORY || message.getMessageType() == MessageItem.MessageType.CHAT_INCOMING_STORY) {
            // There is no instanceof check here, unlike the chat branch, so story-typed items must
            // be ChatMessage instances or this cast throws ClassCastException.
            ChatMessage chatMessage = (ChatMessage) message;
            TextView storyTitle = (TextView) convertView.findViewById(R.id.story_title);
            TextView storyMeta = (TextView) convertView.findViewById(R.id.story_meta);
            SmartImageView storyCover = (SmartImageView) convertView.findViewById(R.id.story_image);

            // Without an extras title the card falls back to plain left-aligned text of any
            // length, with the meta line and cover hidden.
            if (chatMessage.getExtrasTitle() == null) {
                // Plain text story message without extras
                storyTitle.setText(message.getBody());
                storyTitle.setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_regular));
                storyTitle.setGravity(Gravity.LEFT);
                storyTitle.setMaxLines(Integer.MAX_VALUE);
                storyMeta.setVisibility(View.GONE);
                storyCover.setVisibility(View.GONE);
            } else {
                storyTitle.setText(chatMessage.getExtrasTitle());
                storyTitle.setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_bold));
                storyTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                storyTitle.setMaxLines(2);

                storyMeta.setVisibility(View.VISIBLE);
                storyCover.setVisibility(View.VISIBLE);

                storyMeta.setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_regular));
                int placeholderResId = R.drawable.placeholder;
                // getExtrasType must be non-null here. Reading-list metadata holds a story count
                // as a decimal string: "3" is parsed and fed to the reading_list_n_stories plural
                // with quantity 3, while a non-numeric value throws NumberFormatException. Other
                // types show their metadata as is.
                if (chatMessage.getExtrasType().equals("extras_reading_list_type")) {
                    storyMeta.setText("");
                    if (chatMessage.getExtrasMetadata() != null) {
                        int count = Integer.parseInt(chatMessage.getExtrasMetadata());
                        storyMeta.setText(getContext().getResources().getQuantityString(R.plurals.reading_list_n_stories, count, count));
                    }
                    // Reading lists use an empty-cover drawable as the placeholder; every other
                    // extras type uses the generic placeholder.
                    placeholderResId = R.drawable.bg_cover_empty;
                } else {
                    storyMeta.setText(chatMessage.getExtrasMetadata());
                }
                ImageLoader.forView(storyCover).url(chatMessage.getExtrasImageUrl()).placeholder(placeholderResId).load();
            }

            // Incoming cards show the sender's avatar. Outgoing cards dim the whole messageBody
            // while pending, by the same rule as text bubbles, and rely on the layout having a
            // sending indicator.
            if (message.getMessageType() == MessageItem.MessageType.CHAT_INCOMING_STORY) {
                ImageUtils.loadImage(holder.getAvatar(), chatMessage.getFrom().getAvatarUrl(), R.drawable.ic_menu_my_profile);
            } else {
                View messageBody = convertView.findViewById(R.id.messageBody);
                if (chatMessage.isPending()) {
                    holder.sendingIndicator.setVisibility(View.VISIBLE);
                    UiHelper.setViewAlpha(messageBody, .3f);
                    UiHelper.setViewAlpha(holder.bubblePointer, .3f);
                } else {
                    holder.sendingIndicator.setVisibility(View.INVISIBLE);
                    UiHelper.setViewAlpha(messageBody, 1);
                    UiHelper.setViewAlpha(holder.bubblePointer, 1);
                }
            }
            bindClickListeners(convertView, holder, message);
        } else if (message.getMessageType() == MessageItem.MessageType.TIMESTAMP) {
            TextView conversationTimestamp = (TextView) convertView.findViewById(R.id.conversation_timestamp);
            conversationTimestamp.setText(message.getCreateDate());
            conversationTimestamp.setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_regular));
        }

        return convertView;
    }

    /**
     * Called at the end of each chat and story bind, so the listeners are rebound on every getView
     * and point at the row's current message, not one it showed before recycling. Inbox rows never
     * reach it.
     */
    private void bindClickListeners(View view, ViewHolder holder, MessageItem message) {
        if (holder.getBody() != null) {
            // Auto-linking covers every Linkify kind, and LinkMovementMethod makes taps on the
            // resulting spans respond; deepLinkManager then rewrites the URL spans on the body.
            holder.getBody().setLinksClickable(true);
            holder.getBody().setAutoLinkMask(Linkify.ALL);
            holder.getBody().setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
            AppState.getAppComponent().deepLinkManager().replaceUrlSpans(holder.getBody());
        }

        if (message.getMessageType() == MessageItem.MessageType.CHAT_INCOMING_STORY || message.getMessageType() == MessageItem.MessageType.CHAT_OUTGOING_STORY) {
            // Only story cards have a story_image view, so this lookup is limited to the two story
            // types.
            view.findViewById(R.id.story_image).setOnClickListener(new StoryImageClickListener(this, message));
        }

        // bind click listener to the avatar view
        if (holder.getAvatar() != null) {
            // The selector background gives the avatar visible pressed-state feedback.
            holder.getAvatar().setBackgroundResource(R.drawable.default_item_selector);
            holder.getAvatar().setOnClickListener(new AvatarClickListener(this, message));
        }
    }

    /**
     * Returns the field itself, so changes made through it show in the list after the next
     * notifyDataSetChanged.
     */
    public List<MessageItem> getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * Returns null only for an empty list; any other out-of-range position throws from List.get.
     */
    public MessageItem getMessageAt(int position) {
        if (messages.isEmpty()) {
            return null;
        }
        return messages.get(position);
    }

    /**
     * Null maps to -1, the same value List.indexOf gives for an absent item; matching uses equals.
     */
    public int indexOfMessage(MessageItem message) {
        if (message == null) {
            return -1;
        }
        return messages.indexOf(message);
    }

    /**
     * Positions past the end report IGNORE_ITEM_VIEW_TYPE so no recycled row is offered for them;
     * otherwise the enum ordinal is the type, which always stays below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= messages.size()) {
            return Adapter.IGNORE_ITEM_VIEW_TYPE;
        }
        return messages.get(position).getMessageType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per MessageType constant, matching the ordinals above, so a recycled view
        // arrives already inflated for the same type.
        return MessageItem.MessageType.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only inbox conversation rows are selectable; chat bubbles, story cards and timestamp
        // headers ignore list-item clicks.
        return getItemViewType(position) == MessageItem.MessageType.INBOX.ordinal();
    }

    /**
     * Change the mute status of a Conversation (the message with the 'owner')
     *
     * @param username The user to mute/unmute
     * @param isMuted true is should be muted, false otherwise
     */
    public void setConversationMuted(String username, boolean isMuted) {
        // Stops at the first inbox entry whose user has this name and refreshes only on a match;
        // getUser must be non-null for every InboxMessage checked before it.
        for (MessageItem msg : messages) {
            // Only conversations are muted, not messages
            if (msg instanceof InboxMessage) {
                InboxMessage conversation = (InboxMessage) msg;
                if (conversation.getUser().getUsername().equals(username)) {
                    conversation.getUser().setMuted(isMuted);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Inbox lists, recognised by an InboxMessage at position 0, and empty lists skip header
        // processing entirely.
        if (getCount() == 0 || getMessageAt(0) instanceof InboxMessage) {
            super.notifyDataSetChanged();
            return;
        }

        // Leading headers are stripped and rebuilt so the top header always reflects whichever
        // message is now first.
        while (getMessageAt(0) instanceof TimestampMessage) {
            messages.remove(0);
        }

        if (messages.isEmpty()) {
            super.notifyDataSetChanged();
            return;
        }

        messages.add(0, new TimestampMessage(formatTimestamp(getMessageAt(0))));
        // With fewer than three rows, one header and one message, there is no pair to compare.
        if (getCount() > 2) {
            // Insert a timestamp header where adjacent messages are more than five minutes apart
            int rightIndex = messages.size() - 1;
            int leftIndex = rightIndex - 1;
            // Walks pairs from the end toward the front. For example [T, A 10:00, B 10:02, C
            // 10:10] compares C with B (8 min, adjacent) and becomes [T, A, B, T, C]. Then B with
            // A (2 min) adds nothing, and A with T steps past the start and ends the loop.
            // Inserting at rightIndex shifts only later items, so leftIndex stays valid.
            while (leftIndex >= 0) {

                MessageItem rightMessage = messages.get(rightIndex);
                MessageItem leftMessage = messages.get(leftIndex);
                // An existing header between two messages is stepped over so the messages on
                // either side are compared; the index gap then becomes 2, which stops a second
                // header going in there.
                if (leftMessage instanceof TimestampMessage) {
                    if (--leftIndex < 0) {
                        break;
                    }
                    leftMessage = messages.get(leftIndex);
                }

                // Both createDate values must parse, since getTime is called directly on the
                // results.
                long timeDifference =
                        DateHelper.parseDate(rightMessage.getCreateDate()).getTime()
                        - DateHelper.parseDate(leftMessage.getCreateDate()).getTime();

                // 300000 ms is five minutes; the gap must exceed it strictly, so messages exactly
                // five minutes apart share one header.
                if (timeDifference > 300000 && rightIndex - leftIndex == 1) {
                    messages.add(rightIndex,
                            new TimestampMessage(formatTimestamp(rightMessage)));
                }
                rightIndex = leftIndex;
                leftIndex--;
            }

            // Starts from the last header in the list and the one before it.
            int next = findPreviousTimestampIndex(getCount());
            int previous = findPreviousTimestampIndex(next);

            // Let's remove duplicate headers
            while (next >= 0 && previous >= 0 && messages.get(next).getCreateDate().equals(messages.get(previous).getCreateDate())) {
                // Removing the later of two equal headers shifts nothing before it, so previous
                // stays valid. The scan stops at the first pair whose dates differ or when fewer
                // than two headers remain.
                messages.remove(next);
                next = previous;
                previous = findPreviousTimestampIndex(next);
            }
        }

        super.notifyDataSetChanged();
    }

    /**
     * Returns the index of the nearest TimestampMessage strictly before start, or -1 if there is
     * none; a start beyond getCount() also gives -1.
     */
    private int findPreviousTimestampIndex(int start) {
        int previous = start - 1;
        if (previous >= getCount()) {
            return -1;
        }
        while (previous >= 0 && !(messages.get(previous) instanceof TimestampMessage)) {
            previous--;
        }
        return previous;
    }

    /**
     * Parses the message's createDate and formats it with DateHelper.formatMessageTime as the
     * label for a header row.
     */
    private String formatTimestamp(MessageItem message) {
        return DateHelper.formatMessageTime(DateHelper.parseDate(message.getCreateDate()));
    }

    /**
     * The value lands in the package-private listener field read by the row click listeners;
     * passing null turns story-image taps into no-ops.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Per-row cache of child views, looked up once at inflation and kept in the row's tag. Fields
     * stay null for views a layout lacks and for timestamp rows. failed marks a row that last
     * showed a failed send, which getView will not reuse.
     */
    private class ViewHolder {
        private SmartImageView avatar;
        private TextView title;
        private TextView body;
        private TextView timestamp;
        private View divider;
        private View unreadIndicator;
        private View sendingIndicator;
        private View bubblePointer;
        private boolean failed;

        public SmartImageView getAvatar() {
            return avatar;
        }

        public void setAvatar(SmartImageView avatar) {
            this.avatar = avatar;
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public TextView getBody() {
            return body;
        }

        public void setBody(TextView body) {
            this.body = body;
        }

        public TextView getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(TextView timestamp) {
            this.timestamp = timestamp;
        }

    }

    /**
     * Callbacks for row interactions; StoryImageClickListener calls onStoryClicked and
     * onReadingListClicked.
     */
    public interface Listener {
        void onConversationClicked(String username);

        void onStoryClicked(String storyId, String storyTitle);

        void onReadingListClicked(ReadingList readingList);
    }
}
