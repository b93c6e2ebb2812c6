/*
 * Base for discover modules whose row view can hold a horizontal RecyclerView carousel. createView
 * stores the view pool it is handed and then delegates to the subclass's bindView. Subclasses read
 * the pool back through getRecycledViewPool while binding, and the holder classes cache the shared
 * header and carousel views.
 */
package wp.wattpad.discover.home.ui.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import wp.wattpad.ui.views.SmartImageView;
import wp.wpbeta.R;

/**
 * Base class for discover modules that can show a carousel of items.
 */
public abstract class CarouselDiscoverModule<T> extends DiscoverModule<T> {

    /**
     * The RecyclerView.RecycledViewPool to be used by any RecyclerViews in modules that extend this class
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public CarouselDiscoverModule(DiscoverModule.ModuleType type, JSONObject json) {
        super(type, json);
    }

    /**
     * The pool is stored before bindView runs because subclasses such as StoriesModule fetch it
     * during binding. Passing one pool to every module lets their carousels share recycled item
     * views.
     */
    public View createView(View convertView, ViewGroup parent, LayoutInflater layoutInflater, Context context,
                              RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
        return bindView(convertView, parent, layoutInflater, context);
    }

    /**
     * Created lazily when createView was given null or was never called, so the method never
     * returns null. In that case each module gets its own pool.
     */
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        if (recycledViewPool == null) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
        }

        return recycledViewPool;
    }

    /**
     * View holder for modules that have a carousel
     */
    public static class CarouselViewHolder {
        protected View header;
        protected SmartImageView avatar;
        protected FrameLayout avatarDim;
        protected TextView title;
        protected ImageView chevron;
        protected TextView subhead;
        protected View promotedBadge;
        protected RecyclerView carousel;

        /**
         * Looks up the header and carousel views once, so a reused row view can be rebound from
         * its tag without further lookups.
         */
        public CarouselViewHolder(View parent) {
            header = parent.findViewById(R.id.header);
            avatar = (SmartImageView) parent.findViewById(R.id.module_avatar);
            avatarDim = (FrameLayout) parent.findViewById(R.id.module_avatar_dim);
            title = (TextView) parent.findViewById(R.id.module_title);
            chevron = (ImageView) parent.findViewById(R.id.title_chevron);
            subhead = (TextView) parent.findViewById(R.id.module_subhead);
            promotedBadge = parent.findViewById(R.id.module_promoted_badge);
            carousel = (RecyclerView) parent.findViewById(R.id.carousel);
        }
    }

    /**
     * Holder with no fields of its own, for carousel cells that need no child lookups, such as the
     * view-more cell.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

}
