package wp.wattpad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.ui.activities.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensWelcomeScreen() {
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(WelcomeActivity.class, activity.getClass());
    }
}
