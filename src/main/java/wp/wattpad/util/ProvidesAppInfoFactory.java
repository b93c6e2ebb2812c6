/*
 * Dagger factory that builds an AppInfo from the injected Context, constructing a fresh instance
 * on each get() call rather than caching one.
 */
package wp.wattpad.util;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.jvm.internal.Intrinsics;
import wp.wattpad.app.AppInfo;

public final class ProvidesAppInfoFactory implements Factory<AppInfo> {
   private final AppModule module;
   private final Provider<Context> contextProvider;

   public ProvidesAppInfoFactory(AppModule module, Provider<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   @Override
   public AppInfo get() {
      // The context is fetched again on every call and must be non-null, or the check throws
      // before any AppInfo is built.
      Context context = this.contextProvider.get();
      Intrinsics.checkParameterIsNotNull(context, "context");
      // A new object is never null, so this check always passes.
      return Preconditions.checkNotNull(new AppInfo(context), "Cannot return null from a non-@Nullable @Provides method");
   }

   /**
    * Static equivalent of the constructor.
    */
   public static ProvidesAppInfoFactory create(AppModule module, Provider<Context> contextProvider) {
      return new ProvidesAppInfoFactory(module, contextProvider);
   }
}
