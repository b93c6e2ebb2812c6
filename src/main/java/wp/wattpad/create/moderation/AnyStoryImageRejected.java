/*
 * A zero-argument Kotlin lambda that reports whether the story in StoryModerationStatuses has any
 * rejected image. A REJECTED cover answers true at once; otherwise the per-part status lists are
 * flattened into one collection, which is searched for a REJECTED entry.
 */
package wp.wattpad.create.moderation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AnyStoryImageRejected extends Lambda
	implements Function0
{

	AnyStoryImageRejected(StoryModerationStatuses statuses)
	{
		super(0);
		this.statuses = statuses;
	}

	@Override
	public Object invoke()
	{
		boolean rejected = false;
		if (statuses.getCoverStatus() != ModerationStatus.REJECTED)
		{
			// Each map value is cast to a List of statuses, and the keys are ignored.
			Map map = statuses.getPartStatuses();
			Collection collection = new ArrayList();
			// Collect the statuses of all parts into one list
			for (Object item : map.entrySet())
			{
				Map.Entry entry = (Map.Entry) item;
				CollectionsKt.addAll(collection, (Iterable) (List) entry.getValue());
			}
			// With no parts, or only empty lists, the result stays false.
			if (!collection.isEmpty())
			{
				Iterator iterator = collection.iterator();
				while (iterator.hasNext())
				{
					if ((ModerationStatus) iterator.next() == ModerationStatus.REJECTED)
					{
						rejected = true;
						break;
					}
				}
			}
		} else
		{
			rejected = true;
		}
		return rejected;
	}

	final StoryModerationStatuses statuses;
}
