/*
 * Dagger factory binding FileResponseConverter.Factory, which it builds around the FileUtils that
 * its provider supplies on each get().
 */
package wp.wattpad.util;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.jvm.internal.Intrinsics;

public final class ProvidesFileUtilsFactory implements Factory<FileResponseConverter.Factory> {
   private final AppModule module;
   /**
    * Resolved on every get(), so whether converters share one FileUtils depends on how that
    * binding is scoped.
    */
   private final Provider<FileUtils> fileUtilsProvider;

   public ProvidesFileUtilsFactory(AppModule module, Provider<FileUtils> fileUtilsProvider) {
      this.module = module;
      this.fileUtilsProvider = fileUtilsProvider;
   }

   /**
    * Builds FileResponseConverter.Factory directly rather than through the module, a new instance on every
    * call.
    */
   @Override
   public FileResponseConverter.Factory get() {
      FileUtils fileUtils = this.fileUtilsProvider.get();
      // Fails fast if the provider yields null; the error reports the name fileUtils.
      Intrinsics.checkParameterIsNotNull(fileUtils, "fileUtils");
      return Preconditions.checkNotNull(new FileResponseConverter.Factory(fileUtils), "Cannot return null from a non-@Nullable @Provides method");
   }

   /**
    * Static equivalent of the constructor.
    */
   public static ProvidesFileUtilsFactory create(AppModule module, Provider<FileUtils> fileUtilsProvider) {
      return new ProvidesFileUtilsFactory(module, fileUtilsProvider);
   }
}
