/*
 * Given the directory an archive was unpacked into, builds one import per comment file:
 * comment_counts, part_comments, and every file whose name starts with paragraph_comments_. It
 * merges them and deletes the directory when the merge ends.
 */
package wp.wattpad.offline.api.unpacker;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Imports the comment files of a downloaded directory, then deletes the directory
 */
final class UnpackDirectoryFunction implements Function<File, CompletableSource> {
    final OfflineCommentsUnpacker unpacker;
    final String partId;

    UnpackDirectoryFunction(OfflineCommentsUnpacker unpacker, String partId) {
        this.unpacker = unpacker;
        this.partId = partId;
    }

    @Override
    public CompletableSource apply(File file) {
        Intrinsics.checkParameterIsNotNull(file, "dir");
        // The first two imports are always added, even if their files are absent from the
        // directory.
        Completable[] completableArr = new Completable[2];
        completableArr[0] = OfflineCommentsUnpacker.importCommentCounts(this.unpacker, this.partId, new File(file, "comment_counts"));
        String commentsUrl = OfflineCommentsUnpacker.getCommentManagerService(this.unpacker).buildCommentsUrl(this.partId);
        Intrinsics.checkExpressionValueIsNotNull(commentsUrl, "commentManagerService.fe\u2026CommentRequestUrl(partId)");
        completableArr[1] = OfflineCommentsUnpacker.importParagraphComments(unpacker, new File(file, "part_comments"), commentsUrl);
        List<Completable> completables = CollectionsKt.mutableListOf(completableArr);

   // listFiles returns null when the path is not a readable directory; then only the two fixed
   // imports run.
   File[] array = file.listFiles();
   if (array != null) {
   Collection paragraphCommentFiles = new ArrayList<File>();

            for (File childFile : array) {
                Intrinsics.checkExpressionValueIsNotNull(childFile, "it");
                String name = childFile.getName();
                Intrinsics.checkExpressionValueIsNotNull(name, "it.name");
                // The prefix match is case-sensitive because ignoreCase is false.
                if (StringsKt.startsWith(name, "paragraph_comments_", false)) {
                    paragraphCommentFiles.add(childFile);
                }
            }
            for (File commentFile : (List<File>) paragraphCommentFiles) {
                    Collection completableCollection = (Collection) completables;
                    Intrinsics.checkExpressionValueIsNotNull(commentFile, "it");
                    String name = commentFile.getName();
                    Intrinsics.checkExpressionValueIsNotNull(name, "it.name");
                    // The suffix after the prefix is passed as the paragraph ID:
                    // "paragraph_comments_42" gives "42"; the name itself is the fallback if the
                    // prefix were missing.
                    String paragraphCommentsUrl = OfflineCommentsUnpacker.getCommentManagerService(this.unpacker).buildParagraphCommentsUrl(this.partId, StringsKt.substringAfter(name, "paragraph_comments_", name));
                    Intrinsics.checkExpressionValueIsNotNull(paragraphCommentsUrl, "commentManagerService.fe\u2026_\")\n                    )");
                    completableCollection.add(OfflineCommentsUnpacker.importParagraphComments(unpacker, commentFile, paragraphCommentsUrl));
            }
   }

        // Merge subscribes to all imports at once and fails on the first error; doFinally runs the
        // directory deletion after completion, error or disposal, so the directory is removed
        // either way.
        return Completable.merge(completables).doFinally(new DeleteDirectoryAction(file));
    }
}
