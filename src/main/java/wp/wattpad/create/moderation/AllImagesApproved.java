/*
 * A zero-argument Kotlin lambda that answers whether every image in the held
 * ImageModerationStatuses is approved. It returns false when the statuses report an error;
 * otherwise it returns true only if no value in the status map differs from APPROVED.
 */
package wp.wattpad.create.moderation;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AllImagesApproved extends Lambda
	implements Function0
{

	AllImagesApproved(ImageModerationStatuses statuses)
	{
		super(0);
		this.statuses = statuses;
	}

	@Override
	public Object invoke()
	{
		boolean allApproved = false;
		if (!statuses.hasError())
		{
			Map map = statuses.getStatusMap();
			boolean approved = true;
			// An empty status map skips the loop, so with no error it counts as all approved.
			if (!map.isEmpty())
			{
				Iterator iterator = map.entrySet().iterator();
				while (iterator.hasNext())
				{
					if ((ModerationStatus) ((Map.Entry) iterator.next()).getValue() != ModerationStatus.APPROVED)
					{
						approved = false;
						break;
					}
				}
			}
			if (approved)
			{
				allApproved = true;
			}
		}
		return allApproved;
	}

	final ImageModerationStatuses statuses;
}
