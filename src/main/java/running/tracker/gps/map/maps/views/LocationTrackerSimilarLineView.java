/*
 * Overrides size setup with a fixed call to setOnlySize(-1, -1, 0), without calling the parent's
 * initSize; it does nothing when no context is given.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.util.AttributeSet;

public class LocationTrackerSimilarLineView extends LocationTrackerReportLineView {

    public LocationTrackerSimilarLineView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initSize(final Context context) {
        if (context == null) {
            return;
        }
        setOnlySize(-1, -1, 0);
    }
}
