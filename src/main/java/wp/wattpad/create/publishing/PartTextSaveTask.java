/*
 * Saves a part's editor text. It reloads the part by key, converts the Spanned text to HTML,
 * writes it to the part's text file under the manager's part lock, and then creates a local
 * revision from that file. Each of the three outcomes (part missing, write error, success) calls
 * the callback once. The call is made inline when synchronous is true and is otherwise posted to
 * the UI thread.
 */
package wp.wattpad.create.publishing;

import android.text.Spanned;

import wp.wattpad.AppState;
import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.html.HtmlConverter;
import wp.wattpad.util.html.SpanTagHandler;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

/*package*/ class PartTextSaveTask implements Runnable
{
    final MyWorksManager owner;
    final MyPart part;
    final MyWorksManager.SaveCallback callback;
    final boolean synchronous;
    final Spanned text;
    /**
     * Key used for the revision. It is passed in separately from part, whose own key is used for
     * the lookup.
     */
    final long partKey;

    @Override
    public void run()
    {
        // The stored record is reloaded by key, so the text file path comes from storage. The
        // result is null when the part is not stored, which leads to the "Part not found" error.
        MyPart mypart = AppState.getAppComponent().myPartService().getPartByKey(part.getKey());
        if (mypart == null)
        {
            Logger.warn(MyWorksManager.TAG, "savePartTextToFile", LogCategory.PERSISTENCE, (new StringBuilder("Failed to save because service returned null for ")).append(part.getKey()).append(" ").append(part.getId()).toString());
            Runnable runnable = () -> callback.onPartSaveError("Part not found");
            if (synchronous)
            {
                runnable.run();
                return;
            } else
            {
                ThreadUtils.runOnUiThread(runnable);
                return;
            }
        }
        Logger.verbose(MyWorksManager.TAG, "savePartTextToFile()", LogCategory.OTHER, (new StringBuilder("Converting text to HTML: ")).append(text).toString());
        // The conversion runs outside the lock, so only the file write holds partLock.
        String html = HtmlConverter.toHtml(text, new SpanTagHandler());
        Logger.verbose(MyWorksManager.TAG, "savePartTextToFile()", LogCategory.OTHER, (new StringBuilder("Converted text to HTML: ")).append(html).toString());
        synchronized (owner.partLock)
        {
            // The code treats a null return as success and a non-null return as the error message.
            String errorMessage = AppState.getAppComponent().fileUtils().writeStringToFile(mypart.getTextFile(), html);
            if (errorMessage != null)
            {
                Logger.error(MyWorksManager.TAG, "savePartTextToFile()", LogCategory.OTHER, (new StringBuilder("Error writing part text to file: ")).append(errorMessage).toString());
                Runnable errorTask = () -> callback.onPartSaveError(errorMessage);
                if (synchronous)
                {
                    callback.onPartSaveError(errorMessage);
                    return;
                } else
                {
                    ThreadUtils.runOnUiThread(errorTask);
                    return;
                }
            }
        }
        // A revision is created only after a successful write, for the part key given at
        // construction.
        PartTextRevision parttextrevision = AppState.getAppComponent().partTextRevisionManager().createLocalRevision(partKey, null, mypart.getTextFile());
        // Bound to callback now, so it calls onPartSaved on that instance when run.
        Runnable successTask = callback::onPartSaved;
        if (synchronous)
        {
            successTask.run();
            return;
        } else
        {
            ThreadUtils.runOnUiThread(successTask);
            return;
        }
    }

    /**
     * The key argument and mypart are stored separately and are not checked against each other.
     */
    PartTextSaveTask(MyWorksManager manager, MyPart mypart, MyWorksManager.SaveCallback listener, boolean runSynchronously, Spanned spanned, long key)
    {
        owner = manager;
        part = mypart;
        callback = listener;
        synchronous = runSynchronously;
        text = spanned;
        partKey = key;
    }
}
