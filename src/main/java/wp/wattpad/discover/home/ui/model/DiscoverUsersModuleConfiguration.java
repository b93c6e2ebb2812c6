/*
 * Reads the users of a discover module's JSON into SimpleWattpadUser values and shows them in a
 * horizontal carousel with a "View All" action. Module.createAdapter pairs the module with a
 * Context in an Adapter and wraps that in a UsersCarouselAdapter. createViewAllListener casts the
 * carousel adapter back to reach the same Adapter. The carousel reads the module's items list on
 * every bind and count, so the list filled during parsing is the state both sides share.
 */
package wp.wattpad.discover.home.ui.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.image.ImageUtils;
import wp.wpbeta.R;

/**
 * The parts of a users module: the summary of each user that its carousel shows.
 */
public class DiscoverUsersModuleConfiguration {

    static final String TAG = DiscoverUsersModuleConfiguration.class.getSimpleName();

    /**
     * A user as a module shows them: username, full name and avatar.
     */
    public static class SimpleWattpadUser {
        private final String username;
        /**
         * May be null when the JSON entry has no "fullname"; the carousel then shows username
         * instead.
         */
        private final String name;
        /**
         * May be null when the entry has no "avatar"; it is passed to the image loader as it is.
         */
        private final String avatarUrl;

        public SimpleWattpadUser(String username, String name, String avatarUrl) {
            this.username = username;
            this.name = name;
            this.avatarUrl = avatarUrl;
        }

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

    /**
     * Binds a users module: its carousel and its "View All".
     */
    public static class Adapter {
        /**
         * The module whose items list the carousel reads, and the Context the carousel inflates
         * with; UsersCarouselAdapter copies this context into its own field.
         */
        final Module module;
        final Context context;

        Adapter(Module module, Context context) {
            this.module = module;
            this.context = context;
        }

        public Module getModule() {
            return module;
        }
    }

    /**
     * The users carousel: an avatar and a name per user; a tap opens the profile.
     */
    public static class UsersCarouselAdapter extends RecyclerView.Adapter<CarouselDiscoverModule.SimpleViewHolder> {
        final Adapter configuration;
        final Context context;

        UsersCarouselAdapter(Adapter configuration) {
            this.configuration = configuration;
            this.context = configuration.context;
        }

        public Module getConfiguration() {
            return configuration.module;
        }

        @Override
        public CarouselDiscoverModule.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            return new CarouselDiscoverModule.SimpleViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.discover_module_carousel_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CarouselDiscoverModule.SimpleViewHolder holder, int position) {
            // The position indexes the module's items list, which getStories returns directly. The
            // title falls back to the username when there is no full name, e.g. an entry {"name":
            // "reader1"} with no "fullname" shows "reader1".
            SimpleWattpadUser user = configuration.module.getStories().get(position);
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(user.getName() != null ? user.getName() : user.getUsername());
            ImageUtils.loadImage((ImageView) holder.itemView.findViewById(R.id.cover), user.getAvatarUrl(), R.drawable.placeholder);
            // A new listener is set on each bind, so a recycled holder always carries the user at
            // its current position.
            holder.itemView.setOnClickListener(new UserCarouselClickListener(this, user));
        }

        @Override
        public int getItemCount() {
            // Counts the same list onBindViewHolder indexes, so every bound position is in range.
            return configuration.module.getStories().size();
        }
    }

    /**
     * A carousel of users ("users": each with name, fullname and avatar).
     */
    public static class Module extends ItemsCarouselModule<SimpleWattpadUser> {

        public Module(DiscoverModule.ModuleType type, JSONObject data) {
            super(type, data);
        }

        @Override
        protected void parseJson(JSONObject data) {
            // Must run first: super.parseJson creates the items list and reads the title and
            // circle user, so adding users before it would hit a null list or be discarded.
            super.parseJson(data);
            // A missing "users" array gives null, and the loop condition then stops at once,
            // leaving items empty.
            JSONArray users = JsonUtils.getJsonArrayOrDefault(data, "users", null);
            for (int i = 0; users != null && i < users.length(); i++) {
                JSONObject json = JsonUtils.getJsonObjectOrDefault(users, i, null);
                // The JSON "name" becomes the username, and "fullname" becomes the display name.
                String username = JsonUtils.getStringOrDefault(json, "name", null);
                // Entries without a name are skipped, so item positions need not match JSON
                // indexes: three entries whose middle one lacks "name" yield two items.
                if (username != null) {
                    items.add(new SimpleWattpadUser(username, JsonUtils.getStringOrDefault(json, "fullname", null),
                            JsonUtils.getStringOrDefault(json, "avatar", null)));
                }
            }
        }

        @Override
        protected RecyclerView.Adapter<?> createAdapter(Context context) {
            // Each call builds a new Adapter, so each bindView gets its own carousel adapter over
            // the same items.
            return new UsersCarouselAdapter(new Adapter(this, context));
        }

        @Override
        protected View.OnClickListener createViewAllListener(RecyclerView.Adapter<?> adapter) {
            // The cast holds because createAdapter here only returns UsersCarouselAdapter, and
            // bindView passes that same adapter in.
            return new ViewAllUsersClickListener(((UsersCarouselAdapter) adapter).configuration);
        }

        @Override
        protected String getContentType() {
            // Sent as the "content_type" of the view event and returned by getItemType when the
            // module has no circle user.
            return "users";
        }
    }
}
