/*
 * Keeps the app's current theme colour in memory, can persist its id in lifetime-scoped
 * preferences under one key, and sends a signal to subscribers when the theme is set or reloaded.
 * The in-memory value starts as ORANGE until loadTheme or reloadTheme reads the stored id, with 4
 * as the default when nothing is stored. Every colour getter delegates to the current ThemeColour,
 * so each reflects whatever was last set or loaded.
 */
package wp.wattpad.util.theme;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.rx.Signal;

public class ThemeManager implements ThemePreferences {

    private PreferenceStore preferences;
    private ThemeColour theme;
    /**
     * Receives a signal only from setTheme and reloadTheme; updateTheme and loadTheme change the
     * colour without telling observers.
     */
    private PublishSubject<Signal> themeSubject;

    public ThemeManager(PreferenceStore preferences){
        this.preferences = preferences;
        theme = ThemeColour.ORANGE;
        this.themeSubject = PublishSubject.create();
    }

    public void setTheme(ThemeColour theme, boolean persist) {
        updateTheme(theme, persist);
        themeSubject.onNext(Signal.INSTANCE);
    }

    public void updateTheme(ThemeColour theme, boolean persist){
        this.theme = theme;
        if (persist) {
            preferences.putInt(PreferenceStore.Scope.LIFETIME, "prefs_theme_colour", theme.getId());
        }
    }

    public void loadTheme(){
        this.theme = ThemeColour.fromId(preferences.getInt(PreferenceStore.Scope.LIFETIME, "prefs_theme_colour", 4));
    }

    /**
     * Unlike loadTheme, this emits after reading, so subscribers refresh even when the stored id
     * equals the current theme.
     */
    public void reloadTheme(){
        this.theme = ThemeColour.fromId(preferences.getInt(PreferenceStore.Scope.LIFETIME, "prefs_theme_colour", 4));
        this.themeSubject.onNext(Signal.INSTANCE);
    }

    public ThemeColour getTheme(){
        return  theme;
    }

    /**
     *
     * @return the primary color code
     */
    @Override
    public int getPrimaryColor(){
        return theme.getPrimaryColor();
    }

    /**
     *
     * @return the accent color code
     */
    @Override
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

    public int getPrimaryColorRes() {
        return theme.getPrimaryColor();
    }

    @Override
    public int getPrimaryDarkColor() {
        return theme.getPrimaryDarkColor();
    }

    @Override
    public int getThemeColor() {
        return theme.getPrimaryColor();
    }

    @Override
    public int getThemeColorRes() {
        return theme.getPrimaryColor();
    }

    @Override
    public int getThemePressedColor() {
        return theme.getPrimaryDarkColor();
    }

    /**
     * Use this method to observe theme changes.
     * @return An observable which will notify the listeners of theme changes
     */
    public Observable<Signal> observeThemeChanges(){
        // hide() keeps callers from pushing signals themselves; because the source is a
        // PublishSubject, a subscriber only sees changes made after it subscribes.
        return this.themeSubject.hide();
    }
}
