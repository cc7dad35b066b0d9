/*
 * A three-step explanation screen that a caller starts for result. Launcher.launch opens it with
 * request code 222 when forced, or when a stored boolean flag is true; otherwise it returns false
 * and shows nothing. stepIndex selects the text, image and highlighted progress segment that
 * showStep displays. Tapping the subtitle advances it, and past the last step the flag is cleared,
 * result 223 is set and the screen slides out. The close icon, the title text and the back key
 * leave at any step without setting a result or touching the flag.
 */
package running.tracker.gps.map.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.base2.BaseActivity;

import app.databinding.ExplainStretchBinding;

import app.util.AppContexts;

import app.util.DisplayUtils;

import app.util.SettingsStore;

import app.util.ViewUtils;

import app.util2.StringDecoder;

import kotlin.Unit;

import running.tracker.gps.map.R;

public final class ExplanStretchActivity extends BaseActivity {

    /**
     * Inflated in getLayoutView; setupContent and showStep do nothing while it is null.
     */
    private ExplainStretchBinding binding;

    @Override
    public View getLayoutView() {
        binding = ExplainStretchBinding.inflate(getLayoutInflater());
        return binding != null ? binding.getRoot() : null;
    }

    /**
     * Stateless; reached through LAUNCHER or the static launch shortcut below.
     */
    public static final class Launcher {
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        private Launcher() {
        }

        public final boolean launch(Activity context, boolean force) {
            Intrinsics.checkNotNullParameter(context, "context");

            // The flag defaults to false, so an unforced launch returns false unless true has been
            // stored; advanceOnClick stores false after the last step.
            if (!force && !SettingsStore.getBoolean(context, StringDecoder.decode("", ""), false)) {
                return false;
            }

            Intent explanIntent = new Intent(context, ExplanStretchActivity.class);
            // The caller can recognise completion by result 223, which is set only after all three
            // steps; the other exits leave the default result.
            context.startActivityForResult(explanIntent, 222);
            // Slides in from the right; exitWithAnimation reverses the direction on the way out.
            ViewUtils.overrideTransition(context, false, R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }
    }

    public static final ExplanStretchActivity.Launcher LAUNCHER = new ExplanStretchActivity.Launcher(null);

    public static final boolean launch(Activity activity, boolean force) {
        return LAUNCHER.launch(activity, force);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_explain_stretch;
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupContent() {
        ExplainStretchBinding binding = this.binding;
        if (binding != null) {
            // Both drawables must be loaded before showStep, which assigns them to the three
            // progress segments.
            activeBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.shape_rect_progress_white);
            inactiveBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.shape_rect_progress_white_a40);

            // Pushes the start view down by the status bar height.
            AppContexts.addTopMargin(binding.startView, AppContexts.getStatusBarHeight(this));

            // 2 is the fallback aspect ratio if the display metrics cannot be read, and it keeps
            // the default layout.
            float ratio = 2f;
            try {
                ratio = ((float) getResources().getDisplayMetrics().heightPixels)
                        / ((float) getResources().getDisplayMetrics().widthPixels);
            } catch (Throwable throwable) {
            }
            // Screens with a height-to-width ratio below 1.8 get a 48dp bottom margin under the
            // start label: 1920 x 1080, at about 1.78, gets it, while 2400 x 1080, at about 2.22,
            // keeps the layout's margin.
            if (ratio < 1.8f) {
                ViewGroup.LayoutParams startLabelLp = binding.startLabel.getLayoutParams();
                ViewGroup.MarginLayoutParams startLabelMlp = startLabelLp instanceof ViewGroup.MarginLayoutParams
                        ? (ViewGroup.MarginLayoutParams) startLabelLp : null;
                if (startLabelMlp != null) {
                    startLabelMlp.bottomMargin = getResources().getDimensionPixelSize(
                            R.dimen.dp_48
                    );
                    binding.startLabel.setLayoutParams(startLabelMlp);
                }
            }

            // On near-square displays the bottom divider gets a different aspect ratio and
            // background, and getStepImageResId switches to the wide images.
            if (DisplayUtils.isNearSquare(this)) {
                ViewGroup.LayoutParams lpBottomDivider = binding.bottomDivider.getLayoutParams();
                ConstraintLayout.LayoutParams clp = lpBottomDivider instanceof ConstraintLayout.LayoutParams ?
                        (ConstraintLayout.LayoutParams) lpBottomDivider : null;
                if (clp != null) {
                    clp.dimensionRatio = StringDecoder.decode("", "");
                }
                binding.bottomDivider.setBackgroundResource(
                        R.drawable.ic_bg_explain_stretch_top_width
                );
            }

            // The close icon and the title both exit; only the subtitle advances the steps.
            AppCompatImageView closeIcon = binding.closeIcon;
            Intrinsics.checkNotNullExpressionValue(
                    closeIcon,
                    StringDecoder.decode("", "")
            );
            ViewUtils.setDebouncedClickListener$default(
                    closeIcon,
                    0,
                    it -> exitOnImageClick(this, it),
                    1,
                    null
            );

            AppCompatTextView titleText = binding.titleText;
            Intrinsics.checkNotNullExpressionValue(
                    titleText,
                    StringDecoder.decode("", "")
            );
            ViewUtils.setDebouncedClickListener$default(
                    titleText,
                    0,
                    it -> exitOnTextClick(this, it),
                    1,
                    null
            );
            AppCompatTextView subtitleText = binding.subtitleText;
            Intrinsics.checkNotNullExpressionValue(
                    subtitleText,
                    StringDecoder.decode("", "")
            );
            ViewUtils.setDebouncedClickListener$default(
                    subtitleText,
                    0,
                    it -> advanceOnClick(this, it),
                    1,
                    null
            );

            // Shows step 0, since stepIndex starts at 0.
            showStep();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that leaving uses the same reverse slide as the close icon instead
        // of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithAnimation();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Index 0 and 1 have their own images; any other index yields the third one.
     */
    private final int getStepImageResId() {
        if (DisplayUtils.isNearSquare(this)) {
            switch (stepIndex) {
                case 0:
                    return R.drawable.ic_explain_stretcg_model1_width;
                case 1:
                    return R.drawable.ic_explain_stretcg_model2_width;
                default:
                    return R.drawable.ic_explain_stretcg_model3_width;
            }
        } else {
            switch (stepIndex) {
                case 0:
                    return R.drawable.ic_explain_stretcg_model1;
                case 1:
                    return R.drawable.ic_explain_stretcg_model2;
                default:
                    return R.drawable.ic_explain_stretcg_model3;
            }
        }
    }

    /**
     * Each step gives the active background to exactly one of startView, dividerView and
     * progressView, and the inactive one to the other two.
     */
    private final void showStep() {
        ExplainStretchBinding binding = this.binding;
        if (binding != null) {
            binding.clapIcon.setImageResource(getStepImageResId());
            // The image is set before the switch, so an index past the last step still gets one
            // just before the default branch exits.
            switch (stepIndex) {
                case 0:
                    binding.subtitleText.setText(getString(2131821415));
                    binding.finishLabel.setText(getString(2131822029));
                    binding.startLabel.setVisibility(android.view.View.VISIBLE);
                    binding.startLabel.setText(getString(2131821708));
                    binding.titleText.setVisibility(android.view.View.GONE);
                    binding.startView.setBackground(activeBackground);
                    binding.dividerView.setBackground(inactiveBackground);
                    binding.progressView.setBackground(inactiveBackground);
                    break;
                case 1:
                    binding.subtitleText.setText(getString(2131821415));
                    binding.finishLabel.setText(getString(2131821880));
                    binding.startLabel.setVisibility(android.view.View.VISIBLE);
                    binding.startLabel.setText(getString(2131821499));

                    binding.titleText.setVisibility(android.view.View.GONE);
                    binding.startView.setBackground(inactiveBackground);
                    binding.dividerView.setBackground(activeBackground);
                    binding.progressView.setBackground(inactiveBackground);
                    break;
                // Only the last step hides the start label and shows the title text, and tapping
                // the title exits.
                case 2:
                    binding.subtitleText.setText(getString(2131821703));
                    binding.startLabel.setVisibility(android.view.View.GONE);
                    binding.finishLabel.setText(getString(2131821500));
                    binding.startLabel.setVisibility(android.view.View.GONE);
                    binding.titleText.setVisibility(android.view.View.VISIBLE);

                    binding.startView.setBackground(inactiveBackground);
                    binding.dividerView.setBackground(inactiveBackground);
                    binding.progressView.setBackground(activeBackground);

                    break;
                // Reached when advanceOnClick moves stepIndex past 2.
                default:
                    exitWithAnimation();
                    break;
            }
        }
    }

    private final void exitWithAnimation() {
        // finish comes first, and the transition override then applies to the closing animation.
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * Loaded once in setupContent and shared by every step; a segment changes state just by
     * receiving the other drawable.
     */
    private Drawable activeBackground;
    private Drawable inactiveBackground;

    /**
     * Current step: 0 to 2 while shown, and 3 means finished.
     */
    private int stepIndex;

    private static final Unit exitOnImageClick(ExplanStretchActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        activity.exitWithAnimation();
        return Unit.INSTANCE;
    }

    private static final Unit exitOnTextClick(ExplanStretchActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        activity.exitWithAnimation();
        return Unit.INSTANCE;
    }

    private static final Unit advanceOnClick(ExplanStretchActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        activity.stepIndex += 1;
        // Reaching 3 means every step was seen. The flag is cleared so unforced launches stop
        // showing the screen, and the result is set before showStep finishes the activity, because
        // a result set after finish is not delivered.
        if (activity.stepIndex >= 3) {
            SettingsStore.putBoolean(activity, StringDecoder.decode("", ""), false);
            activity.setResult(223);
        }
        activity.showStep();
        return Unit.INSTANCE;
    }

}
