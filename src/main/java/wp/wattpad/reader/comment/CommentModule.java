package wp.wattpad.reader.comment;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import wp.wattpad.reader.comment.data.CommentApi;
import wp.wattpad.reader.comment.data.sender.CommentSender;
import wp.wattpad.reader.comment.manager.CommentManager;

/**
 * Makes the reader's comment manager: it loads through the comment API on the io scheduler, sends
 * (or queues while offline) through the sender, and answers on the given scheduler.
 */
public class CommentModule {

    public CommentManager provideCommentManager(CommentApi api, CommentSender sender, Scheduler uiScheduler) {
        return new CommentManager(api, sender, Schedulers.io(), uiScheduler);
    }
}
