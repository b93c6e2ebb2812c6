/*
 * Supplies PinterestHelper instances through the dagger Factory interface. Each get or provide
 * call asks the wrapped ShareModule for a helper and rejects a null result.
 */
package wp.wattpad.share;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import wp.wattpad.share.pinterest.PinterestHelper;

public final class ShareModule_ProvidePinterestHelperFactory implements Factory {
  private final ShareModule module;

  @Override
    public Object get() {
        return provide();
    }

  public ShareModule_ProvidePinterestHelperFactory(ShareModule module) {
    this.module = module;
  }

  public PinterestHelper provide() {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null.
    return Preconditions.checkNotNull(module.providePinterestHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ShareModule_ProvidePinterestHelperFactory create(ShareModule module) {
    return new ShareModule_ProvidePinterestHelperFactory(module);
  }
}
