package wp.wattpad.internal.model.parts;

/**
 * What every part model shares: whether it belongs to a library story or to one of the user's
 * own works.
 */
public abstract class BasePart
{
    /**
     * Library parts are kept in library_parts_v2, the user's own parts in my_parts_v2.
     */
    public enum PartType
    {
        Part,
        MyPart
    }

    public abstract PartType getPartType();
}
