/*
 * Relays ViewPager2 scroll progress to a DotsIndicator. While a page scrolls, it passes the page
 * index wrapped to the indicator's group size and the fractional offset, then asks the indicator
 * to redraw. Selection and scroll-state callbacks do nothing.
 */
package running.tracker.gps.map.views;

import androidx.viewpager2.widget.ViewPager2;

public final class DotsPageListener2 extends ViewPager2.OnPageChangeCallback {
    final DotsIndicator indicator;

    DotsPageListener2(DotsIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The modulo wraps the index: with a group size of 3, page 4 maps to dot 1.
        DotsIndicator.setSelectedIndex(indicator, position % DotsIndicator.getPageGroupSize(indicator));
        DotsIndicator.setSelectProgress(indicator, positionOffset);
        // postInvalidate is used rather than invalidate, so the redraw request is valid even when
        // posted from off the UI thread.
        indicator.postInvalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }
}
