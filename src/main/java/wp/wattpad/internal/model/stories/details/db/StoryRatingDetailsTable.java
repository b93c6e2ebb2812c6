package wp.wattpad.internal.model.stories.details.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.details.BaseStoryDetails;
import wp.wattpad.internal.model.stories.details.RatingDetails;

public class StoryRatingDetailsTable extends StoryDetailsTable
{
	private static StoryRatingDetailsTable instance;

	private static StoryRatingDetailsTable myInstance;

	// Whether the table for the user's own stories is used.
	private boolean useMyStoriesTable;

	@Override
	protected BaseStoryDetails readDetails( Cursor cursor )
	{
		return createRatingDetails( cursor );
	}

	/**
	 * Each table has its own shared instance, so tableName() for every holder follows the
	 * useMyTable argument it was obtained with.
	 */
	public static synchronized StoryRatingDetailsTable getInstance( boolean useMyTable )
	{
		if ( useMyTable )
		{
			if ( myInstance == null )
			{
				myInstance = new StoryRatingDetailsTable( AppState.getAppComponent().getDatabaseHelper() );
				myInstance.useMyStoriesTable = true;
			}
			return myInstance;
		}
		if ( instance == null )
		{
			// Created lazily under the class lock, so only one instance per table is ever built.
			instance = new StoryRatingDetailsTable( AppState.getAppComponent().getDatabaseHelper() );
		}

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
