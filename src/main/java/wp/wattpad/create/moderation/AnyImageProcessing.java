/*
 * A zero-argument Kotlin lambda that reports whether any image in the held ImageModerationStatuses
 * is still PROCESSING, scanning the status map values and stopping at the first match.
 */
package wp.wattpad.create.moderation;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AnyImageProcessing extends Lambda
	implements Function0
{

	AnyImageProcessing(ImageModerationStatuses statuses)
	{
		super(0);
		this.statuses = statuses;
	}

	@Override
	public Object invoke()
	{
		// Unlike the approved and rejected checks, the error flag is not consulted here, and an
		// empty map yields false.
		Map map = statuses.getStatusMap();
		boolean processing = false;
		if (!map.isEmpty())
		{
			Iterator iterator = map.entrySet().iterator();
			while (iterator.hasNext())
			{
				if ((ModerationStatus) ((Map.Entry) iterator.next()).getValue() == ModerationStatus.PROCESSING)
				{
					processing = true;
					break;
				}
			}
		}
		return processing;
	}

	final ImageModerationStatuses statuses;
}
