/*
 * Creates InterstitialController instances for dependency injection. Each get() or
 * createInterstitial() call pulls a presenter, a view and an ad manager from their providers. It
 * then hands them to the module's provideInterstitialController. A null result is rejected instead
 * of returned.
 */
package wp.wattpad.reader.interstitial;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import wp.wattpad.ads.core.manager.AdManager;
import wp.wattpad.reader.interstitial.feature.presentation.InterstitialController;
import wp.wattpad.reader.interstitial.feature.presentation.InterstitialPresenter;
import wp.wattpad.reader.interstitial.feature.presentation.InterstitialView;

/**
 * Implements the raw Factory type, so get() is declared to return Object, while createInterstitial
 * returns the typed controller.
 */
public final class InterstitialFactory implements Factory {
    private Provider<InterstitialPresenter> presenterProvider;
    private Provider<InterstitialView> viewProvider;
    private Provider<AdManager> adsProvider;
    private ReaderInterstitialModule module;

    public InterstitialFactory(ReaderInterstitialModule module, Provider<InterstitialPresenter> presenterProvider, Provider<InterstitialView> viewProvider, Provider<AdManager> adsProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
        this.viewProvider = viewProvider;
        this.adsProvider = adsProvider;
    }

    @Override
    public Object get() {
        return createInterstitial();
    }

    /**
     * The three providers are queried on every call, in the order presenter, view, ads.
     */
    public InterstitialController createInterstitial() {
        return provideInterstitial(this.module,
                this.presenterProvider.get(),
                this.viewProvider.get(),
                this.adsProvider.get());
    }

    /**
     * Static, so a module and dependencies can be turned into a controller without a factory
     * instance.
     */
    public static InterstitialController provideInterstitial(ReaderInterstitialModule instance,
                                                             InterstitialPresenter presenter,
                                                             InterstitialView view,
                                                             AdManager ads) {
        // checkNotNull throws a NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(instance.provideInterstitialController(presenter, view, ads), "Cannot return null from a non-@Nullable @Provides method");
    }
}
