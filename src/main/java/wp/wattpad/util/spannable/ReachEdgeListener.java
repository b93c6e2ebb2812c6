package wp.wattpad.util.spannable;

import android.widget.TextView;

/**
 * Told when a selection handle dragged in a text view nears the screen's edges or leaves the view.
 */
public interface ReachEdgeListener {

    void onReachTopEdge(TextView view);

    void onReachBottomEdge(TextView view);

    void onDragAboveView(TextView view);

    void onDragBelowView(TextView view);
}
