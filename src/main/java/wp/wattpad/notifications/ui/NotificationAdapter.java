/*
 * Backs a RecyclerView list that mixes notifications with follow requests, two section headings
 * and a loading row. Each row is an Item whose view type is its layout resource id:
 * getItemViewType returns that id, createHolder inflates it and picks the matching holder, and
 * bindHolder fills the holder from the item at the same position. The items list is the shared
 * state; the add, insert, remove and loading methods edit it and then notify the adapter. The
 * follow request section appended by addFollowRequests ends with the settings header, and
 * prepended events are placed right after that header.
 */
package wp.wattpad.notifications.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import wp.wattpad.models.FollowRequest;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.notifications.events.NotificationEvent;
import wp.wattpad.notifications.ui.views.NotificationView;
import wp.wattpad.profile.UserFollowRequestView;
import wp.wattpad.ui.views.HeadingView;
import wp.wattpad.util.DateHelper;
import wp.wpbeta.R;

public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ItemViewHolder>
{
    /**
     * Ordered rows shown by the list. Each method here that changes this list follows the change
     * with a notify call, so positions seen by RecyclerView stay in step.
     */
    private final List<Item> items;
    /**
     * Used only to resolve the heading strings in bindHolder.
     */
    private final Context context;
    private final NotificationView.Listener notificationListener;
    /**
     * Not called directly; bindHolder wraps it, together with each request, for the row and avatar
     * click handlers.
     */
    private final FollowRequestListener followRequestListener;

    /**
     * viewType is a layout resource id, as returned by getItemViewType, so it is inflated directly
     * and then mapped to its holder. Any other id throws IllegalStateException. Inflating with
     * attachToRoot false leaves attaching the row to RecyclerView.
     */
    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.heading_view:
                return new ItemViewHolder.HeadingViewHolder(view);
            case R.layout.loading_item:
                return new ItemViewHolder.LoadingViewHolder(view);
            case R.layout.notification_follow_request_item:
                return new ItemViewHolder.FollowRequestViewHolder(view);
            case R.layout.notification_item:
                return new ItemViewHolder.NotificationViewHolder(view);
            default:
                throw new IllegalStateException("Unknown view type: " + viewType);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * Binds only when the holder type and the item type agree; a mismatched pair is left as it
     * was. Notification rows get a title, images, a body, a relative timestamp, a divider colour
     * and click listeners. Follow request rows get the user and two click wrappers, and heading
     * rows get a text chosen by which header item sits at the position.
     */
    public void bindHolder(ItemViewHolder holder, int position) {
        Item item = items.get(position);
        if (holder instanceof ItemViewHolder.NotificationViewHolder && item instanceof Item.NotificationItem) {
            ItemViewHolder.NotificationViewHolder notificationHolder = (ItemViewHolder.NotificationViewHolder) holder;
            NotificationEvent event = ((Item.NotificationItem) item).getNotification();
            NotificationView.Listener listener = notificationListener;
            NotificationView view = (NotificationView) notificationHolder.findView(R.id.notification_view);
            view.setupTitleAndImages(event);
            view.setupBody(event, listener);
            // The event's date string is parsed by DateHelper and then shown as a time-ago text.
            Date date = DateHelper.parseDate(event.getDate());
            boolean seen = event.seen;
            TextView timestampView = (TextView) view.findView(R.id.event_body_timestamp);
            timestampView.setText(DateHelper.formatTimestampAgo(date));
            // Unseen notifications get a highlighted divider
            view.findView(R.id.new_notification_divider)
                    .setBackgroundColor(seen ? ContextCompat.getColor(view.getContext(), R.color.white)
                    : ContextCompat.getColor(view.getContext(), R.color.wattpad_orange));
            view.setupClickListeners(event, listener);
        } else if (holder instanceof ItemViewHolder.FollowRequestViewHolder && item instanceof Item.FollowRequestItem) {
            ItemViewHolder.FollowRequestViewHolder requestHolder = (ItemViewHolder.FollowRequestViewHolder) holder;
            FollowRequest request = ((Item.FollowRequestItem) item).getRequest();
            FollowRequestListener listener = followRequestListener;
            // The row listener and the avatar click listener both wrap the same request and the
            // same adapter-wide listener.
            UserFollowRequestView view =
                    (UserFollowRequestView) requestHolder.findView(R.id.notification_follow_request_view);
            view.bindUser(request.getUser(), true);
            view.setListener(new FollowRequestViewListener(request, listener));
            view.getAvatarView().setOnClickListener(new FollowRequestAvatarClickListener(request, listener));
        } else if (holder instanceof ItemViewHolder.HeadingViewHolder) {
            if (item instanceof Item.PrivateProfileHeader) {
                ItemViewHolder.HeadingViewHolder headingHolder = (ItemViewHolder.HeadingViewHolder) holder;
                String heading = context.getString(R.string.private_profile_request_header);
                headingHolder.setHeading(heading);
            } else if (item instanceof Item.SettingsHeader) {
                ItemViewHolder.HeadingViewHolder headingHolder = (ItemViewHolder.HeadingViewHolder) holder;
                String heading = context.getString(R.string.notification_settings);
                headingHolder.setHeading(heading);
            }
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the layout id fixed in the item's constructor, which is the viewType
        // createHolder later receives.
        return this.items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Starts with an empty list; rows arrive only through the add, insert and loading methods.
     */
    public NotificationAdapter(Context context, NotificationView.Listener notificationListener,
            FollowRequestListener followRequestListener) {
        this.context = context;
        this.notificationListener = notificationListener;
        this.followRequestListener = followRequestListener;
        this.items = new ArrayList<>();
    }

    public final boolean isEmpty() {
        return getItemCount() == 0;
    }

    public final boolean isLoading() {
        // LoadingItem does not override equals, so this looks for the single shared LOADING_ITEM
        // instance by identity.
        return this.items.contains(Item.LoadingItem.LOADING_ITEM);
    }

    /**
     * Passing true appends a loading row at the end and notifies at the old count, which is the
     * new row's index; with 5 items it lands at index 5. Each call with true appends another row,
     * while a call with false removes only the first one found.
     */
    public final void setLoading(boolean loading) {
        int itemCount = getItemCount();
        if (loading) {
            this.items.add(Item.LoadingItem.LOADING_ITEM);
            notifyItemInserted(itemCount);
        } else {
            int index = this.items.indexOf(Item.LoadingItem.LOADING_ITEM);
            // When no loading row is present, nothing is removed and no notification is sent.
            if (index >= 0) {
                this.items.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Collects the notification rows first and then marks each event as seen. It redraws every
     * row, so the next bind paints each divider white.
     */
    public final void markAllRead() {
        List<Item> notificationItems = new ArrayList<>();
        for (Item item : this.items) {
            if (item instanceof Item.NotificationItem) {
                notificationItems.add(item);
            }
        }
        for (Item item : notificationItems) {
            ((Item.NotificationItem) item).getNotification().seen = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Rows matched by FollowRequestSectionFilter are dropped first. Then the private profile
     * header, one row per user in the given order, and the settings header are appended at the
     * end. With an empty users list, both headers are still added.
     */
    public final void addFollowRequests(List<? extends WattpadUser> users) {
        List<Item> items = this.items;
        CollectionsKt.removeAll(items, FollowRequestSectionFilter.INSTANCE);
        items.add(Item.PrivateProfileHeader.PRIVATE_PROFILE_HEADER);
        List<Item> requestItems = new ArrayList<>(users.size());
        for (WattpadUser user : users) {
            requestItems.add(new Item.FollowRequestItem(new FollowRequest(user)));
        }
        items.addAll(requestItems);
        items.add(Item.SettingsHeader.SETTINGS_HEADER);
        notifyDataSetChanged();
    }

    public final void addEvents(List<? extends NotificationEvent> list) {
        // Appends at the end with no duplicate check.
        insertEvents(list, false);
    }

    /**
     * Wraps each event in a NotificationItem, whose equality follows the event's own equals. When
     * prepending, events already present are skipped; when appending, every event is added, even
     * if it repeats.
     */
    public final void insertEvents(List<? extends NotificationEvent> events, boolean prepend) {
        List<Item> eventItems = new ArrayList<>(events.size());
        for (NotificationEvent event : events) {
            Item.NotificationItem item = new Item.NotificationItem(event);
            // A refresh of the top brings the newest page again; entries already listed stay once.
            if (!prepend || !this.items.contains(item)) {
                eventItems.add(item);
            }
        }
        if (prepend) {
            // New events go right below the settings header, or at the top if there is none
            int articleIndex = this.items.indexOf(Item.SettingsHeader.SETTINGS_HEADER) + 1;
            // indexOf gives -1 when the settings header is absent, which makes articleIndex 0, so
            // the events go in at 0. With the header at index 3, the new events start at index 4,
            // keeping their given order.
            if (articleIndex > 0 && articleIndex <= this.items.size()) {
                this.items.addAll(articleIndex, eventItems);
            } else {
                this.items.addAll(0, eventItems);
            }
        } else {
            this.items.addAll(eventItems);
        }
        // Redraws the whole list even when nothing was added.
        notifyDataSetChanged();
    }

    /**
     * Removes every row matched by FollowRequestMatcher for this request. Once no follow request
     * rows remain, the private profile header is dropped too, while the settings header stays in
     * place.
     */
    public final void removeFollowRequest(FollowRequest request) {
        CollectionsKt.removeAll(this.items, new FollowRequestMatcher(request));
        List<Item> remainingRequests = new ArrayList<>();
        for (Item item : this.items) {
            if (item instanceof Item.FollowRequestItem) {
                remainingRequests.add(item);
            }
        }
        if (remainingRequests.isEmpty()) {
            this.items.remove(Item.PrivateProfileHeader.PRIVATE_PROFILE_HEADER);
        }
        notifyDataSetChanged();
    }

    /**
     * Base holder that caches findViewById lookups by id. getContainerView() returns the row's
     * container view.
     */
    public abstract static class ItemViewHolder extends RecyclerView.ViewHolder implements kotlinx.android.extensions.LayoutContainer {
        /**
         * Created lazily and maps a view id to the found view. A lookup that finds nothing stores
         * null, so later calls search again.
         */
        private HashMap viewCache;
        private final View containerView;

        @Override
        public View getContainerView() {
            return this.containerView;
        }

        /**
         * Private, so only the holder classes nested here can extend it.
         */
        private ItemViewHolder(View containerView) {
            super(containerView);
            this.containerView = containerView;
        }

        /**
         * Checks the cache first and calls findViewById only on a miss, so a found view is
         * searched for once per holder. Returns null when there is no container view.
         */
        public View findView(int id) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap<>();
            }
            View view = (View) this.viewCache.get(Integer.valueOf(id));
            if (view == null) {
                view = getContainerView();
                if (view == null) {
                    return null;
                }
                view = view.findViewById(id);
                this.viewCache.put(Integer.valueOf(id), view);
            }
            return view;
        }

        /**
         * Keeps its own cache map and overrides findView with the same lookup steps as the base
         * class.
         */
        public static final class FollowRequestViewHolder extends ItemViewHolder {
            private HashMap viewCache;

            public FollowRequestViewHolder(View containerView) {
                super(containerView);
            }

            @Override
            public View findView(int id) {
                if (this.viewCache == null) {
                    this.viewCache = new HashMap<>();
                }
                View view = (View) this.viewCache.get(Integer.valueOf(id));
                if (view == null) {
                    view = getContainerView();
                    if (view == null) {
                        return null;
                    }
                    view = view.findViewById(id);
                    this.viewCache.put(Integer.valueOf(id), view);
                }
                return view;
            }
        }

        /**
         * Holder for both heading rows; the text comes from the header item bound to it.
         */
        public static final class HeadingViewHolder extends ItemViewHolder {
            private HashMap viewCache;

            public HeadingViewHolder(View containerView) {
                super(containerView);
            }

            /**
             * The cast expects the inflated heading_view layout to contain a HeadingView with the
             * id heading_view.
             */
            public final void setHeading(String heading) {
                ((HeadingView) findView(R.id.heading_view)).setHeading(heading);
            }

            @Override
            public View findView(int id) {
                if (this.viewCache == null) {
                    this.viewCache = new HashMap<>();
                }
                View view = (View) this.viewCache.get(Integer.valueOf(id));
                if (view == null) {
                    view = getContainerView();
                    if (view == null) {
                        return null;
                    }
                    view = view.findViewById(id);
                    this.viewCache.put(Integer.valueOf(id), view);
                }
                return view;
            }
        }

        /**
         * Holder for the loading row, which bindHolder gives no content.
         */
        public static final class LoadingViewHolder extends ItemViewHolder {
            private HashMap viewCache;

            public LoadingViewHolder(View containerView) {
                super(containerView);
            }

            @Override
            public View findView(int id) {
                if (this.viewCache == null) {
                    this.viewCache = new HashMap<>();
                }
                View view = (View) this.viewCache.get(Integer.valueOf(id));
                if (view == null) {
                    view = getContainerView();
                    if (view == null) {
                        return null;
                    }
                    view = view.findViewById(id);
                    this.viewCache.put(Integer.valueOf(id), view);
                }
                return view;
            }
        }

        /**
         * Holder whose NotificationView, with the id notification_view, bindHolder fills for each
         * event.
         */
        public static final class NotificationViewHolder extends ItemViewHolder {
            private HashMap viewCache;

            public NotificationViewHolder(View containerView) {
                super(containerView);
            }

            @Override
            public View findView(int id) {
                if (this.viewCache == null) {
                    this.viewCache = new HashMap<>();
                }
                View view = (View) this.viewCache.get(Integer.valueOf(id));
                if (view == null) {
                    view = getContainerView();
                    if (view == null) {
                        return null;
                    }
                    view = view.findViewById(id);
                    this.viewCache.put(Integer.valueOf(id), view);
                }
                return view;
            }
        }
    }

    /**
     * Row model. Each subtype fixes its layout id at construction, and that id doubles as its view
     * type. The loading row and the two headers are single shared instances with private
     * constructors, so contains, indexOf and remove find them by identity.
     */
    public abstract static class Item {
        private final int viewType;

        public static final class FollowRequestItem extends Item {
            private final FollowRequest request;

            public final FollowRequest getRequest() {
                return request;
            }

            public FollowRequestItem(FollowRequest request) {
                super(R.layout.notification_follow_request_item);
                this.request = request;
            }

            /**
             * Two rows are equal when their requests are equal, including when both are null.
             */
            @Override
            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof FollowRequestItem) {
                        FollowRequestItem other = (FollowRequestItem) o;
                        if (Objects.equals(request, other.request)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                FollowRequest request = this.request;
                // A null request hashes to 0, which keeps hashCode consistent with equals.
                return request != null ? request.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "FollowRequest(request=" + request + ")";
            }
        }

        public static final class LoadingItem extends Item {
            public static final LoadingItem LOADING_ITEM = new LoadingItem();

            private LoadingItem() {
                super(R.layout.loading_item);
            }
        }

        /**
         * Dropped by removeFollowRequest once the last request row is gone.
         */
        public static final class PrivateProfileHeader extends Item {
            public static final PrivateProfileHeader PRIVATE_PROFILE_HEADER = new PrivateProfileHeader();

            private PrivateProfileHeader() {
                super(R.layout.heading_view);
            }
        }

        public static final class NotificationItem extends Item {
            private final NotificationEvent notification;

            public final NotificationEvent getNotification() {
                return notification;
            }

            public NotificationItem(NotificationEvent notification) {
                super(R.layout.notification_item);
                this.notification = notification;
            }

            /**
             * Equality follows the wrapped event, which insertEvents relies on to skip events
             * already listed when prepending.
             */
            @Override
            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof NotificationItem) {
                        NotificationItem other = (NotificationItem) o;
                        if (Objects.equals(notification, other.notification)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                NotificationEvent notification = this.notification;
                // A null event hashes to 0, matching equals, under which two null events are
                // equal.
                return notification != null ? notification.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "Notification(notification=" + notification + ")";
            }
        }

        /**
         * Single shared instance whose position serves as the anchor for prepended events.
         */
        public static final class SettingsHeader extends Item {
            public static final SettingsHeader SETTINGS_HEADER = new SettingsHeader();

            private SettingsHeader() {
                super(R.layout.heading_view);
            }
        }

        /**
         * Private, so the only row kinds are the subclasses nested here.
         */
        private Item(int viewType) {
            this.viewType = viewType;
        }

        public final int getViewType() {
            return viewType;
        }
    }

    /**
     * Callbacks for follow request rows, reached through the per-row wrappers set in bindHolder.
     * One reports an error message; the other reports an answered request, with accepted set to
     * true or false.
     */
    public interface FollowRequestListener {
        void onErrorMessage(String message);

        void onFollowRequestAnswered(FollowRequest request, boolean accepted);
    }
}
