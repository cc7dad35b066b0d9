package running.tracker.gps.map.activity;

import app.databinding.BrireViaBinding;
import app.util2.StringDecoder;

import android.animation.Animator;
import android.widget.TextView;

import java.util.Arrays;

public final class BrireViaActivity$PaceEndListener implements Animator.AnimatorListener {
  final BrireViaBinding $uiBinding;
  final BrireViaActivity activity;

  BrireViaActivity$PaceEndListener(BrireViaBinding $uiBinding, BrireViaActivity activity) {
    this.$uiBinding = $uiBinding;
    this.activity = activity;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    TextView paceView = this.$uiBinding.tvAxisDay8;
    String text = String.format(StringDecoder.decode("", ""), Arrays.copyOf(new Object[]{Float.valueOf(BrireViaActivity.getPace(this.activity))}, 1));
    paceView.setText(text);
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }
}
