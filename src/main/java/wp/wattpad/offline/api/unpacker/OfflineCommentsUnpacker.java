/*
 * Downloads a part's comments archive and loads its contents into local storage: downloadComments
 * fetches the archive into a per-part cache directory, then UnpackDirectoryFunction imports
 * comment counts and comment files from it through the two static import helpers and removes the
 * directory. deleteCachedComments wraps removal of the part's cached comments. The static getters
 * give the helper action and function classes access to the private collaborators.
 */
package wp.wattpad.offline.api.unpacker;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;

import wp.wattpad.reader.comment.data.CommentApi;
import wp.wattpad.reader.comment.data.network.parsers.ParagraphCommentCountsParser;
import wp.wattpad.util.FileUtils;
import wp.wattpad.util.db.CommentsCountDbAdapter;

/**
 * @property paragraphCommentCountMapper Maps paragraph comment counts JSON to objects
 */
public final class OfflineCommentsUnpacker implements CommentsUnpacker {
    /**
     * Builds the comments and paragraph comments URLs that UnpackDirectoryFunction pairs with each
     * imported file.
     */
    private final CommentApi commentManagerService;
    /**
     * Used by ImportCommentCountsAction to turn the comment_counts JSON into a list stored per
     * part.
     */
    private final ParagraphCommentCountsParser paragraphCommentCountMapper;
    private final CommentsCountDbAdapter commentsCountDbAdapter;
    private final PackageDownloader downloader;
    private final LocalResponseCaller localResponseCaller;
    private final FileUtils fileUtils;
    /**
     * Applied to each import Completable so file reading and database writes run off the caller's
     * thread.
     */
    private final Scheduler ioScheduler;

    public OfflineCommentsUnpacker(CommentApi commentManagerService, ParagraphCommentCountsParser paragraphCommentCountMapper,
                      CommentsCountDbAdapter commentsCountDbAdapter, PackageDownloader downloader,
                      LocalResponseCaller localResponseCaller, FileUtils fileUtils, Scheduler ioScheduler) {
        Intrinsics.checkParameterIsNotNull(commentManagerService, "commentManagerService");
        Intrinsics.checkParameterIsNotNull(paragraphCommentCountMapper, "paragraphCommentCountMapper");
        Intrinsics.checkParameterIsNotNull(commentsCountDbAdapter, "commentsCountDbAdapter");
        Intrinsics.checkParameterIsNotNull(downloader, "downloader");
        Intrinsics.checkParameterIsNotNull(localResponseCaller, "localResponseCaller");
        Intrinsics.checkParameterIsNotNull(fileUtils, "fileUtils");
        Intrinsics.checkParameterIsNotNull(ioScheduler, "ioScheduler");
        this.commentManagerService = commentManagerService;
        this.paragraphCommentCountMapper = paragraphCommentCountMapper;
        this.commentsCountDbAdapter = commentsCountDbAdapter;
        this.downloader = downloader;
        this.localResponseCaller = localResponseCaller;
        this.fileUtils = fileUtils;
        this.ioScheduler = ioScheduler;
    }

    public static final CommentApi getCommentManagerService(OfflineCommentsUnpacker unpacker) {
        return unpacker.commentManagerService;
    }

    public static final CommentsCountDbAdapter getCommentsCountDbAdapter(OfflineCommentsUnpacker unpacker) {
        return unpacker.commentsCountDbAdapter;
    }

    public static final FileUtils getFileUtils(OfflineCommentsUnpacker unpacker) {
        return unpacker.fileUtils;
    }

    public static final ParagraphCommentCountsParser getParagraphCommentCountMapper(OfflineCommentsUnpacker unpacker) {
        return unpacker.paragraphCommentCountMapper;
    }

    public static final LocalResponseCaller getLocalResponseCaller(OfflineCommentsUnpacker unpacker) {
        return unpacker.localResponseCaller;
    }

    @Override
    public Completable downloadComments(String partId, HttpUrl url) {
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        Intrinsics.checkParameterIsNotNull(url, "url");
        // The archive goes into a cache subdirectory named from the part, e.g. part "123" uses
        // "123_comments"; each subscription downloads again into the same directory name.
        Completable completable = downloader.download(url, partId + "_comments").flatMapCompletable(new UnpackDirectoryFunction(this, partId));
        Intrinsics.checkExpressionValueIsNotNull(completable, "downloader.download(url,\u2026Recursively() }\n        }");
        return completable;
    }

    @Override
    public Completable deleteCachedComments(String partId) {
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        // Lazy and without subscribeOn, so it runs on whichever thread subscribes;
        // DeletePartsAction subscribes from the io thread used by deleteParts.
        Completable completable = Completable.fromAction(new DeleteCommentsAction(this, partId));
        Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.fromAction {\u2026the cache directory\n    }");
        return completable;
    }

    /**
     * Note the argument order: partId then file here, but file then partId for the action.
     */
    public static final Completable importCommentCounts(OfflineCommentsUnpacker unpacker, String partId, File file) {
        Completable completable = Completable.fromAction(new ImportCommentCountsAction(unpacker, file, partId)).subscribeOn(unpacker.ioScheduler);
        Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.fromAction {\u2026.subscribeOn(ioScheduler)");
        return completable;
    }

    /**
     * The url travels with the file to ImportParagraphCommentsAction; UnpackDirectoryFunction
     * supplies a comments URL for part_comments and a paragraph URL for each paragraph_comments_
     * file.
     */
    public static final Completable importParagraphComments(OfflineCommentsUnpacker unpacker, File file, String url) {
        Completable completable = Completable.fromAction(new ImportParagraphCommentsAction(unpacker, file, url))
                .subscribeOn(unpacker.ioScheduler);
        Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.fromAction {\u2026.subscribeOn(ioScheduler)");
        return completable;
    }
}
