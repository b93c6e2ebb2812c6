/*
 * Supplies a PartSaver for Dagger by asking the CreateModule to build one from a RevisionManager
 * and a PartDbAdapter. Unlike the sibling factories, its static create() does the building itself
 * and returns the PartSaver rather than a factory.
 */
package wp.wattpad.create;

import javax.inject.Provider;

public final class RevisionControllerFactory implements dagger.internal.Factory {
  private CreateModule module;
  private Provider<wp.wattpad.create.revision.RevisionManager> descriptionProvider;
  private Provider<wp.wattpad.util.db.PartDbAdapter> taleProvider;

  public RevisionControllerFactory(CreateModule module,
      Provider<wp.wattpad.create.revision.RevisionManager> descriptionProvider,
      Provider<wp.wattpad.util.db.PartDbAdapter> taleProvider) {
    this.module = module;
    this.descriptionProvider = descriptionProvider;
    this.taleProvider = taleProvider;
  }

  @Override
  public Object get() {
    return provideFantasy();
  }

  /**
   * Both providers are resolved on every call, so whether instances are shared depends on how they
   * are bound.
   */
  public wp.wattpad.create.saving.PartSaver provideFantasy() {
     return create(
             module, descriptionProvider.get(), taleProvider.get());
  }

  public static wp.wattpad.create.saving.PartSaver create(
       CreateModule module,
      wp.wattpad.create.revision.RevisionManager revisionManager,
      wp.wattpad.util.db.PartDbAdapter commonUtils) {
    // Nothing else checks the module's result, so a null from it surfaces here as a
    // NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(
        module.create(revisionManager, commonUtils), "Cannot return null from a non-@Nullable @Provides method");
  }

}
