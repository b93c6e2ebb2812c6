/*
 * Supplies a StoryInfoInteractor, built by StoryInfoModule from seven providers with one per
 * dependency, through the Factory interface.
 */
package wp.wattpad.discover.storyinfo;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.abtesting.server.ServerABTestManager;
import wp.wattpad.util.stories.manager.LibraryManager;

public final class StoryInfoModule_ProvideStoryInfoInteractorFactory implements Factory {
   private StoryInfoModule module;
   private Provider<ServerABTestManager> configProvider;
   private Provider<LibraryManager> utilProvider;
   private Provider<WpFeaturesManager> featureProvider;
   private Provider<ReadingListManager> readingListProvider;
   private Provider<Scheduler> ioSchedulerProvider;
   private Provider<Scheduler> uiSchedulerProvider;

   public StoryInfoModule_ProvideStoryInfoInteractorFactory(
      StoryInfoModule module,
      Provider<ServerABTestManager> configProvider,
      Provider<LibraryManager> utilProvider,
      Provider<WpFeaturesManager> featureProvider,
      Provider<ReadingListManager> readingListProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider
   ) {
      this.module = module;
      this.configProvider = configProvider;
      this.utilProvider = utilProvider;
      this.featureProvider = featureProvider;
      this.readingListProvider = readingListProvider;
      this.ioSchedulerProvider = ioSchedulerProvider;
      this.uiSchedulerProvider = uiSchedulerProvider;
   }

   /**
    * Each call pulls a value from every provider and asks the module again, so whether instances
    * are shared depends on the providers, not on this class.
    */
   @Override
   public Object get() {
      return createStoryInfo();
   }

   public StoryInfoInteractor createStoryInfo() {
      // Provider values are passed in the order of provideStoryInfoInteractor's parameters:
      // config, library manager, features, reading lists, then the io and ui schedulers.
      return provideStoryInfo(
         module, this.configProvider.get(), this.utilProvider.get(), this.featureProvider.get(), this.readingListProvider.get(), this.ioSchedulerProvider.get(), this.uiSchedulerProvider.get()
      );
   }

   /**
    * Static, so callers that already hold the dependencies can build the interactor without any
    * providers.
    */
   public static StoryInfoInteractor provideStoryInfo(
      StoryInfoModule instance,
      ServerABTestManager config,
      LibraryManager util,
      WpFeaturesManager feature,
      ReadingListManager readList,
      Scheduler ioScheduler,
      Scheduler uiScheduler
   ) {
      // A null interactor from the module fails here with a NullPointerException carrying this
      // message, instead of reaching the class being injected.
      return Preconditions.checkNotNull(instance.provideStoryInfoInteractor(config, util, feature, readList, ioScheduler, uiScheduler), "Cannot return null from a non-@Nullable @Provides method");
   }
}
