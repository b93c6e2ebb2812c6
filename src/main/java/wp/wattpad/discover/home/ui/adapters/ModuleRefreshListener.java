package wp.wattpad.discover.home.ui.adapters;

/**
 * Redraws the module list when a module's content changes.
 */
public class ModuleRefreshListener {

    private final BaseModuleAdapter<?> adapter;

    public ModuleRefreshListener(BaseModuleAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void onModuleUpdated() {
        adapter.notifyDataSetChanged();
    }
}
