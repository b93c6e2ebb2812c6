/*
 * Supplies MyStoriesDbAdapter instances as a Dagger factory. get() resolves the SQLiteOpenHelper,
 * rejects null, and wraps it in a new adapter. create() builds only the factory.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Provider;

import wp.wattpad.create.publishing.MyStoriesDbAdapter;

/**
 * Provides a MyStoriesDbAdapter over whichever SQLiteOpenHelper the provider supplies. This code never
 * opens a database on the helper.
 */
public final class CreateModule_ProvideStoryDatabaseFactory implements dagger.internal.Factory<MyStoriesDbAdapter> {
	
	private final CreateModule module;
	private final Provider<SQLiteOpenHelper> dbHelperProvider;
	
	public CreateModule_ProvideStoryDatabaseFactory(CreateModule module, Provider<SQLiteOpenHelper> dbHelperProvider) {
		this.module = module;
		this.dbHelperProvider = dbHelperProvider;
	}
	
	@Override
	public MyStoriesDbAdapter get() {
		CreateModule module = this.module;
		// Each get() yields a new adapter, but several adapters share one helper whenever the
		// provider returns the same instance.
		SQLiteOpenHelper dbHelper = dbHelperProvider.get();
		
		// A null helper fails as "dbHelper".
		Intrinsics.checkParameterIsNotNull(dbHelper, "dbHelper");
		
		return dagger.internal.Preconditions.checkNotNull(new MyStoriesDbAdapter(dbHelper),
				"Cannot return null from a non-@Nullable @Provides method");
	}
	
	/**
	 * The helper provider is stored, not called.
	 */
	public static CreateModule_ProvideStoryDatabaseFactory create(CreateModule module, Provider<SQLiteOpenHelper> dbHelperProvider) {
		return new CreateModule_ProvideStoryDatabaseFactory(module, dbHelperProvider);
	}
}
