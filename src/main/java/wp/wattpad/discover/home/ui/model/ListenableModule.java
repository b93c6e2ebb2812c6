package wp.wattpad.discover.home.ui.model;

import wp.wattpad.discover.home.ui.adapters.ModuleRefreshListener;

/**
 * A module whose content can change after it is shown; it tells its listener when it does.
 */
public interface ListenableModule {
    void setListener(ModuleRefreshListener listener);
}
