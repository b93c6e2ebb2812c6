package wp.wattpad.util.theme;

import io.b.legend;

import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.rx.Signal;

public class ThemeManager {

    private PreferenceStore preferences;
    private ThemeColour theme;
    private io.b.i.anecdote<Signal> themeSubject;

    public ThemeManager(PreferenceStore preferences){
        this.preferences = preferences;
        // ORANGE is the in-memory theme until loadTheme or reloadTheme reads the stored value.
        theme = ThemeColour.ORANGE;
        this.themeSubject = io.b.i.anecdote.b();
    }

    public void setTheme(ThemeColour theme, boolean persist) {
        // The field is updated before themeSubject is touched, so getTheme() already returns the
        // new theme by then.
        updateTheme(theme, persist);
        themeSubject.a_(Signal.INSTANCE);
    }

    /**
     * Changes only the in-memory theme, plus storage when persist is true. themeSubject is not
     * touched here.
     */
    public void updateTheme(ThemeColour theme, boolean persist){
        this.theme = theme;
        if (persist) {
            preferences.putString2(PreferenceStore.Scope.LIFETIME, "prefs_theme_colour", theme.getId());
        }
    }

    public void loadTheme(){
        // When nothing is stored, 4 is passed to ThemeColour.fromId.
        this.theme = ThemeColour.fromId(preferences.getInt(PreferenceStore.Scope.LIFETIME, "prefs_theme_colour", 4));
    }

    /**
     * Same read as loadTheme, but it also goes through themeSubject the way setTheme does.
     */
    public void reloadTheme(){
        this.theme = ThemeColour.fromId(preferences.getInt(PreferenceStore.Scope.LIFETIME, "prefs_theme_colour", 4));
        this.themeSubject.a_(Signal.INSTANCE);
    }

    public ThemeColour getTheme(){
        return  theme;
    }

    /**
     *
     * @return the primary color code
     */
    public int getPrimaryColor(){
        return theme.getPrimaryColor();
    }

    /**
     *
     * @return the accent color code
     */
    public int getAccentColor() {
        return theme.getAccentColor();
    }

    /**
     *
     * @return the secondary color code
     */
    public int getSecondaryColor(){
        return theme.getSecondaryColor();
    }

    /**
     * Use this method to observe theme changes.
     * @return An observable which will notify the listeners of theme changes
     */
    public legend<Signal> observeThemeChanges(){
        return this.themeSubject.a();
    }
}
