/*
 * Supplies a CommentManager to the injection graph: get delegates to provideComment, which pulls
 * one value from each of the three providers and hands them to
 * CommentModule.provideCommentManager. Nothing is cached here, so each get call asks the providers
 * again and calls the module method again.
 */
package wp.wattpad.reader.comment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class CommentModule_ProvideCommentManagerFactory implements Factory<wp.wattpad.reader.comment.manager.CommentManager> {
    private final CommentModule commentModule;

    private final Provider<wp.wattpad.reader.comment.data.CommentApi> commentApiProvider;

    private final Provider<wp.wattpad.reader.comment.data.sender.CommentSender> commentRepositoryProvider;

    private final Provider<Scheduler> contextProvider;

    public CommentModule_ProvideCommentManagerFactory(CommentModule commentModule, Provider<wp.wattpad.reader.comment.data.CommentApi> commentApiProvider, Provider<wp.wattpad.reader.comment.data.sender.CommentSender> commentRepositoryProvider, Provider<Scheduler> contextProvider) {
        this.commentModule = commentModule;
        this.commentApiProvider = commentApiProvider;
        this.commentRepositoryProvider = commentRepositoryProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public wp.wattpad.reader.comment.manager.CommentManager get() {
        return provideComment();
    }

    public wp.wattpad.reader.comment.manager.CommentManager provideComment() {
        // The providers are read in argument order, and a null result from the module method is
        // rejected with a NullPointerException carrying the given message rather than being
        // returned.
        return Preconditions.checkNotNull(commentModule.provideCommentManager(commentApiProvider.get(), commentRepositoryProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static factory used in place of the constructor; it only stores the module and providers and
     * resolves nothing until get is called.
     */
    public static CommentModule_ProvideCommentManagerFactory create(CommentModule commentModule, Provider<wp.wattpad.reader.comment.data.CommentApi> commentApiProvider, Provider<wp.wattpad.reader.comment.data.sender.CommentSender> commentRepositoryProvider, Provider<Scheduler> contextProvider) {
        return new CommentModule_ProvideCommentManagerFactory(commentModule, commentApiProvider, commentRepositoryProvider, contextProvider);
    }
}
