/*
 * Renders the replies in a message thread as list rows. Each row shows the sender's avatar and
 * username, the body, a relative timestamp and an overflow button. Rows are recycled through a
 * view holder, and every bind rewrites the fields that depend on the message. Avatar and overflow
 * taps go to the MessageAvatarClickListener and MessageOverflowClickListener classes, each built
 * with this adapter and its message. reportMessage starts the report screen for one reply.
 */
package wp.wattpad.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.models.Message;
import wp.wattpad.models.Fonts;
import wp.wattpad.report.ReportActivity;
import wp.wattpad.report.ReportConfiguration;
import wp.wattpad.ui.views.RoundedSmartImageView;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.ParcelableBasicNameValuePair;
import wp.wattpad.util.image.ImageLoader;
import wp.wpbeta.R;

/**
 * The count and items come from the messages list, which is the same list handed to ArrayAdapter,
 * rather than from ArrayAdapter's own methods.
 */
public class MessageReplyAdapter extends ArrayAdapter
{
    public static interface MessageActionListener
    {

        public abstract void onUsernameClicked(String username);

        public abstract void onDeleteClicked(Message message);

        public abstract void onReportClicked(Message message);
    }

    /**
     * Caches the row's child views once per inflated row, so recycled rows skip findViewById.
     */
    private static class MessageViewHolder
    {

        private RoundedSmartImageView avatar;
        private TextView usernameView;
        private TextView bodyView;
        private TextView timestampView;
        private ImageButton overflowButton;

    }


    static String TAG = "fantasy";
    Context context;
    private String currentUsername;
    private LayoutInflater inflater;
    /**
     * When set, refresh dismisses this popup menu. Nothing in this class assigns it.
     */
    androidx.appcompat.widget.PopupMenu refresher;
    MessageActionListener listener;
    protected List<Message> messages = new ArrayList<>();

    /**
     * The list is kept by reference, not copied. ownerUsername is the username that counts as the
     * thread owner when choosing who sees the overflow menu.
     */
    public MessageReplyAdapter(Context adapterContext, List<Message> list, String ownerUsername, MessageActionListener actionListener)
    {
        super(adapterContext, R.layout.activity_feed_message_reply_item, list);
        context = adapterContext;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater)adapterContext.getSystemService("layout_inflater");
        messages = list;
        currentUsername = ownerUsername;
        listener = actionListener;
    }

    @Override
    public void clear()
    {
        // Empties the shared list directly instead of going through ArrayAdapter.clear.
        messages.clear();
    }

    @Override
    public int getCount()
    {
        return messages.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getMessage(position);
    }

    public Message getMessage(int position)
    {
        return messages.get(position);
    }

    public List<Message> getMessages()
    {
        return messages;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        MessageViewHolder holder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.activity_feed_message_reply_item, viewgroup, false);
            // The background and typefaces are set only at inflation and carry over to every
            // message that reuses the row.
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder = new MessageViewHolder();
            holder.avatar = (RoundedSmartImageView)view.findViewById(R.id.message_reply_avatar);
            holder.usernameView = (TextView)view.findViewById(R.id.message_reply_owner_username);
            holder.bodyView = (TextView)view.findViewById(R.id.message_body);
            holder.timestampView = (TextView)view.findViewById(R.id.message_timestamp);
            holder.overflowButton = (ImageButton)view.findViewById(R.id.message_overflow_menu);
            holder.usernameView.setTypeface(Fonts.BOLD);
            holder.bodyView.setTypeface(Fonts.REGULAR);
            holder.timestampView.setTypeface(Fonts.REGULAR);
            view.setTag(holder);
        } else
        {
            holder = (MessageViewHolder)view.getTag();
        }
        Message message = getMessage(position);
        // Resetting here stops a recycled row from showing or acting on the previous sender when
        // this message has no sender or an empty username.
        holder.usernameView.setText("");
        holder.avatar.setOnClickListener(null);
        if (message.getSender() != null)
        {
            if (!TextUtils.isEmpty(message.getSender().getUsername()))
            {
                holder.usernameView.setText(message.getSender().getUsername());
                // The avatar becomes tappable only when there is a username to open.
                holder.avatar.setOnClickListener(new MessageAvatarClickListener(this, message));
            }
            if (!TextUtils.isEmpty(message.getSender().getAvatarUrl()))
            {
                ImageLoader.forView(holder.avatar).url(message.getSender().getAvatarUrl()).placeholder(R.drawable.placeholder).load();
            }
        }
        if (!TextUtils.isEmpty(message.getBody()))
        {
            holder.bodyView.setText(message.getBody());
        } else
        {
            holder.bodyView.setText("");
        }
        // A created date that cannot be parsed leaves the timestamp blank, so stale text from a
        // recycled row is not shown.
        Date date = DateHelper.parseDate(message.getCreatedDate());
        if (date != null)
        {
            holder.timestampView.setText(DateHelper.formatTimestampAgo(date));
        } else
        {
            holder.timestampView.setText("");
        }
        String loggedInUsername = AppState.getInstance().getAccountManager().getLoginUserName();
        // For example, if userA is logged in and owns the thread, every row shows the menu. If
        // userB is logged in, only userB's own replies show it. When no one is logged in, no row
        // shows it.
        boolean isOwner = loggedInUsername != null && loggedInUsername.equals(currentUsername);
        boolean isSender = loggedInUsername != null && message.getSender() != null && loggedInUsername.equals(message.getSender().getUsername());
        // The overflow menu is only offered to the owner of the thread or the author of the reply
        if (!isOwner && !isSender)
        {
            // The hidden button takes no space in the row.
            holder.overflowButton.setVisibility(View.GONE);
        } else
        {
            // It must be set on every bind because a recycled row may still
            // have the button hidden from an earlier message.
            holder.overflowButton.setVisibility(View.VISIBLE);
            // A new listener is bound to this row's message each time, so a recycled button never
            // acts on an earlier message.
            holder.overflowButton.setOnClickListener(new MessageOverflowClickListener(this, message));
        }
        return view;
    }

    public void refresh()
    {
        if (refresher != null)
        {
            refresher.dismiss();
        }
    }

    // Opens the report screen for the given reply.
    static void reportMessage(MessageReplyAdapter adapter, Message message)
    {
        // Opens the comment report flow for the reply's sender, with the body attached as a
        // "Comment" name-value pair.
        adapter.context.startActivity(ReportActivity.newIntent(adapter.context, ReportConfiguration.Flow.COMMENT, message.getSender(), new ParcelableBasicNameValuePair("Comment", message.getBody())));
    }

}
