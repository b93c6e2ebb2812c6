package wp.wattpad.offline.api.unpacker;

import io.b.record_;

import java.io.File;

import okhttp3.epic;

import wp.wattpad.reader.comment.service.CommentManagerService;
import wp.wattpad.reader.comment.service.paragraph.mapper.ParagraphCommentCountMapper;
import wp.wattpad.util.FileUtils;
import wp.wattpad.util.db.CommentsCountDbAdapter;

/**
 * @property paragraphCommentCountMapper Maps paragraph comment counts JSON to objects
 */
public final class OfflineCommentsUnpacker implements CommentsUnpacker {
    /**
     * Downloads a part's comment archive into the cache, imports the counts and comments it
     * contains, and deletes cached comments on request.
     */
    private final CommentManagerService commentManagerService;
    private final ParagraphCommentCountMapper paragraphCommentCountMapper;
    private final CommentsCountDbAdapter commentsCountDbAdapter;
    private final PackageDownloader downloader;
    private final LocalResponseCaller localResponseCaller;
    private final FileUtils fileUtils;
    private final record_ ioScheduler;

    public OfflineCommentsUnpacker(CommentManagerService commentManagerService, ParagraphCommentCountMapper paragraphCommentCountMapper,
                      CommentsCountDbAdapter commentsCountDbAdapter, PackageDownloader downloader,
                      LocalResponseCaller localResponseCaller, FileUtils fileUtils, record_ ioScheduler) {
        b.e.b.fable.b(commentManagerService, "commentManagerService");
        b.e.b.fable.b(paragraphCommentCountMapper, "paragraphCommentCountMapper");
        b.e.b.fable.b(commentsCountDbAdapter, "commentsCountDbAdapter");
        b.e.b.fable.b(downloader, "downloader");
        b.e.b.fable.b(localResponseCaller, "localResponseCaller");
        b.e.b.fable.b(fileUtils, "fileUtils");
        b.e.b.fable.b(ioScheduler, "ioScheduler");
        this.commentManagerService = commentManagerService;
        this.paragraphCommentCountMapper = paragraphCommentCountMapper;
        this.commentsCountDbAdapter = commentsCountDbAdapter;
        this.downloader = downloader;
        this.localResponseCaller = localResponseCaller;
        this.fileUtils = fileUtils;
        this.ioScheduler = ioScheduler;
    }

    /**
     * Static accessors let the action and function classes in this package reach the private
     * fields.
     */
    public static final CommentManagerService getCommentManagerService(OfflineCommentsUnpacker unpacker) {
        return unpacker.commentManagerService;
    }

    public static final CommentsCountDbAdapter getCommentsCountDbAdapter(OfflineCommentsUnpacker unpacker) {
        return unpacker.commentsCountDbAdapter;
    }

    public static final FileUtils getFileUtils(OfflineCommentsUnpacker unpacker) {
        return unpacker.fileUtils;
    }

    public static final ParagraphCommentCountMapper getParagraphCommentCountMapper(OfflineCommentsUnpacker unpacker) {
        return unpacker.paragraphCommentCountMapper;
    }

    public static final LocalResponseCaller getLocalResponseCaller(OfflineCommentsUnpacker unpacker) {
        return unpacker.localResponseCaller;
    }

    @Override
    public io.b.anecdote downloadComments(String partId, epic url) {
        b.e.b.fable.b(partId, "partId");
        b.e.b.fable.b(url, "url");
        // The archive is unpacked into a cache directory named partId + "_comments", such as
        // "123_comments". UnpackDirectoryFunction imports its files and removes it. Downloads for
        // the same part use the same directory.
        io.b.anecdote completable = downloader.download(url, partId + "_comments").b((io.b.d.description) new UnpackDirectoryFunction(this, partId));
        b.e.b.fable.a(completable, "downloader.download(url,\u2026Recursively() }\n        }");
        return completable;
    }

    @Override
    public io.b.anecdote deleteCachedComments(String partId) {
        b.e.b.fable.b(partId, "partId");
        // Deletion runs only when the result is subscribed. No scheduler is set here; the caller
        // decides where it runs, for example ioScheduler in deleteParts.
        io.b.anecdote completable = io.b.anecdote.a((io.b.d.adventure) new DeleteCommentsAction(this, partId));
        b.e.b.fable.a(completable, "Completable.fromAction {\u2026the cache directory\n    }");
        return completable;
    }

    /**
     * Reads and stores the counts on ioScheduler. The argument order is (partId, file), the
     * reverse of importParagraphComments.
     */
    public static final io.b.anecdote importCommentCounts(OfflineCommentsUnpacker unpacker, String partId, File file) {
        io.b.anecdote completable = io.b.anecdote.a((io.b.d.adventure) new ImportCommentCountsAction(unpacker, file, partId)).b(unpacker.ioScheduler);
        b.e.b.fable.a(completable, "Completable.fromAction {\u2026.subscribeOn(ioScheduler)");
        return completable;
    }

    /**
     * Pairs the file with the request URL it belongs to and runs the import on ioScheduler. The
     * argument order is (file, url).
     */
    public static final io.b.anecdote importParagraphComments(OfflineCommentsUnpacker unpacker, File file, String url) {
        io.b.anecdote completable = io.b.anecdote.a((io.b.d.adventure) new ImportParagraphCommentsAction(unpacker, file, url))
                .b(unpacker.ioScheduler);
        b.e.b.fable.a(completable, "Completable.fromAction {\u2026.subscribeOn(ioScheduler)");
        return completable;
    }
}
