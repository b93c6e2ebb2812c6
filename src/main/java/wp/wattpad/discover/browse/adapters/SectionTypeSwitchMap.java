/*
 * Maps each BrowseSection.SectionType ordinal to a small case number, so a switch over section
 * types can index this array by ordinal.
 */
package wp.wattpad.discover.browse.adapters;

class SectionTypeSwitchMap
{
	/**
	 * The array is sized to all constants; TAGS, WHATS_HOT, RISING and WHATS_NEW get 1 to 4, and
	 * any other constant keeps 0.
	 */
	static final int[] $SwitchMap$wp$wattpad$discover$browse$adapters$BrowseSection$SectionType = new int[BrowseSection.SectionType.values().length];

	static
	{
		// NoSuchFieldError is swallowed, so a constant missing from the enum at run time leaves
		// its slot at 0 instead of failing class setup.
		try
		{
			$SwitchMap$wp$wattpad$discover$browse$adapters$BrowseSection$SectionType[BrowseSection.SectionType.TAGS.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$wp$wattpad$discover$browse$adapters$BrowseSection$SectionType[BrowseSection.SectionType.WHATS_HOT.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$wp$wattpad$discover$browse$adapters$BrowseSection$SectionType[BrowseSection.SectionType.RISING.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$wp$wattpad$discover$browse$adapters$BrowseSection$SectionType[BrowseSection.SectionType.WHATS_NEW.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
