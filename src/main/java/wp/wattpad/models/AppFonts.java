package wp.wattpad.models;

/**
 * The typefaces by role under the name some screens use; see {@link Fonts}.
 */
public final class AppFonts extends Fonts
{
    private AppFonts()
    {
    }
}
