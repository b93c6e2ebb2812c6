package wp.wattpad.util.db;

import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Provider;
import wp.wattpad.util.db.MediaItemDbAdapter;

/**
 * Dagger factory whose get() delegates to provideDao. Every call builds a new MediaItemDbAdapter over the
 * helper the provider returns at that moment, so the provider's scoping decides whether DAOs share
 * one helper.
 */
public final class DbDaoFactory
    implements dagger.internal.Factory
{

    private final DatabaseModule module;
    private final Provider<SQLiteOpenHelper> dbHelperProvider;

    public DbDaoFactory(DatabaseModule databaseModule, Provider<SQLiteOpenHelper> provider)
    {
        module = databaseModule;
        dbHelperProvider = provider;
    }

    @Override
    public Object get()
    {
        return provideDao();
    }

    public MediaItemDbAdapter provideDao()
    {
        DatabaseModule databaseModule = module;
        SQLiteOpenHelper sqliteopenhelper = dbHelperProvider.get();
        return dagger.internal.Preconditions.checkNotNull(new MediaItemDbAdapter(sqliteopenhelper), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DbDaoFactory create(DatabaseModule databaseModule, Provider<SQLiteOpenHelper> provider)
    {
        return new DbDaoFactory(databaseModule, provider);
    }
}
