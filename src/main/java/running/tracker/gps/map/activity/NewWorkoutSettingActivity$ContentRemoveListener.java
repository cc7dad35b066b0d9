package running.tracker.gps.map.activity;

import app.base2.BaseActivity;

import app.databinding.NewWorkoutSettingBinding;

public final class NewWorkoutSettingActivity$ContentRemoveListener implements BaseActivity.Callback {
    final NewWorkoutSettingBinding binding;

    NewWorkoutSettingActivity$ContentRemoveListener(NewWorkoutSettingBinding binding2) {
        this.binding = binding2;
    }

    @Override
    public void run() {
        NewWorkoutSettingBinding viewBinding = this.binding;
        viewBinding.container.setVisibility(8);
        viewBinding.container.removeAllViews();
    }
}
