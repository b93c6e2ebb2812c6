/*
 * Builds reading-list modules from the server's JSON and shows them as a horizontal carousel.
 * Module.parseJson turns each usable entry of "lists" into a SimpleReadingList, including its
 * creator when a "user" object is present, and appends it to the module's items. The module
 * creates an Adapter over itself, so the Adapter reads the lists through the module. The module's
 * view-all listener is built from that same Adapter, and the cast in createViewAllListener relies
 * on this.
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
 * The parts of a reading-lists module: the summary of each list that a module shows.
 */
public class DiscoverListsModuleConfiguration {

    static final String TAG = DiscoverListsModuleConfiguration.class.getSimpleName();

    /**
     * A reading list as a module shows it: id, name, story count, cover and tags, and its creator
     * when known.
     */
    public static class SimpleReadingList {
        private final String id;
        private final String name;
        private final int numStories;
        private final String coverUrl;
        private final String[] tags;
        /**
         * These creator fields are not final and stay null unless parseJson finds a "user" object
         * for the list.
         */
        String creatorUsername;
        String creatorName;
        String creatorAvatarUrl;

        public SimpleReadingList(String id, String name, int numStories, String coverUrl, String[] tags) {
            this.id = id;
            this.name = name;
            this.numStories = numStories;
            this.coverUrl = coverUrl;
            this.tags = tags;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNumStories() {
            return numStories;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String[] getTags() {
            return tags;
        }
    }

    /**
     * The lists carousel of a module: a cover and a name per list; a tap opens the list.
     */
    public static class Adapter extends RecyclerView.Adapter<CarouselDiscoverModule.SimpleViewHolder> {
        /**
         * The Adapter keeps no copy of the lists. It reads count and items from the module on
         * every call.
         */
        final ItemsCarouselModule<SimpleReadingList> module;
        final Context context;

        Adapter(ItemsCarouselModule<SimpleReadingList> module, Context context) {
            this.module = module;
            this.context = context;
        }

        public ItemsCarouselModule<SimpleReadingList> getModule() {
            return module;
        }

        @Override
        public CarouselDiscoverModule.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CarouselDiscoverModule.SimpleViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.discover_module_carousel_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CarouselDiscoverModule.SimpleViewHolder holder, int position) {
            // Position indexes the module's list directly, so it must be below getItemCount.
            SimpleReadingList list = module.getStories().get(position);
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(list.getName());
            ImageUtils.loadImage((ImageView) holder.itemView.findViewById(R.id.cover), list.getCoverUrl(), R.drawable.placeholder);
            // A new click listener is made on each bind, so a recycled row always opens the list
            // it now shows.
            holder.itemView.setOnClickListener(new ReadingListClickListener(this, list));
        }

        @Override
        public int getItemCount() {
            return module.getStories().size();
        }
    }

    /**
     * A carousel of reading lists ("lists": each with id, name, numStories, cover, tags and its
     * creator under "user": name, fullname, avatar).
     */
    public static class Module extends ItemsCarouselModule<SimpleReadingList> {

        public Module(DiscoverModule.ModuleType type, JSONObject data) {
            super(type, data);
        }

        @Override
        protected void parseJson(JSONObject data) {
            // The parent's parsing runs first, and then the lists are appended.
            super.parseJson(data);
            JSONArray lists = JsonUtils.getJsonArrayOrDefault(data, "lists", null);
            // A missing "lists" array gives a null array, and the loop does not run, which leaves
            // no reading lists.
            for (int i = 0; lists != null && i < lists.length(); i++) {
                JSONObject json = JsonUtils.getJsonObjectOrDefault(lists, i, null);
                String id = JsonUtils.getStringOrDefault(json, "id", null);
                String name = JsonUtils.getStringOrDefault(json, "name", null);
                // An entry without an id or a name is skipped, so every list kept has both.
                if (id == null || name == null) {
                    continue;
                }
                // A missing "numStories" gives 0. A missing cover or tags give null.
                SimpleReadingList list = new SimpleReadingList(id, name, JsonUtils.getIntOrDefault(json, "numStories", 0),
                        JsonUtils.getStringOrDefault(json, "cover", null), JsonUtils.getStringArrayOrDefault(json, "tags", null));
                JSONObject user = JsonUtils.getJsonObjectOrDefault(json, "user", null);
                if (user != null) {
                    list.creatorUsername = JsonUtils.getStringOrDefault(user, "name", null);
                    list.creatorName = JsonUtils.getStringOrDefault(user, "fullname", null);
                    list.creatorAvatarUrl = JsonUtils.getStringOrDefault(user, "avatar", null);
                }
                items.add(list);
            }
        }

        @Override
        protected RecyclerView.Adapter<?> createAdapter(Context context) {
            return new Adapter(this, context);
        }

        @Override
        protected View.OnClickListener createViewAllListener(RecyclerView.Adapter<?> adapter) {
            // This cast holds only for the adapter made by createAdapter, which is an Adapter.
            return new ViewAllListsClickListener((Adapter) adapter);
        }

        @Override
        protected String getContentType() {
            // This value names the module's content type. The reading-lists module reports it as
            // "reading_lists".
            return "reading_lists";
        }
    }
}
