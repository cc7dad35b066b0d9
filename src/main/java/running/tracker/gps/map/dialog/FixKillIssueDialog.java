/*
 * Customises the PermissionRequiredDialog it extends: after the base setup finishes, it replaces
 * the icon4 image and the label4, label3 and title texts of the shared binding with its own
 * drawable and string resources.
 */
package running.tracker.gps.map.dialog;

import android.app.Activity;

import app.util2.StringDecoder;

import app.databinding.WorkoutHeaderBinding;

public final class FixKillIssueDialog extends PermissionRequiredDialog {
    public FixKillIssueDialog(Activity activity) {
        super(activity, StringDecoder.decode("", ""));
    }

    @Override
    public void onSetupComplete() {
        super.onSetupComplete();
        WorkoutHeaderBinding binding = this.getBinding();
        binding.icon4.setImageResource(running.tracker.gps.map.R.drawable.ic_permission_req_fix);
        binding.label4.setText(this.getContext().getString(2131820616));
        binding.label3.setText(this.getContext().getString(2131821189));
        binding.title.setText(this.getContext().getString(2131820967));
    }
}
