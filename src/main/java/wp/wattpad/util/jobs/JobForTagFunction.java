package wp.wattpad.util.jobs;

import com.evernote.android.job.Job;

import kotlin.jvm.functions.Function1;

import wp.wattpad.util.jobs.factories.JobFactory;

/**
 * Asks one factory for the job of a tag; null when the tag isn't the factory's.
 */
final class JobForTagFunction implements Function1<JobFactory, Job> {
    private final String tag;

    JobForTagFunction(String tag) {
        this.tag = tag;
    }

    @Override
    public Job invoke(JobFactory factory) {
        return factory.create(tag);
    }
}
