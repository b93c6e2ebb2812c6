/*
 * Derives ad-targeting values from a user and a story. Gender and age each map to a fixed short
 * key. Age is computed from the birthdate against the injected clock and then bucketed into
 * ranges. The story getters return the language, category and rating from the story details as
 * strings, or null when the story has no details.
 */
package wp.wattpad.ads.targeting;

import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.StoryDetails;
import wp.wattpad.models.Gender;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.Clock;
import wp.wattpad.util.DateHelper;

public class AdTargetingParameters
{
	public static final Companion defaultTag = new Companion( null );
	private final Clock clock;

	public AdTargetingParameters( Clock clock )
	{
		Intrinsics.checkParameterIsNotNull( clock, "clock" );
		this.clock = clock;
	}

	public Clock getClock()
	{
		return clock;
	}

	/**
	 * Male and female each get their own key, and every other gender value shares the default key.
	 * A null gender throws NullPointerException, because a switch over a null enum does.
	 */
	public String getGenderKey( WattpadUser user )
	{
		Intrinsics.checkParameterIsNotNull( user, "user" );
		Gender userGender = user.getGender();
		String key;
		switch ( userGender )
		{
		case MALE:
			key = "IU10";
			break;
		case FEMALE:
			key = "Bu44";
			break;
		default:
			key = "Ke28";
			break;
		}

		return key;
	}

	// Maps the user's age to the key of its age range, or null without a birthdate.
	public String getAgeKey( WattpadUser user )
	{
		Intrinsics.checkParameterIsNotNull( user, "user" );
		String birthDate = user.getBirthdate();
		if ( birthDate != null )
		{
			Date date = DateHelper.parseDate( birthDate );
			Calendar instance = Calendar.getInstance();
			Intrinsics.checkExpressionValueIsNotNull( instance, "birthCalendar" );
			instance.setTime( date );
			// Calendar.MONTH is zero-based, so the month is shifted to 1 to 12. Age is measured
			// against the injected clock, not the system time.
			int age = DateHelper.calculateAge( instance.get( Calendar.YEAR ), instance.get( Calendar.MONTH ) + 1, instance.get( Calendar.DAY_OF_MONTH ),
			                    getClock().now() );
			// The nested tests place the age in ranges 15–17, 18–24, 25–34, 35–40, 41–45, 46–49,
			// 50–54, 55–59 and 60–64, checked in that order. For example, age 30 fails the first
			// two tests and returns the 25–34 key.
			if ( 15 > age || 17 < age )
			{
				if ( 18 > age || 24 < age )
				{
					if ( 25 > age || 34 < age )
					{
						if ( 35 > age || 40 < age )
						{
							if ( 41 > age || 45 < age )
							{
								if ( 46 > age || 49 < age )
								{
									if ( 50 > age || 54 < age )
									{
										if ( 55 > age || 59 < age )
										{
											if ( 60 > age || 64 < age )
											{
												// Ages 65 and over share one key. Any age below 15,
												// including a negative age from a future birthdate,
												// falls through to the other key.
												return age >= 65 ? "29kM" : "13HW";
											} else
											{
												return "84Vv";
											}
										} else
										{
											return "33es";
										}
									} else
									{
										return "68zo";
									}
								} else
								{
									return "74xS";
								}
							} else
							{
								return "76PT";
							}
						} else
						{
							return "71aa";
						}
					} else
					{
						return "68OK";
					}
				} else
				{
					return "09Pv";
				}
			} else
			{
				return "59ss";
			}
		} else
		{
			return null;
		}
	}

	/**
	 * This getter and the category and rating getters below return null only when the story has no
	 * details; otherwise the value is converted with String.valueOf.
	 */
	public String getLanguage( Story story )
	{
		Intrinsics.checkParameterIsNotNull( story, "story" );
		StoryDetails details = story.getDetails();
		return details != null ? String.valueOf( details.getLanguage() ) : null;
	}

	public String getCategory( Story story )
	{
		Intrinsics.checkParameterIsNotNull( story, "story" );
		StoryDetails details = story.getDetails();
		return details != null ? String.valueOf( details.getCategory() ) : null;
	}

	public String getRating( Story story )
	{
		Intrinsics.checkParameterIsNotNull( story, "story" );
		StoryDetails details = story.getDetails();
		return details != null ? String.valueOf( details.getRating() ) : null;
	}

	public static final class Companion
	{
		private Companion()
		{
		}

		public Companion( DefaultConstructorMarker marker )
		{
			this();
		}
	}
}
