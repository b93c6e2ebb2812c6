package wp.wattpad.util.db;

import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Provider;

/**
 * Dagger factory whose get() delegates to provideDao. Every call builds a new InboxCache over the
 * helper the provider returns at that moment, so the provider's scoping decides whether caches
 * share one helper.
 */
public final class DbCacheFactory
    implements dagger.internal.Factory<InboxCache>
{

    private final DatabaseModule module;
    private final Provider<SQLiteOpenHelper> dbHelperProvider;

    public DbCacheFactory(DatabaseModule databaseModule, Provider<SQLiteOpenHelper> provider)
    {
        module = databaseModule;
        dbHelperProvider = provider;
    }

    @Override
    public InboxCache get()
    {
        return provideDao();
    }

    public InboxCache provideDao()
    {
        DatabaseModule databaseModule = module;
        SQLiteOpenHelper sqliteopenhelper = dbHelperProvider.get();
        return dagger.internal.Preconditions.checkNotNull(new InboxCache(sqliteopenhelper), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DbCacheFactory create(DatabaseModule databaseModule, Provider<SQLiteOpenHelper> provider)
    {
        return new DbCacheFactory(databaseModule, provider);
    }
}
