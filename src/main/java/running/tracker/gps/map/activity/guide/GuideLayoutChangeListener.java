/*
 * A layout listener that runs once: on the first layout pass it removes itself, then asks the
 * activity to apply compact margins if the indicator's measured height is above zero but no more
 * than the dp_10 dimension.
 */
package running.tracker.gps.map.activity.guide;

import android.view.View;

import running.tracker.gps.map.R;

import app.databinding.PlanSettingsBinding;

public final class GuideLayoutChangeListener
implements View.OnLayoutChangeListener
{
  final PlanSettingsBinding binding;
  final GuideStartJourneyActivity activity;

  public GuideLayoutChangeListener(PlanSettingsBinding binding, GuideStartJourneyActivity activity)
  {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
  {
    // The listener removes itself first, so later relayouts, including the one caused by the
    // margin change, do not run the check again.
    v.removeOnLayoutChangeListener((View.OnLayoutChangeListener)this);
    if (binding.indicatorOne.getHeight() != 0 && binding.indicatorOne.getHeight() <= activity.getResources().getDimension(R.dimen.dp_10)) {
      GuideStartJourneyActivity.applyMarginsFrom(activity);
    }
  }
}
