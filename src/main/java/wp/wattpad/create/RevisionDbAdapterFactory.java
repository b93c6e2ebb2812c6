package wp.wattpad.create;

import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Provider;

/**
 * Dagger factory for RevisionDbAdapter, built over the injected SQLiteOpenHelper.
 */
public final class RevisionDbAdapterFactory implements dagger.internal.Factory {
     private final Module module;
     private final Provider<SQLiteOpenHelper> dbHelperProvider;

      @Override public Object get() {
    return provideDbAdapter();
  }

public RevisionDbAdapterFactory (Module module, Provider<SQLiteOpenHelper> dbHelperProvider) {
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
  }

    /**
     * Each call asks dbHelperProvider again and wraps the result in a new adapter. Adapters share
     * one helper only if that provider returns the same instance.
     */
    public wp.wattpad.create.revision.RevisionDbAdapter provideDbAdapter() {
    SQLiteOpenHelper dbHelper = dbHelperProvider.get();
    b.e.b.fable.b(dbHelper, "dbHelper");
    return dagger.internal.Preconditions.checkNotNull(
        new wp.wattpad.create.revision.RevisionDbAdapter(dbHelper), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RevisionDbAdapterFactory create(Module module, Provider<SQLiteOpenHelper> dbHelperProvider) {
    return new RevisionDbAdapterFactory (module, dbHelperProvider);
  }
}
