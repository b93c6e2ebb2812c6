package wp.wattpad.vc;

import dagger.Module;

/** The module the coin store's factories belong to; they build their objects themselves. */
@Module
public final class CurrencyModule {
}
