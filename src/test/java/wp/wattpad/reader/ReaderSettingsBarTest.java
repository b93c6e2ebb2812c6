/*
 * Checks the reader's settings bar in scrolling mode. Choosing sepia stores the theme and
 * recolours the window background and the paragraph rows. The font buttons change the stored text
 * size in steps and disable the smaller button at the lowest size. Setup reuses
 * ReaderScrollingModeTest.logIn, and teardown clears the stores. Sizes and colours are read from
 * the content rows on screen once the first part's paragraphs show.
 */
package wp.wattpad.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static wp.wattpad.reader.ReaderActivityTest.open;
import static wp.wattpad.reader.ReaderActivityTest.waitFor;
import static wp.wattpad.reader.ReaderScrollingModeTest.shownParagraphs;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.reader.readingmodes.common.ReadingMode;
import wp.wattpad.reader.readingmodes.scrolling.ReaderListView;
import wp.wattpad.reader.readingmodes.scrolling.ReaderListViewContainer;
import wp.wattpad.reader.themes.ReaderTheme;
import wp.wattpad.reader.utils.ReaderPreferences;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsBarTest extends WebApiTest {

    @Before
    public void logIn() throws Exception {
        // A new ReaderScrollingModeTest instance runs that class's setup: clearing stores, login,
        // syncs, the library add and scrolling mode.
        new ReaderScrollingModeTest().logIn();
    }

    @After
    public void forgetStores() throws Exception {
        new ReaderActivityTest().forgetStores();
    }

    @Test
    public void themeAndTextSizeChosenInTheSettingsBarAreStoredAndApplied() throws Exception {
        ReaderPreferences settings = AppState.getAppComponent().readerPreferences();
        // Starting at 14 sets the numbers below: one step up gives 16, and two steps down from
        // there give 12, so each step is 2.
        settings.setTextSize(14);
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> activity.findViewById(R.id.reader_list_container) != null);
        ReaderListView list = ((ReaderListViewContainer) activity.findViewById(R.id.reader_list_container)).getCurrentView();
        waitFor(() -> shownParagraphs(list).contains("The keeper read it by the lamp."));
        activity.findViewById(R.id.reader_settings).performClick();
        // The first click on reader_settings opens the bar, the one below closes it, and a third
        // opens it again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reader_settings_bar).getVisibility());

        activity.findViewById(R.id.theme_sepia).performClick();
        assertEquals(ReaderTheme.ThemeType.SEPIA, settings.getReaderTheme().getType());
        // After sepia is chosen, the window's decor background is a ColorDrawable holding the
        // theme's background colour.
        assertEquals(settings.getReaderTheme().getBackgroundColor(),
                ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());

        activity.findViewById(R.id.reader_settings_font_larger).performClick();
        assertEquals(16, settings.getTextSize());
        // Once the bar is closed, the rows are bound again at the next layout, in the new size.
        activity.findViewById(R.id.reader_settings).performClick();
        // Idling lets work posted by closing the bar run before the layout is forced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Measuring and laying out the decor view at its current size forces the layout pass at
        // which the rows are bound again.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        List<Float> sizes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.content);
            if (row != null) {
                sizes.add(row.getTextSize());
            }
        }
        // getTextSize returns pixels, so the expected size is 16 times scaledDensity; at a
        // scaledDensity of 1.0 that is 16.0f.
        float size = 16 * activity.getResources().getDisplayMetrics().scaledDensity;
        // nCopies makes an expected list as long as the measured one, so every row must match. The
        // next line keeps an empty list from passing.
        assertEquals(Collections.nCopies(sizes.size(), size), sizes);
        assertFalse(sizes.isEmpty());

        // Two steps down reach the smallest size, where the button gives out.
        activity.findViewById(R.id.reader_settings).performClick();
        View smaller = activity.findViewById(R.id.reader_settings_font_smaller);
        smaller.performClick();
        smaller.performClick();
        // The two clicks go from 16 to 14, then from 14 to 12.
        assertEquals(12, settings.getTextSize());
        // At 12 the smaller button is disabled while the larger one stays enabled.
        assertFalse(smaller.isEnabled());
        assertTrue(activity.findViewById(R.id.reader_settings_font_larger).isEnabled());
    }

    @Test
    public void aThemeChosenRecoloursTheParagraphsOnScreen() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> activity.findViewById(R.id.reader_list_container) != null);
        ReaderListView list = ((ReaderListViewContainer) activity.findViewById(R.id.reader_list_container)).getCurrentView();
        waitFor(() -> shownParagraphs(list).contains("The keeper read it by the lamp."));
        activity.findViewById(R.id.reader_settings).performClick();
        activity.findViewById(R.id.theme_sepia).performClick();
        // The expected colour is read from the stored theme. Each content row's current text
        // colour must equal it, with no layout forced in between.
        int colour = AppState.getAppComponent().readerPreferences().getReaderTheme().getTextColor();
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.content);
            if (row != null) {
                colours.add(row.getCurrentTextColor());
            }
        }
        assertFalse(colours.isEmpty());
        assertEquals(Collections.nCopies(colours.size(), colour), colours);
    }
}
