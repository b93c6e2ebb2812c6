/*
 * Supplies the views for the discover modules shown in the home list. Each module builds its own
 * row view; carousel modules are also given the shared recycled view pool. Listenable modules get
 * a listener tied to this adapter. The view type count and each row's type both come from the
 * modules' view types, and onStop is passed on to every non-null module.
 */
package wp.wattpad.discover.home.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import wp.wattpad.discover.home.ui.model.CarouselDiscoverModule;
import wp.wattpad.discover.home.ui.model.DiscoverModule;
import wp.wattpad.discover.home.ui.model.ListenableModule;

public class DiscoverModuleAdapter extends BaseModuleAdapter<DiscoverModule>
{
    // Shared between modules that host their own RecyclerView
    private RecyclerView.RecycledViewPool viewPool;

    public DiscoverModuleAdapter(Context context, List<DiscoverModule> list)
    {
        super(context, -1, list);
        inflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
        viewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public void onStop()
    {
        for(int i = 0; i < getCount(); i++)
        {
            DiscoverModule module = getItem(i);
            if(module != null)
                module.onStop();
        }

    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        DiscoverModule module = getItem(position);
        // Carousels return straight away, so they never get a refresh listener here, even if they
        // are also listenable.
        if(module instanceof CarouselDiscoverModule)
            return ((CarouselDiscoverModule)module).createView(view, viewgroup, inflater, getContext(), viewPool);
        View moduleView = module.bindView(view, viewgroup, inflater, getContext());
        // A new listener is created on every getView call for a listenable module, not only on the
        // first bind.
        if(module instanceof ListenableModule)
            ((ListenableModule)module).setListener(new ModuleRefreshListener(this));
        return moduleView;
    }

    @Override
    public int getViewTypeCount()
    {
        // The list keeps a recycler bucket for each view type, so every value getItemViewType
        // returns has to be below the number of ViewType constants.
        return DiscoverModule.ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position)
    {
        return getItem(position).getViewType();
    }

    private LayoutInflater inflater;
}
