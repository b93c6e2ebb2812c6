/*
 * Each test sets the device locale with a Robolectric qualifier and reads the language id and text
 * direction that LocaleManager derives from it. The English case also checks that the language
 * manager agrees. The older "iw" code and a code outside the table, "eo", each map to a fixed id.
 */
package wp.wattpad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import wp.wattpad.AppState;

@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {

    @Test
    @Config(qualifiers = "en-rUS")
    public void englishIsLanguageOne() {
        assertEquals(1, AppState.getAppComponent().localeManager().getLanguageId());
        assertEquals(1, AppState.getAppComponent().languageManager().getCurrentLanguageId());
        assertFalse(AppState.getAppComponent().localeManager().isRtl());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void taiwaneseChineseIsTraditional() {
        assertEquals(8, AppState.getAppComponent().localeManager().getLanguageId());
    }

    @Test
    @Config(qualifiers = "iw")
    public void oldHebrewCodeIsFoundAndRightToLeft() {
        assertEquals(17, AppState.getAppComponent().localeManager().getLanguageId());
        assertTrue(AppState.getAppComponent().localeManager().isRtl());
    }

    @Test
    @Config(qualifiers = "eo")
    public void languageOutsideTheTableIsOther() {
        // Any locale the table does not match falls back to id 11.
        assertEquals(11, AppState.getAppComponent().localeManager().getLanguageId());
    }
}
