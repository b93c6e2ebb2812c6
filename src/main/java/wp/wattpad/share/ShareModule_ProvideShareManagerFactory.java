/*
 * Builds a ShareManager on demand. Each provide call takes a value from both the ShareUtils and
 * PreferenceStore providers and passes them to the ShareModule, and it fails if the module returns
 * null. get is an untyped route to the same call, and create is a static shorthand for the
 * constructor.
 */
package wp.wattpad.share;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import wp.wattpad.linking.share.ShareManager;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.ShareUtils;

public final class ShareModule_ProvideShareManagerFactory implements Factory {
  private final ShareModule module;

  private final Provider<ShareUtils> shareUtilsProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  @Override
    public Object get() {
        return provide();
    }

  public ShareModule_ProvideShareManagerFactory(ShareModule module, Provider<ShareUtils> shareUtilsProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    this.module = module;
    this.shareUtilsProvider = shareUtilsProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public ShareManager provide() {
    // The providers are read inside provide rather than in the constructor, so dependencies are
    // resolved on each call and not when the factory is built.
    return Preconditions.checkNotNull(module.provideShareManager(shareUtilsProvider.get(), preferenceStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ShareModule_ProvideShareManagerFactory create(ShareModule module,
      Provider<ShareUtils> shareUtilsProvider, Provider<PreferenceStore> preferenceStoreProvider) {
    return new ShareModule_ProvideShareManagerFactory(module, shareUtilsProvider, preferenceStoreProvider);
  }
}
