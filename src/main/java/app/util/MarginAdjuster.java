/*
 * One-shot layout listener that moves an anchor view up when it sits too close to a target view
 * below it. Installer.attach builds the listener and registers it on the anchor's
 * ViewTreeObserver. On the first global layout it measures both views on screen; if the gap from
 * the anchor's bottom to the target's top is under 20% of the anchor's height, it lowers the
 * anchor's top margin by offsetDp converted to pixels. It then marks itself adjusted and
 * unregisters, so the check runs at most once.
 */
package app.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.util2.StringDecoder;

public final class MarginAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View anchorView;
    private boolean adjusted;
    private final int offsetDp;
    private final View targetView;
    /**
     * Shared Installer instance through which attach is called; its constructor argument is
     * ignored.
     */
    public static final Installer installer = new Installer(null);

    public MarginAdjuster(View view2, View view3, int offset) {
        Intrinsics.checkNotNullParameter(view2, StringDecoder.decode("",
                ""));
        Intrinsics.checkNotNullParameter(view3, StringDecoder.decode("",
                ""));
        this.anchorView = view2;
        this.targetView = view3;
        this.offsetDp = offset;
    }

    @Override
    public void onGlobalLayout() {
        if (this.adjusted) {
            return;
        }
        int[] loc1 = new int[2];
        int[] loc2 = new int[2];
        this.anchorView.getLocationOnScreen(loc1);
        this.targetView.getLocationOnScreen(loc2);
        int bottom1 = loc1[1] + this.anchorView.getHeight();
        int top2 = loc2[1];
        // Example: an anchor at top 100 with height 50 has its bottom at 150. A target top at 155
        // leaves a spacing of 5, which is below the 10-pixel minimum, so the margin shrinks.
        // Overlapping views give a negative spacing and also trigger the adjustment.
        int spacing = top2 - bottom1;
        double minSpacing = this.anchorView.getHeight() * 0.2d;
        if (spacing < minSpacing) {
            float density = this.anchorView.getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams view2LayParams = this.anchorView.getLayoutParams();
            Intrinsics.checkNotNull(view2LayParams, StringDecoder.decode("",
                    ""));
            ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) view2LayParams;
            // offsetDp is scaled by display density and truncated, so at density 2.625 an offset
            // of 8 takes away 21 pixels. The cast above throws if the anchor's params are not
            // MarginLayoutParams, and checkNotNull throws if they are null.
            params.topMargin -= (int) (this.offsetDp * density);
            this.anchorView.setLayoutParams(params);
            this.adjusted = true;
            StringDecoder.decode("", "");
            new StringBuilder().append("Adjusted view2 marginTop by -").append(this.offsetDp).append("");
        } else {
            this.adjusted = true;
        }
        // The listener is removed in both branches, so later layouts never re-run the check; the
        // adjusted flag also covers a callback that arrives before the removal takes effect.
        this.anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public static final class Installer {
        public Installer(DefaultConstructorMarker marker) {
            this();
        }

        private Installer() {
        }

        /**
         * view1 is the anchor whose top margin may change, and view2 is the view measured below
         * it.
         */
        public final void attach(View view1, View view2, int offsetDp) {
            Intrinsics.checkNotNullParameter(view1, "view1");
            Intrinsics.checkNotNullParameter(view2, "view2");
            MarginAdjuster listener = new MarginAdjuster(view1, view2, offsetDp);
            view1.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }
}
