package wp.wattpad.models;

/**
 * A language stories can be written in: its id on the server and its name in that language.
 */
public class Language
{
    private final int id;
    private final String name;

    public Language(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
