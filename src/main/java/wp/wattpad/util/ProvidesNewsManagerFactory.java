/*
 * Dagger factory that constructs a new NewsManager around the injected Context on every get().
 */
package wp.wattpad.util;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.jvm.internal.Intrinsics;

public final class ProvidesNewsManagerFactory implements Factory<NewsManager> {
   private final AppModule module;
   private final Provider<Context> contextProvider;

   public ProvidesNewsManagerFactory(AppModule module, Provider<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   @Override
   public NewsManager get() {
      Context context = this.contextProvider.get();
      // Throws before construction if the provider yields a null context.
      Intrinsics.checkParameterIsNotNull(context, "context");
      // A freshly constructed NewsManager is never null, so this check always passes.
      return Preconditions.checkNotNull(new NewsManager(context), "Cannot return null from a non-@Nullable @Provides method");
   }

   /**
    * Static equivalent of the constructor.
    */
   public static ProvidesNewsManagerFactory create(AppModule module, Provider<Context> contextProvider) {
      return new ProvidesNewsManagerFactory(module, contextProvider);
   }
}
