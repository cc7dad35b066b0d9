/*
 * Shows a pause screen with end and resume buttons, both acting through the inherited controller.
 * Resume and the back key both unpause. End finishes the workout at once unless
 * controller.needsConfirm() is true; in that case the host's confirm dialog decides. In the
 * dialog, primary finishes the workout. Secondary sets AppConfig.pauseMode to 1, keeps the pause
 * and closes the activity. Dismissing or resuming the dialog unpauses.
 */
package app.run.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import config.AppConfig;
import app.dialog.PromptDialog;
import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class WarmPauseFragment extends BaseRunFragment implements View.OnClickListener {

  ImageView ivEnd;

  ImageView ivResume;


  public static final String SOURCE_TAG = StringDecoder.decode("", "");

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void initViews() {
    ivEnd = findViewByIdSafe(R.id.iv_end);
    ivResume = findViewByIdSafe(R.id.iv_resume);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_warm_pause;
  }

  /**
   * initViews has to have bound both buttons first; each click goes to onClick.
   */
  @Override
  public void setupListeners() {
    ivEnd.setOnClickListener(this);
    ivResume.setOnClickListener(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Key code 4 is KeyEvent.KEYCODE_BACK; the press resumes the workout instead of leaving, and
    // returning true consumes it.
    if (keyCode == 4) {
      controller.setPaused(false);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_end) {
      if (controller.needsConfirm()) {
        controller.showConfirmDialog(new PromptDialog.Listener() {
          @Override
          public void onPrimary() {
            controller.finishWorkout();
          }

          @Override
          public void onSecondary() {
            AppConfig.pauseMode = 1;
            controller.setPaused(true);
            if (getActivity() != null) {
              getActivity().finish();
            }
          }

          @Override
          public void dismiss() {
            controller.setPaused(false);
          }

          @Override
          public void onResume() {
            controller.setPaused(false);
          }
        });
      } else {
        controller.finishWorkout();
      }
    } else if (id == R.id.iv_resume) {
      controller.setPaused(false);
    }
  }
}
