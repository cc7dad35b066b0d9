package running.tracker.gps.map.activity;

import android.view.View;

import app.base2.BaseActivity;

import app.databinding.NewWorkoutSettingBinding;

public final class NewWorkoutSettingActivity$ContentAddListener implements BaseActivity.OnAdReadyListener {
    final NewWorkoutSettingBinding binding;

    NewWorkoutSettingActivity$ContentAddListener(NewWorkoutSettingBinding binding2) {
        this.binding = binding2;
    }

    @Override
    public void onAdReady(View adView) {
        if (adView != null) {
            NewWorkoutSettingBinding viewBinding = this.binding;
            viewBinding.container.setVisibility(0);
            viewBinding.container.addView(adView);
        }
    }
}
