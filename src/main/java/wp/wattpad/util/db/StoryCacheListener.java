package wp.wattpad.util.db;

/**
 * Told when the story table was emptied, so the story lists that point into it are emptied too.
 */
public interface StoryCacheListener
{
    int emptyAllLists();
}
