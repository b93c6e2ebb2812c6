package wp.wattpad.internal.model.stories.details.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.details.BaseStoryDetails;
import wp.wattpad.internal.model.stories.details.RatingDetails;

public class StoryRatingDetailsTable extends StoryDetailsTable
{
	private static StoryRatingDetailsTable instance;

	// Whether the table for the user's own stories is used.
	private boolean useMyStoriesTable;

	@Override
	protected BaseStoryDetails readDetails( Cursor cursor )
	{
		return createRatingDetails( cursor );
	}

	/**
	 * Every caller shares one instance, and each call resets the flag, so tableName() for every
	 * holder follows the most recent useMyTable argument.
	 */
	public static synchronized StoryRatingDetailsTable getInstance( boolean useMyTable )
	{
		if ( instance == null )
		{
			// Created lazily under the class lock, so only one instance is ever built.
			instance = new StoryRatingDetailsTable( AppState.getAppComponent().getDatabaseHelper() );
		}
		instance.useMyStoriesTable = useMyTable;

		return instance;
	}

	private StoryRatingDetailsTable( SQLiteOpenHelper dbHelper )
	{
		super( dbHelper );
	}

	@Override
	public String tableName()
	{
		return useMyStoriesTable ? "my_story_rating_details_table" : "story_rating_details_table";
	}

	protected RatingDetails createRatingDetails( Cursor cursor )
	{
		return new RatingDetails( cursor );
	}
}
