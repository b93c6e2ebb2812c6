package wp.wattpad.ui.views;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view drawn as a circle (or an oval when it is not square), as for avatars.
 */
public class RoundedSmartImageView extends SmartImageView {

    public RoundedSmartImageView(Context context) {
        this(context, null);
    }

    public RoundedSmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
}
