package wp.wattpad.discover.home.ui.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List adapter for home modules. Its owner calls onStop when the screen stops and release when
 * it drops the adapter.
 */
public abstract class BaseModuleAdapter<T> extends ArrayAdapter<T> {

    public BaseModuleAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
    }

    public abstract void onStop();

    /**
     * Stops every module and drops them all.
     */
    public void release() {
        onStop();
        clear();
    }
}
