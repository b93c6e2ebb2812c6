/*
 * Maps genders to one-letter codes and display labels. When the pronouns feature flag is on,
 * getLabel returns a pronoun string, because the switch covers all three constants. When the flag
 * is off, it returns the label resource.
 */
package wp.wattpad.models;

import android.content.Context;

import wp.wattpad.AppState;
import wp.wpbeta.R;

public enum Gender
{
	FEMALE("F", R.string.gender_female),
	MALE("M", R.string.gender_male),
	OTHER("O", R.string.gender_other);

	private final String code;
	private final int labelResId;

	private Gender(String code, int labelResId)
	{
		this.code = code;
		this.labelResId = labelResId;
	}

	public String getCode()
	{
		return code;
	}

	public String getLabel(Context context)
	{
		if (AppState.getAppComponent().getFeatureFlags().isPronounsEnabled())
		{
			switch (this)
			{
				case MALE:
					return context.getString(R.string.he);

				case FEMALE:
					return context.getString(R.string.she);

				case OTHER:
					return context.getString(R.string.zie);
			}
		}

		return context.getString(labelResId);
	}

	public static Gender fromIndex(int index)
	{
		// Indexes follow declaration order, so 0 is FEMALE, 1 is MALE and 2 is OTHER; anything
		// outside 0–2 falls back to OTHER.
		if ((index < 0) ||
				(index >= values().length))
			return OTHER;
		return values()[index];
	}
}
