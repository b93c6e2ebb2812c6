/*
 * Watches one path with Android's FileObserver and hands four event kinds to a Listener as
 * EventType values, together with the affected name. startWatching and stopWatching keep the
 * watching flag in step with the underlying observer. Events are delivered only after setListener
 * has been called.
 */
package wp.wattpad.util;

import android.os.FileObserver;

public class PathObserver extends FileObserver
{
    public interface Listener
    {

        void onEvent(EventType eventType, String path);
    }

    public enum EventType
    {
        CREATE,
        DELETE,
        MODIFY,
        CLOSE_WRITE
    }


    private Listener listener;
    /**
     * volatile so that a change made by startWatching or stopWatching on one thread is seen by
     * isWatching on another.
     */
    private volatile boolean watching;
    private String path;

    public PathObserver(String path)
    {
        super(path);
        this.path = path;
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public String getDirectoryPath()
    {
        return path;
    }

    public boolean isWatching()
    {
        return watching;
    }

    @Override
    public void startWatching()
    {
        super.startWatching();
        // The flag is set only after super.startWatching returns.
        watching = true;
    }

    @Override
    public void stopWatching()
    {
        super.stopWatching();
        watching = false;
    }

    @Override
    public void onEvent(int event, String name)
    {
        // Events without a name, or that arrive before a listener is set, are dropped.
        if (name == null || listener == null)
        {
            return;
        }
        // The comparison is exact, so any other value, including one with extra bits set, is
        // ignored.
        if (event == FileObserver.CREATE)
        {
            listener.onEvent(EventType.CREATE, name);
        } else if (event == FileObserver.MODIFY)
        {
            listener.onEvent(EventType.MODIFY, name);
        } else if (event == FileObserver.DELETE)
        {
            listener.onEvent(EventType.DELETE, name);
        } else if (event == FileObserver.CLOSE_WRITE)
        {
            listener.onEvent(EventType.CLOSE_WRITE, name);
        }
    }
}
