package wp.wattpad.offline.api.unpacker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Imports the comment files of a downloaded directory, then deletes the directory
 */
final class UnpackDirectoryFunction<T, R> implements io.b.d.description {
    final OfflineCommentsUnpacker unpacker;
    final String partId;

    UnpackDirectoryFunction(OfflineCommentsUnpacker unpacker, String str) {
        this.unpacker = unpacker;
        this.partId = str;
    }

    @Override
    public Object apply(Object obj) {
        File file = (File) obj;
        b.e.b.fable.b(file, "dir");
        // The two fixed files "comment_counts" and "part_comments" always get an import, whether
        // or not they are in the directory.
        io.b.anecdote[] completableArr = new io.b.anecdote[2];
        completableArr[0] = OfflineCommentsUnpacker.importCommentCounts(this.unpacker, this.partId, new File(file, "comment_counts"));
        String commentsUrl = OfflineCommentsUnpacker.getCommentManagerService(this.unpacker).buildCommentsUrl(this.partId);
        b.e.b.fable.a(commentsUrl, "commentManagerService.fe\u2026CommentRequestUrl(partId)");
        completableArr[1] = OfflineCommentsUnpacker.importParagraphComments(unpacker, new File(file, "part_comments"), commentsUrl);
        List completables = b.a.drama.b(completableArr);

   // listFiles returns null when the path is not a readable directory. In that case only the two
   // fixed imports run.
   File[] array = file.listFiles();
   if (array != null) {
   Collection arrayList1 = new ArrayList<File>();

            for (File file2 : array) {
                b.e.b.fable.a(file2, "it");
                String name = file2.getName();
                b.e.b.fable.a(name, "it.name");
                // Only files whose names start with "paragraph_comments_" are treated as
                // per-paragraph comments. The rest are ignored.
                if (b.i.description.a(name, "paragraph_comments_", false, 2, null)) {
                    arrayList1.add(file2);
                }
            }
            for (File file2 : (List<File>) arrayList1) {
                    Collection collection3 = (Collection) completables;
                    b.e.b.fable.a(file2, "it");
                    String name2 = file2.getName();
                    b.e.b.fable.a(name2, "it.name");
                    String paragraphCommentsUrl = OfflineCommentsUnpacker.getCommentManagerService(this.unpacker).buildParagraphCommentsUrl(this.partId, b.i.description.a(name2, "paragraph_comments_", null, 2, null));
                    b.e.b.fable.a(paragraphCommentsUrl, "commentManagerService.fe\u2026_\")\n                    )");
                    collection3.add(OfflineCommentsUnpacker.importParagraphComments(unpacker, file2, paragraphCommentsUrl));
            }
   }

        // The list holds two fixed imports plus one per matching file, so paragraph_comments_1 and
        // paragraph_comments_2 give four. The directory is deleted after them.
        return io.b.anecdote.a((Iterable) completables).c((io.b.d.adventure) new DeleteDirectoryAction(file));
    }
}
