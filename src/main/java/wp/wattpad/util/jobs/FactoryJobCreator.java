/*
 * Picks a Job for a tag by asking each stored JobFactory in iteration order and returning the
 * first non-null result, or null when none yields one. Because Kotlin sequences are lazy,
 * factories after the first match are never consulted, so factory order decides which one wins
 * when several handle the same tag.
 */
package wp.wattpad.util.jobs;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import wp.wattpad.util.jobs.factories.JobFactory;

public final class FactoryJobCreator
	implements JobCreator
{
	public FactoryJobCreator(Iterable<? extends JobFactory> jobFactories)
	{
		factories = (Iterable<JobFactory>)jobFactories;
	}

	@Override
	public Job create(String tag)
	{
		Iterable<JobFactory> localIterable = factories;
		// first job that one of the factories creates for this tag, or null
		Sequence<Job> localbook1 = SequencesKt.mapNotNull(CollectionsKt.asSequence(localIterable), new JobForTagFunction(tag));
		Iterator<Job> localIterator = localbook1.iterator();
		return localIterator.hasNext() ? localIterator.next() : null;
	}

	private final Iterable<JobFactory> factories;
}
