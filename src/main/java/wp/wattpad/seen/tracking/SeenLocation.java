/*
 * Lists app locations, each tied to the name the server uses for it. FINDER maps a server name
 * back to its constant.
 */
package wp.wattpad.seen.tracking;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Locations in the app, each with the name the server uses for it.
 */
public enum SeenLocation
{
	HOME("home"),
	LIBRARY("library"),
	READER("reader"),
	END_OF_PART("end_of_part"),
	END_OF_STORY("end_of_story"),
	MY_WORKS("myworks"),
	WRITER("writer"),
	NEWS_FEED("newsfeed"),
	PROFILE("profile");

	public static final Companion FINDER = new Companion(null);
	private final String serverLocation;

	SeenLocation(String serverLocation)
	{
		this.serverLocation = serverLocation;
	}

	public final String getServerLocation()
	{
		return serverLocation;
	}

	public static final class Companion
	{
		private Companion()
		{}

		/**
		 * Takes an unused marker and delegates to the private constructor.
		 */
		public Companion(DefaultConstructorMarker marker)
		{
			this();
		}

		public final SeenLocation fromServerLocation(String location)
		{
			// Scans the constants in declaration order and returns the first whose server name
			// equals location. For example, "myworks" gives MY_WORKS, while an unknown name or
			// null gives null.
			SeenLocation[] values = values();
			int N = values.length;
			SeenLocation result = null;
			for (int i = 0; i < N; ++i)
			{
				SeenLocation candidate = values[i];
				if (Intrinsics.areEqual((Object)candidate.getServerLocation(), (Object)location))
				{
					result = candidate;
					break;
				}
			}
			return result;
		}
	}
}
