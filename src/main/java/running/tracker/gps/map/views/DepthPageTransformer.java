/*
 * Applies a depth effect to ViewPager2 pages from their scroll position, where 0 is the centred
 * page and -1 or 1 is a page one width away. Pages further out are held at minScale and minAlpha.
 * Pages in between are interpolated linearly toward full size and opacity at 0, with the pivot
 * sliding so they shrink toward their outer edge.
 */
package running.tracker.gps.map.views;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class DepthPageTransformer implements ViewPager2.PageTransformer {
    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();
    private final float minAlpha = 0.7f;
    private final float minScale = 0.85f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        // Elevation falls with distance from centre, so the nearer page is drawn above the one
        // sliding away.
        view.setElevation(-Math.abs(position));
        view.setPivotY(view.getHeight() / 2);
        view.setPivotX(pageWidth / 2);
        // Beyond one page to the left, the page keeps the minimum size and opacity, with its pivot
        // on the right edge.
        if (position < -1) {
            view.setScaleX(minScale);
            view.setScaleY(minScale);
            view.setAlpha(minAlpha);
            view.setPivotX(pageWidth);
        } else if (position <= 1) {
            if (position < 0) {
                // Left page: at position -0.5, scale is 0.15 * 0.5 + 0.85 = 0.925 and alpha is 0.3
                // * 0.5 + 0.7 = 0.85. The pivot moves from mid-width at 0 to the right edge at -1,
                // so at -0.5 it sits at 0.75 of the width.
                float scaleFactor = (1 - minScale) * (1 + position) + minScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setAlpha((1 + position) * (1 - minAlpha) + minAlpha);
                view.setPivotX(pageWidth * (0.5f + 0.5f * -position));
            } else {
                float scaleFactor = (1 - minScale) * (1 - position) + minScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setAlpha((1 - minAlpha) * (1 - position) + minAlpha);
                // The pivot moves from mid-width at 0 to the left edge at 1, mirroring the
                // left-hand case.
                view.setPivotX(pageWidth * (0.5f * (1 - position)));
            }
        } else {
            view.setPivotX(0);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
            view.setAlpha(minAlpha);
        }
    }
}
