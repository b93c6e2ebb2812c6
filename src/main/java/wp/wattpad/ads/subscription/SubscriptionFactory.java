/*
 * Dagger factory that builds a Subscription on demand. Each get() reads one value from every
 * injected provider and hands them, in a fixed order, to the module's provideSubscription method.
 * Nothing here caches the result, so every call asks the providers and the module again.
 */
package wp.wattpad.ads.subscription;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.b.record_;

import javax.inject.Provider;

import wp.wattpad.ads.features.AdsFeaturesManager;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.theme.ThemeManager;

public final class SubscriptionFactory implements Factory {
    private final SubscriptionModule module;
    private final Provider<AdsFeaturesManager> adsManagerProvider;
    private final Provider<SubscriptionStatusHelper> subscriptionProvider;
    private final Provider<DramaRepository> dramaProvider;
    private final Provider<ThemeManager> preferencesProvider;
    private final Provider<AccountManager> analyticsProvider;
    private final Provider<WpFeaturesManager> wpFeaturesProvider;
    private final Provider<PreferenceStore> dataStoreProvider;
    private final Provider<record_> contextProvider;
    /**
     * Two providers share the type record_, so only their positions in the constructor, in create
     * and in the module call keep them apart. Swapping them would still compile.
     */
    private final Provider<record_> crashRecorderProvider;

    /**
     * Entry point of the raw Factory interface. It delegates so that the typed provideSubscription
     * can also be called directly.
     */
    @Override
    public Object get() {
        return provideSubscription();
    }

    /**
     * Only stores the module and providers. No provider is called until get() or
     * provideSubscription runs.
     */
    public SubscriptionFactory(SubscriptionModule module, Provider<AdsFeaturesManager> adsManagerProvider,
            Provider<SubscriptionStatusHelper> subscriptionProvider, Provider<DramaRepository> dramaProvider,
            Provider<ThemeManager> preferencesProvider, Provider<AccountManager> analyticsProvider,
            Provider<WpFeaturesManager> wpFeaturesProvider, Provider<PreferenceStore> dataStoreProvider,
            Provider<record_> contextProvider, Provider<record_> crashRecorderProvider) {
        this.module = module;
        this.adsManagerProvider = adsManagerProvider;
        this.subscriptionProvider = subscriptionProvider;
        this.dramaProvider = dramaProvider;
        this.preferencesProvider = preferencesProvider;
        this.analyticsProvider = analyticsProvider;
        this.wpFeaturesProvider = wpFeaturesProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.contextProvider = contextProvider;
        this.crashRecorderProvider = crashRecorderProvider;
    }

    public Subscription provideSubscription() {
        // Fields are copied into locals before use, which behaves the same as reading them
        // directly.
        SubscriptionModule module = this.module;
        Provider<AdsFeaturesManager> adsManagerProvider = this.adsManagerProvider;
        Provider<SubscriptionStatusHelper> subscriptionProvider = this.subscriptionProvider;
        Provider<DramaRepository> dramaProvider = this.dramaProvider;
        Provider<ThemeManager> preferencesProvider = this.preferencesProvider;
        Provider<AccountManager> analyticsProvider = this.analyticsProvider;
        Provider<WpFeaturesManager> wpFeaturesProvider = this.wpFeaturesProvider;
        Provider<PreferenceStore> dataStoreProvider = this.dataStoreProvider;
        Provider<record_> contextProvider = this.contextProvider;
        Provider<record_> crashRecorderProvider = this.crashRecorderProvider;
        // Each provider's get() runs here in argument order, and that order must match the module
        // method's parameter order. If the module returns null, checkNotNull throws a
        // NullPointerException with the given message instead of handing null to the injector.
        return Preconditions.checkNotNull(module.provideSubscription(adsManagerProvider.get(), subscriptionProvider.get(), dramaProvider.get(), preferencesProvider.get(), analyticsProvider.get(), wpFeaturesProvider.get(), dataStoreProvider.get(), contextProvider.get(), crashRecorderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static equivalent of the constructor; the arguments map one to one in the same order.
     */
    public static SubscriptionFactory create(SubscriptionModule module, Provider<AdsFeaturesManager> provider, Provider<SubscriptionStatusHelper> provider1, Provider<DramaRepository> provider2, Provider<ThemeManager> provider3, Provider<AccountManager> provider4, Provider<WpFeaturesManager> provider5, Provider<PreferenceStore> provider6, Provider<record_> provider7, Provider<record_> provider8) {
        return new SubscriptionFactory(module, provider, provider1, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }
}
