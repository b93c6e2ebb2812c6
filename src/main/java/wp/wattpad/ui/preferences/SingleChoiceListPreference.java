package wp.wattpad.ui.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference of which one entry is chosen, as the search filters offer it.
 */
public class SingleChoiceListPreference extends ListPreference {

    public SingleChoiceListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
