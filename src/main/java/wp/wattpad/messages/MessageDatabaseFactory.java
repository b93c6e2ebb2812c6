/*
 * Provides ChatMessageDbAdapter instances for dependency injection. get() delegates to
 * createDatabase(), which reads a helper from dbHelperProvider at call time, and create() is a
 * static shortcut for the constructor.
 */
package wp.wattpad.messages;

import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import wp.wattpad.util.db.ChatMessageDbAdapter;

/**
 * Each get() builds a new ChatMessageDbAdapter over the helper from dbHelperProvider; nothing is cached
 * here.
 */
public final class MessageDatabaseFactory implements Factory {

    private final MessagesModule module;

    private final Provider<SQLiteOpenHelper> dbHelperProvider;

    public MessageDatabaseFactory(MessagesModule module,
                                       Provider<SQLiteOpenHelper> dbHelperProvider) {
        this.module = module;
        this.dbHelperProvider = dbHelperProvider;
    }

    /**
     * The helper is fetched on every call, so whether adapters share one helper depends on what
     * dbHelperProvider returns.
     */
    public ChatMessageDbAdapter createDatabase() {

        // A new object is never null, so this check only states the non-@Nullable contract and
        // never changes the result.
        return Preconditions.checkNotNull(
                new ChatMessageDbAdapter(dbHelperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    @Override
    public Object get() {
        return createDatabase();
    }

    public static MessageDatabaseFactory create(MessagesModule module,
                                                      Provider<SQLiteOpenHelper> dbHelperProvider) {
        return new MessageDatabaseFactory(module, dbHelperProvider);
    }
}
