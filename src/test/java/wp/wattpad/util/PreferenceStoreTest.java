/*
 * Uses PreferenceStore through the app component, both directly and through ThemeManager and
 * WpFeaturesManager. The first test writes under one enum and reads under the others, showing that
 * Type, Scope and PreferenceFile SESSION reach the same file while LIFETIME stays apart. Later
 * tests reload a stored theme and check that a feature turned off on the device beats its default.
 */
package wp.wattpad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.util.theme.ThemeColour;
import wp.wattpad.util.theme.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void scopesAreSeparateFilesWhateverNameCallersUse() {
        PreferenceStore store = AppState.getAppComponent().preferenceStore();
        store.putString(PreferenceStore.Type.SESSION, "token", "abc");
        assertEquals("abc", store.getString(PreferenceStore.Scope.SESSION, "token", null));
        assertEquals("abc", store.getString(PreferenceStore.PreferenceFile.SESSION, "token", null));
        // The session write leaves the same key in the lifetime file empty.
        assertNull(store.getString(PreferenceStore.Scope.LIFETIME, "token", null));

        store.remove(PreferenceStore.Scope.SESSION, "token");
        assertNull(store.getString(PreferenceStore.Type.SESSION, "token", null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyKeyIsRejected() {
        AppState.getAppComponent().preferenceStore().putInt(PreferenceStore.Scope.LIFETIME, "", 1);
    }

    @Test
    public void storedThemeIsReadBack() {
        ThemeManager themes = AppState.getAppComponent().themeManager();
        themes.setTheme(ThemeColour.ORANGE, true);
        // A fresh instance over the same store shows the theme was written to storage, not just
        // held in memory.
        ThemeManager later = new ThemeManager(AppState.getAppComponent().preferenceStore());
        later.loadTheme();
        assertEquals(ThemeColour.ORANGE, later.getTheme());
    }

    @Test
    public void featureSetOnTheDeviceWinsOverItsDefault() {
        WpFeaturesManager features = AppState.getAppComponent().getFeaturesManager();
        assertTrue(features.isEnabled(WpFeaturesManager.Feature.STORY_COMMENTS));
        features.setFeatureEnabled(WpFeaturesManager.Feature.STORY_COMMENTS, false);
        // Reads through features() rather than the manager that wrote the value, so both accessors
        // must see the device setting.
        assertEquals(false, AppState.getAppComponent().features().isEnabled(WpFeaturesManager.Feature.STORY_COMMENTS));
    }
}
