package wp.wattpad.library.activities;

import android.content.Context;
import android.content.Intent;

import wp.wattpad.ui.activities.base.WattpadActivity;

/**
 * The user's library screen. The screen itself comes with the library part.
 */
public class LibraryActivity extends WattpadActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, LibraryActivity.class);
    }
}
