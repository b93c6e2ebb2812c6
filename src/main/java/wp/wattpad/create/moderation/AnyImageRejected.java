/*
 * A zero-argument Kotlin lambda that reports whether any image in the held ImageModerationStatuses
 * was REJECTED, scanning the status map values until the first rejection.
 */
package wp.wattpad.create.moderation;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AnyImageRejected extends Lambda
	implements Function0
{

	AnyImageRejected(ImageModerationStatuses statuses)
	{
		super(0);
		this.statuses = statuses;
	}

	@Override
	public Object invoke()
	{
		// Starts true, but every path overwrites it: an error state gives false, and so does an
		// empty map or a map with no REJECTED value.
		boolean anyRejected = true;
		if (!statuses.hasError())
		{
			Map map = statuses.getStatusMap();
			boolean rejected = false;
			if (!map.isEmpty())
			{
				Iterator iterator = map.entrySet().iterator();
				while (iterator.hasNext())
				{
					if ((ModerationStatus) ((Map.Entry) iterator.next()).getValue() == ModerationStatus.REJECTED)
					{
						rejected = true;
						break;
					}
				}
			}
			if (!rejected)
			{
				anyRejected = false;
			}
		} else
		{
			anyRejected = false;
		}
		return anyRejected;
	}

	final ImageModerationStatuses statuses;
}
