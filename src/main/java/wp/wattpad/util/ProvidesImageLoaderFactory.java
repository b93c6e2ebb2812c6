/*
 * Dagger factory that passes the injected Context to module.provideImageLoader and returns the
 * result. The static provideImageLoader holds that call so it can be used without a factory
 * instance.
 */
package wp.wattpad.util;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import wp.wattpad.util.image.ImageLoader;

public final class ProvidesImageLoaderFactory implements Factory<ImageLoader> {
   private final AppModule module;
   private final Provider<Context> contextProvider;

   public ProvidesImageLoaderFactory(AppModule module, Provider<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   @Override
   public ImageLoader get() {
      // The context is resolved on each call and the module is asked again every time; nothing is
      // cached here.
      return provideImageLoader(this.module, this.contextProvider.get());
   }

   public static ProvidesImageLoaderFactory create(AppModule module, Provider<Context> contextProvider) {
      return new ProvidesImageLoaderFactory(module, contextProvider);
   }

   public static ImageLoader provideImageLoader(AppModule module, Context context) {
      // The not-null check turns a null from the module into a NullPointerException carrying this
      // message.
      return Preconditions.checkNotNull(module.provideImageLoader(context), "Cannot return null from a non-@Nullable @Provides method");
   }
}
