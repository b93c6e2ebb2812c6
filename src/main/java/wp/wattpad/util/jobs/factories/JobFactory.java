package wp.wattpad.util.jobs.factories;

import com.evernote.android.job.Job;

/**
 * Makes the job that runs for one tag.
 */
public interface JobFactory {
    /**
     * @return a new job when the tag is this factory's, else null.
     */
    Job create(String tag);
}
