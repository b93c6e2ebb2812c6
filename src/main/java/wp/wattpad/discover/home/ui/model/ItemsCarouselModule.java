/*
 * A base for discover modules whose carousel holds a typed items list instead of stories.
 * parseJson, run from the base constructor, resets the list and reads the title and the optional
 * circle user. Subclasses then add items and supply the adapter, the View All listener and the
 * content type. bindView inflates a carousel layout, binds the titles, installs a horizontal
 * layout manager and the subclass adapter, and shows the chevron only when a circle user is set.
 * Title, avatar and chevron taps all open that user's profile, and trackView reports the item
 * count.
 */
package wp.wattpad.discover.home.ui.model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wp.wattpad.models.EventParameter;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.analytics.AnalyticsManager;

/**
 * A module whose carousel shows reading lists or users rather than stories. The module's data
 * holds its "title" and, for modules about one user's circle, that user ("user": name).
 */
public abstract class ItemsCarouselModule<T> extends CarouselDiscoverModule<T> {

    /** Filled by parseJson, which runs from the base constructor: no initializer here. */
    List<T> items;
    /**
     * Shown as the module title; null when the JSON has no "title".
     */
    private String title;
    /**
     * The circle user's name; null when "user" is missing or has no "name", which hides the
     * chevron, blocks profile opening and changes getItemType.
     */
    private String username;

    public ItemsCarouselModule(DiscoverModule.ModuleType type, JSONObject data) {
        super(type, data);
    }

    @Override
    protected void parseJson(JSONObject data) {
        // Subclasses must call super.parseJson before adding items, since this line replaces the
        // list.
        items = new ArrayList<>();
        title = JsonUtils.getStringOrDefault(data, "title", null);
        JSONObject user = JsonUtils.getJsonObjectOrDefault(data, "user", null);
        username = user == null ? null : JsonUtils.getStringOrDefault(user, "name", null);
    }

    /**
     * The carousel adapter of this module's items; its item taps and the chevron's "View All" go
     * through the configuration's click listeners.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter(Context context);

    /**
     * Receives the adapter createAdapter returned in the same bindView, so a subclass may cast it
     * to its own adapter type.
     */
    protected abstract View.OnClickListener createViewAllListener(RecyclerView.Adapter<?> adapter);

    /**
     * The item kind reported in analytics and, without a circle user, by getItemType.
     */
    protected abstract String getContentType();

    @Override
    public int getViewType() {
        return ViewType.THREE - 1;
    }

    @Override
    public List<T> getStories() {
        // The live list, not a copy; carousel adapters read it directly.
        return items;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public View bindView(View convertView, ViewGroup parent, LayoutInflater inflater, Context context) {
        // convertView is ignored: every bind inflates a fresh view and builds a new adapter.
        View view = inflater.inflate(wp.wpbeta.R.layout.discover_module_with_carousel, parent, false);
        CarouselViewHolder holder = new CarouselViewHolder(view);
        holder.avatarDim.setVisibility(View.GONE);
        bindTitles(context, holder.title, holder.subhead);
        RecyclerView.Adapter<?> adapter = createAdapter(context);
        holder.carousel.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Carousels that share the pool from getRecycledViewPool can reuse each other's item
        // views.
        holder.carousel.setRecycledViewPool(getRecycledViewPool());
        holder.carousel.setAdapter(adapter);
        // The listener is set even when the chevron is hidden; onChevronClick checks username
        // again anyway.
        holder.chevron.setVisibility(username == null ? View.GONE : View.VISIBLE);
        holder.chevron.setOnClickListener(createViewAllListener(adapter));
        return view;
    }

    @Override
    protected void bindTitles(Context context, TextView title, TextView subtitle) {
        title.setText(this.title);
        // With no circle user, setText(null) leaves the subtitle empty.
        subtitle.setText(username);
    }

    @Override
    protected void onTitleClick(Context context) {
        // Title and avatar taps go through onChevronClick, so all three share its null check.
        onChevronClick(context);
    }

    @Override
    protected void onAvatarClick(Context context) {
        onChevronClick(context);
    }

    /**
     * "View All" opens the profile of the user whose circle the module shows.
     */
    @Override
    protected void onChevronClick(Context context) {
        // Without a circle user, a tap does nothing.
        if (username != null) {
            context.startActivity(wp.wattpad.profile.ProfileActivity.newIntent(context, username));
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {}

    @Override
    public void onStop() {}

    @Override
    protected void trackView() {
        // items is non-null here because parseJson always creates it during construction.
        AnalyticsManager.getInstance().sendEvent("home", "module", null, "view",
                new EventParameter("module_type", getType().getKey()),
                new EventParameter("content_type", getContentType()),
                new EventParameter("content_count", String.valueOf(items.size())),
                new EventParameter("page_number", getPageNumber()));
    }

    public String getItemType() {
        // A module with a circle user reports "user"; a users module without one reports "users".
        return username == null ? getContentType() : "user";
    }

    public String getItemId() {
        // Null when the module has no circle user, matching getItemType's fallback to the content
        // type.
        return username;
    }
}
