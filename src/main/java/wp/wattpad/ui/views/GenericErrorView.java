package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import wp.wpbeta.R;

/**
 * A screen's "something went wrong" panel: a title, a subtitle and one action (such as reload),
 * each hidden until set.
 */
public class GenericErrorView extends FrameLayout {

    private final Map<Integer, View> viewCache = new HashMap<>();

    public GenericErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_generic_error, this);
    }

    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /** Shows the action button with the given text. */
    public void setActionButton(int textResId, View.OnClickListener listener) {
        Button button = (Button) findCachedViewById(R.id.error_action);
        button.setText(textResId);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }
}
