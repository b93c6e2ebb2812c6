/*
 * Creates a RevisionDatabase around an SQLiteOpenHelper for Dagger. get() delegates to
 * provideDbAdapter(), which fetches the helper, rejects null and wraps the helper in a new
 * RevisionDatabase.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Provider;

public final class RevisionDbAdapterFactory implements dagger.internal.Factory {
     private final CreateModule module;
     private final Provider<SQLiteOpenHelper> dbHelperProvider;

      @Override public Object get() {
    return provideDbAdapter();
  }

public RevisionDbAdapterFactory (CreateModule module, Provider<SQLiteOpenHelper> dbHelperProvider) {
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
  }

    /**
     * Each call creates a new adapter. Whether the SQLiteOpenHelper underneath is shared is
     * decided by the provider's binding.
     */
    public wp.wattpad.create.revision.RevisionDatabase provideDbAdapter() {
    SQLiteOpenHelper dbHelper = dbHelperProvider.get();
    Intrinsics.checkParameterIsNotNull(dbHelper, "dbHelper");
    return dagger.internal.Preconditions.checkNotNull(
        new wp.wattpad.create.revision.RevisionDatabase(dbHelper), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RevisionDbAdapterFactory create(CreateModule module, Provider<SQLiteOpenHelper> dbHelperProvider) {
    return new RevisionDbAdapterFactory (module, dbHelperProvider);
  }
}
