/*
 * Dagger factory for StoryLanguageRepository: get() fetches the SQLiteOpenHelper from its provider
 * and passes it to StorageModule.storyLanguageRepository.
 */
package wp.wattpad.internal.storage;

import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import wp.wattpad.internal.model.stories.details.db.StoryLanguageRepository;

public final class StoryLanguageRepositoryFactory implements Factory<StoryLanguageRepository> {
  private final StorageModule module;

  private final Provider<SQLiteOpenHelper> helperProvider;

  public StoryLanguageRepositoryFactory(StorageModule module, Provider<SQLiteOpenHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public StoryLanguageRepository get() {
    // The factory keeps no instance, so each get() calls the module again; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.storyLanguageRepository(helperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StoryLanguageRepositoryFactory create(StorageModule module,
      Provider<SQLiteOpenHelper> helperProvider) {
    return new StoryLanguageRepositoryFactory(module, helperProvider);
  }
}
