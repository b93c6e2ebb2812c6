/*
 * Deletes from disk the local image files behind a set of inline image spans. Spans that are not
 * local, and files that no longer exist, are skipped.
 */
package wp.wattpad.create.publishing;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.spannable.InlineImageSpan;

/*package*/ class ImageDeleteTask
    implements Runnable
{
    final InlineImageManager owner;
    /**
     * Raw set whose elements are cast to InlineImageSpan during the loop.
     */
    final Set files;


    public void run()
    {
        String s;
        for (Iterator iterator = files.iterator(); iterator.hasNext();)
        {
            InlineImageSpan imageSpan = (InlineImageSpan)iterator.next();
            if (imageSpan.isLocal())
            {
                s = imageSpan.getSource().substring("file://".length());
                File file = new File(s);
                if (file.exists())
                {
                    Logger.verbose(InlineImageManager.TAG, "deleteRemovedImages", LogCategory.OTHER, (new StringBuilder("Deleting ")).append(s).toString());
                    file.delete();
                }
            }
        }

    }

    ImageDeleteTask(InlineImageManager manager, Set set)
    {
        owner = manager;
        files = set;
    }
}
