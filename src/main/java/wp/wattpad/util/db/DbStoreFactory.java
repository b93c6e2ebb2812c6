package wp.wattpad.util.db;

import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Provider;
import wp.wattpad.util.db.LanguagesDbAdapter;

/**
 * Dagger factory whose get() delegates to provideDao. Every call builds a new LanguagesDbAdapter over the
 * helper the provider returns at that moment, so the provider's scoping decides whether stores
 * share one helper.
 */
public final class DbStoreFactory
    implements dagger.internal.Factory
{

    private final DatabaseModule module;
    private final Provider<SQLiteOpenHelper> dbHelperProvider;

    public DbStoreFactory(DatabaseModule databaseModule, Provider<SQLiteOpenHelper> provider)
    {
        module = databaseModule;
        dbHelperProvider = provider;
    }

    @Override
    public Object get()
    {
        return provideDao();
    }

    public LanguagesDbAdapter provideDao()
    {
        DatabaseModule databaseModule = module;
        SQLiteOpenHelper sqliteopenhelper = dbHelperProvider.get();
        return dagger.internal.Preconditions.checkNotNull(new LanguagesDbAdapter(sqliteopenhelper), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DbStoreFactory create(DatabaseModule databaseModule, Provider<SQLiteOpenHelper> provider)
    {
        return new DbStoreFactory(databaseModule, provider);
    }
}
