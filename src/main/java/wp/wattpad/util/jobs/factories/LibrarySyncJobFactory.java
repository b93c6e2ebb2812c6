package wp.wattpad.util.jobs.factories;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.concurrent.TimeUnit;

import wp.wattpad.util.jobs.impl.LibrarySyncJob;

/**
 * Makes the job that downloads the user's library on Wi-Fi, and schedules it after a log-in.
 */
public final class LibrarySyncJobFactory implements JobFactory {
    public static final String TAG = "library_sync_job";

    @Override
    public Job create(String tag) {
        return TAG.equals(tag) ? new LibrarySyncJob() : null;
    }

    /**
     * Runs the job soon; the job reschedules itself (with backoff) until the user is on Wi-Fi.
     */
    public static void schedule(JobManager jobManager) {
        jobManager.schedule(new JobRequest.Builder(TAG)
                .setExecutionWindow(TimeUnit.SECONDS.toMillis(1), TimeUnit.MINUTES.toMillis(5))
                .setBackoffCriteria(TimeUnit.MINUTES.toMillis(15), JobRequest.BackoffPolicy.EXPONENTIAL)
                .setUpdateCurrent(true)
                .build());
    }
}
