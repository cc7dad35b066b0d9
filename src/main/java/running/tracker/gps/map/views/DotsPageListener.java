package running.tracker.gps.map.views;

import androidx.viewpager.widget.ViewPager;

/**
 * Listener that forwards page scroll changes to a dots indicator and redraws it.
 */
public final class DotsPageListener implements ViewPager.OnPageChangeListener {
  final DotsIndicator indicator;

  /**
   * Constructs a DotsPageListener object
   *
   * @param indicator the associated dots indicator
   */
  DotsPageListener(final DotsIndicator indicator) {
    this.indicator = indicator;
  }

  /**
   * Called when the page is scrolled
   *
   * @param position the position of the current page
   * @param positionOffset the offset from the current page
   * @param positionOffsetPixels unused
   */
  @Override
  public void onPageScrolled(
      final int position, final float positionOffset, final int positionOffsetPixels) {
    DotsIndicator.setSelectedIndex(indicator, position);
    DotsIndicator.setSelectProgress(indicator, positionOffset);
    indicator.postInvalidate();
  }

  /**
   * Unused event
   */
  @Override public void onPageSelected(final int position) {
  }

  /**
   * Unused event
   */
  @Override public void onPageScrollStateChanged(final int state) {
  }
}
