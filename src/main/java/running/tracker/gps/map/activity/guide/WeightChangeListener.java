/*
 * Bridges RulerView changes to GuideCurrentWeightActivity: each new value is shown in tvUnit and,
 * unless the flag is set, stored as the activity's weight.
 */
package running.tracker.gps.map.activity.guide;

import app.databinding.GuideCurrentWeightBinding;

import running.tracker.gps.map.views.RulerView;

public final class WeightChangeListener implements RulerView.ValueChangeListener {
    final GuideCurrentWeightBinding binding;
    final GuideCurrentWeightActivity activity;

    WeightChangeListener(GuideCurrentWeightBinding binding, GuideCurrentWeightActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void onScrollStopped(boolean z) {
    }

    /**
     * With z true the label still shows f, but setWeight writes back the existing weight, leaving
     * it unchanged.
     */
    @Override
    public void onValueChanged(float f, boolean z) {
        binding.tvUnit.setText(String.valueOf(f));
        GuideCurrentWeightActivity activity = this.activity;
        GuideCurrentWeightActivity.setWeight(activity, z ? GuideCurrentWeightActivity.getWeight(activity) : f);
    }
}
