/*
 * Dagger factory for StoryMetadataCache: get() calls StorageModule.provideStoryMetadataCache with
 * no inputs and rejects a null result through checkNotNull, and create() is a static shorthand for
 * the constructor.
 */
package wp.wattpad.internal.storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import wp.wattpad.internal.storage.stories.cache.StoryMetadataCache;

public final class StoryMetadataCacheFactory implements Factory<StoryMetadataCache> {
  private final StorageModule module;

  public StoryMetadataCacheFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public StoryMetadataCache get() {
    return Preconditions.checkNotNull(module.provideStoryMetadataCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StoryMetadataCacheFactory create(StorageModule module) {
    return new StoryMetadataCacheFactory(module);
  }
}
