/*
 * Dagger factory that supplies ReadingListDbAdapter instances built from an SQLiteOpenHelper
 * provider. The static create() builds the same factory as the constructor, and the module is kept
 * alongside the provider.
 */
package wp.wattpad.util.db;

import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import wp.wattpad.util.db.DatabaseModule;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dagger factory that builds a new ReadingListDbAdapter on every get() from the helper supplied by
 * dbHelperProvider.
 */
public final class DbAccessorFactory
        implements Factory<ReadingListDbAdapter>
{
    private final DatabaseModule module;
    private final Provider<SQLiteOpenHelper> dbHelperProvider;

    public DbAccessorFactory(DatabaseModule module, Provider<SQLiteOpenHelper> dbHelperProvider)
    {
        this.module = module;
        this.dbHelperProvider = dbHelperProvider;
    }

    @Override
    public ReadingListDbAdapter get()
    {
        DatabaseModule dbModule = this.module;
        SQLiteOpenHelper dbHelper = this.dbHelperProvider.get();
        // Throws if the provider yields a null helper, before any adapter is built.
        Intrinsics.checkParameterIsNotNull(dbHelper, "dbHelper");
        // A freshly constructed object cannot be null, so this check only restates the non-null
        // contract.
        return Preconditions.checkNotNull(new ReadingListDbAdapter(dbHelper), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DbAccessorFactory create(DatabaseModule module, Provider<SQLiteOpenHelper> dbHelperProvider)
    {
        return new DbAccessorFactory(module, dbHelperProvider);
    }
}
