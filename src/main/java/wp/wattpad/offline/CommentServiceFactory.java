/*
 * Builds the comments unpacker for offline packages from seven injected Dagger providers and hands
 * it out as a CommentsUnpacker. The constructor or create stores the providers beside the module.
 * Each get() goes through provideCommentService, which resolves every provider at that moment and
 * passes the results into a new OfflineCommentsUnpacker. The providers are the only state the
 * factory keeps between calls.
 */
package wp.wattpad.offline;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import wp.wattpad.util.FileUtils;

/**
 * Provides the comments unpacker for offline packages.
 */
public final class CommentServiceFactory implements dagger.internal.Factory
{
    private final OfflineModule module;
    /**
     * Supplies the CommentApi that is passed as the unpacker's first argument.
     */
    private final Provider<wp.wattpad.reader.comment.data.CommentApi> commentManagerServiceProvider;
    private final Provider<wp.wattpad.reader.comment.data.network.parsers.ParagraphCommentCountsParser> commentManagerFetcherParagraphMapperProvider;
    /**
     * Supplies the database adapter for comment counts, passed as the unpacker's third argument.
     */
    private final Provider<wp.wattpad.util.db.CommentsCountDbAdapter> commentsCountDbAdapterProvider;
    private final Provider<wp.wattpad.offline.api.unpacker.PackageDownloader> packageDownloaderProvider;
    private final Provider<wp.wattpad.offline.api.unpacker.LocalResponseCaller> localResponseCallerProvider;
    /**
     * Comes from the sixth constructor parameter and ends up as the unpacker's seventh and last
     * argument.
     */
    private final Provider<Scheduler> ioSchedulerProvider;
    /**
     * Comes from the seventh constructor parameter and ends up as the unpacker's sixth argument,
     * ahead of the scheduler.
     */
    private final Provider<FileUtils> fileUtilsProvider;

    /**
     * Parameters are positional. provider6 and provider7 come in the opposite order to the
     * OfflineCommentsUnpacker arguments, where fileUtils precedes ioScheduler.
     */
    public CommentServiceFactory(OfflineModule offlineModule, Provider<wp.wattpad.reader.comment.data.CommentApi> provider,
            Provider<wp.wattpad.reader.comment.data.network.parsers.ParagraphCommentCountsParser> provider2, Provider<wp.wattpad.util.db.CommentsCountDbAdapter> provider3,
            Provider<wp.wattpad.offline.api.unpacker.PackageDownloader> provider4, Provider<wp.wattpad.offline.api.unpacker.LocalResponseCaller> provider5, Provider<Scheduler> provider6,
            Provider<FileUtils> provider7)
    {
        this.module = offlineModule;
        this.commentManagerServiceProvider = provider;
        this.commentManagerFetcherParagraphMapperProvider = provider2;
        this.commentsCountDbAdapterProvider = provider3;
        this.packageDownloaderProvider = provider4;
        this.localResponseCallerProvider = provider5;
        // Because this field is filled by name, provideCommentService can place the scheduler
        // correctly without depending on parameter positions.
        this.ioSchedulerProvider = provider6;
        this.fileUtilsProvider = provider7;
    }

    /**
     * The raw Dagger Factory interface makes the return type Object, so callers receive an untyped
     * value and must cast it to CommentsUnpacker.
     */
    @Override
    public Object get()
    {
        return provideCommentService();
    }

    /**
     * Calls every provider once per invocation, so each call builds a new OfflineCommentsUnpacker.
     * Whether the dependencies are shared depends on how those providers are scoped.
     */
    public wp.wattpad.offline.api.unpacker.CommentsUnpacker provideCommentService()
    {
        OfflineModule offlineModule = this.module;
        Provider<wp.wattpad.reader.comment.data.CommentApi> provider = this.commentManagerServiceProvider;
        Provider<wp.wattpad.reader.comment.data.network.parsers.ParagraphCommentCountsParser> provider2 = this.commentManagerFetcherParagraphMapperProvider;
        Provider<wp.wattpad.util.db.CommentsCountDbAdapter> provider3 = this.commentsCountDbAdapterProvider;
        Provider<wp.wattpad.offline.api.unpacker.PackageDownloader> provider4 = this.packageDownloaderProvider;
        Provider<wp.wattpad.offline.api.unpacker.LocalResponseCaller> provider5 = this.localResponseCallerProvider;
        Provider<Scheduler> provider6 = this.ioSchedulerProvider;
        Provider<FileUtils> provider7 = this.fileUtilsProvider;
        // Each get() resolves its dependency during this call, and the calls run in field order,
        // not in the unpacker's argument order.
        wp.wattpad.reader.comment.data.CommentApi commentManagerService = provider.get();
        wp.wattpad.reader.comment.data.network.parsers.ParagraphCommentCountsParser commentManagerFetcherParagraphMapper = provider2.get();
        wp.wattpad.util.db.CommentsCountDbAdapter commentsCountDbAdapter = provider3.get();
        wp.wattpad.offline.api.unpacker.PackageDownloader packageDownloader = provider4.get();
        wp.wattpad.offline.api.unpacker.LocalResponseCaller localResponseCaller = provider5.get();
        Scheduler ioScheduler = provider6.get();
        FileUtils fileUtils = provider7.get();

        // Dagger's null check returns the new object unchanged, typed as the CommentsUnpacker
        // interface rather than as the concrete class.
        return (wp.wattpad.offline.api.unpacker.CommentsUnpacker) dagger.internal.Preconditions.checkNotNull(
                new wp.wattpad.offline.api.unpacker.OfflineCommentsUnpacker(commentManagerService, commentManagerFetcherParagraphMapper, commentsCountDbAdapter, packageDownloader, localResponseCaller, fileUtils, ioScheduler),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Forwards all eight arguments in the same order, so the positional rule of the constructor
     * applies here as well.
     */
    public static CommentServiceFactory create(OfflineModule offlineModule, Provider<wp.wattpad.reader.comment.data.CommentApi> provider, Provider<wp.wattpad.reader.comment.data.network.parsers.ParagraphCommentCountsParser> provider2, Provider<wp.wattpad.util.db.CommentsCountDbAdapter> provider3, Provider<wp.wattpad.offline.api.unpacker.PackageDownloader> provider4, Provider<wp.wattpad.offline.api.unpacker.LocalResponseCaller> provider5, Provider<Scheduler> provider6, Provider<FileUtils> provider7)
    {
        return new CommentServiceFactory(offlineModule, provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }
}
