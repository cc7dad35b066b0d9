/*
 * Runs the warmup screen of a workout. createCustomView inflates the binding, then setupListeners
 * builds an ImageLoader on the icon view, wires the buttons and sets a window flag that
 * onDestroyView clears. startWarmup supplies the plan item and points the loader at its target,
 * and updateProgress is then fed timer states: step index 0 shows a footer countdown, later steps
 * show a header with a progress bar. Finishing, skipping and pausing go through the inherited
 * controller, while the static AppConfig.pauseState and the loader's pause state are kept in step
 * around the exit dialog.
 */
package app.run.fragment;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.databinding.WarmUpBinding;
import app.dialog.PromptDialog;
import app.history.ImageLoader;
import app.history.SoundPlayer;
import app.timer.TimerController;
import app.util.Logger;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import java.util.Locale;

import kotlin.Unit;

import plan.PlanVariantItem;

import running.tracker.gps.map.R;
import running.tracker.gps.map.warmup.activity.WarmupActivity;

import config.AppConfig;

public final class WarmupFragment extends BaseRunFragment {

    public static final String tag = app.util2.StringDecoder.decode("", "");

    public static final Companion Companion = new Companion(null);

    private WarmUpBinding binding;

    /**
     * Plan item set by startWarmup; until it is set, updateProgress and updateProgressView do
     * nothing.
     */
    private PlanVariantItem workout;

    /**
     * Null until setupListeners runs, which is why every use checks it first.
     */
    private ImageLoader progressView;

    /**
     * True from startWarmup until a finishing method clears it; while true, onPause also pauses
     * the controller.
     */
    private boolean pendingStart;

    /**
     * Passes the flag to the controller's setPaused, and does nothing if there is no controller.
     */
    private void notifyListener(boolean flag) {
        RunController controller = this.controller;
        if (controller != null) {
            controller.setPaused(flag);
        }
    }

    /**
     * Pauses first, then asks. pauseState becomes 1 and the animation halts even when the fragment
     * is no longer added; in that case no dialog appears and both stay paused.
     */
    private void showExitConfirm() {

        AppConfig.pauseState = 1;

        ImageLoader progressView = this.progressView;
        if (progressView != null) {
            Intrinsics.checkNotNull(progressView);
            progressView.pause(true);
        }

        if (!isAdded()) {
            return;
        }

        controller.showConfirmDialog(new PromptDialog.Listener() {
            @Override
            public void onPrimary() {
                // Ends the whole workout through finishWorkout rather than moving on to the next
                // step.
                WarmupFragment.this.onFinishedNaturally();
            }

            @Override
            public void onSecondary() {

                // Keeps everything paused while leaving, then closes the host activity unless the
                // fragment is already unavailable.
                AppConfig.pauseState = 1;

                ImageLoader loader = WarmupFragment.this.progressView;
                if (loader != null) {
                    loader.pause(true);
                }

                if (ViewUtils.isUnavailable(WarmupFragment.this)) {
                    return;
                }

                requireActivity().finish();
            }

            @Override
            public void dismiss() {

                // Undoes what showExitConfirm set: the flag returns to 0 and the animation runs
                // again. onResume below does the same.
                AppConfig.pauseState = 0;

                ImageLoader loader = WarmupFragment.this.progressView;
                if (loader != null) {
                    loader.pause(false);
                }
            }

            @Override
            public void onResume() {

                AppConfig.pauseState = 0;

                ImageLoader loader = WarmupFragment.this.progressView;
                if (loader != null) {
                    loader.pause(false);
                }
            }
        });
    }

    /**
     * Back badge handler: logs the tap and opens the same exit confirmation as the hardware back
     * key.
     */
    private static final Unit onBackClicked(WarmupFragment this$0, View it) {

       Intrinsics.checkNotNullParameter(it, app.util2.StringDecoder.decode("", ""));

        Logger.log(this$0.getActivity(), app.util2.StringDecoder.decode("", ""), app.util2.StringDecoder.decode("", ""));

        this$0.showExitConfirm();

        return Unit.INSTANCE;
    }

    private static final Unit onStartClicked(WarmupFragment this$0, View it) {

       Intrinsics.checkNotNullParameter(it, app.util2.StringDecoder.decode("", ""));
        Logger.log(this$0.getActivity(), app.util2.StringDecoder.decode("", ""), app.util2.StringDecoder.decode("", ""));
        this$0.finishWithResult(true);

        return Unit.INSTANCE;
    }

    private static final Unit onPlayClicked(WarmupFragment this$0, View it) {

        Intrinsics.checkNotNullParameter(it, app.util2.StringDecoder.decode("", ""));
        Logger.log(this$0.getActivity(), app.util2.StringDecoder.decode("", ""), app.util2.StringDecoder.decode("", ""));
        this$0.finishWithResult(true);
        return Unit.INSTANCE;
    }

    /**
     * Header close icon; the only handler that passes false to switchWorkout.
     */
    private static final Unit onCancelClicked(WarmupFragment this$0, View it) {

       Intrinsics.checkNotNullParameter(it, app.util2.StringDecoder.decode("", ""));
        Logger.log(this$0.getActivity(), app.util2.StringDecoder.decode("", ""), app.util2.StringDecoder.decode("", ""));
        this$0.finishWithResult(false);
        return Unit.INSTANCE;
    }

    /**
     * End icon only pauses the controller and leaves pendingStart and the step unchanged.
     */
    private static final Unit onHelpClicked(WarmupFragment this$0, View it) {
       Intrinsics.checkNotNullParameter(it, app.util2.StringDecoder.decode("", ""));
        Logger.log(this$0.getActivity(), app.util2.StringDecoder.decode("", ""), app.util2.StringDecoder.decode("", ""));
        this$0.notifyListener(true);
        return Unit.INSTANCE;
    }

    /**
     * Clears pendingStart before handing over, so a later onPause no longer pauses the controller.
     */
    private final void finishWithResult(boolean flag) {
        setPendingStart(false);
        controller.switchWorkout(flag);
    }

    /**
     * Needs both the loader and the workout, so it is called from startWarmup and from
     * setupListeners; whichever of the two runs second finds both set. Any exception is printed
     * and swallowed, so the screen still opens.
     */
    private final void updateProgressView() {

        try {

            ImageLoader progressView = this.progressView;
            if (progressView != null) {

                PlanVariantItem planVariantItem = this.workout;
                if (planVariantItem != null) {

                    // Points the loader at the plan item's target, loads the frame, then unpauses.
                    if (progressView != null) {
                        Intrinsics.checkNotNull(planVariantItem);
                        progressView.setSourceProvider(planVariantItem.getTarget());
                    }

                    if (this.progressView != null) {
                        this.progressView.loadCurrentFrame();
                    }

                    if (this.progressView != null) {
                        this.progressView.pause(false);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Skips everything when the fragment is unavailable or when the state, the workout or the
     * binding is missing.
     */
    public final void updateProgress(final TimerController.TimerState stats) {

        if (ViewUtils.isUnavailable(this)) {
            return;
        }

        if (stats != null && this.workout != null
                && binding != null) {

            // remaining reduces to stats.getRemaining(). For example, 20 s done and 40 s left give
            // a total of 60 and remaining of 40. With remaining above zero and elapsed not
            // negative, total is positive, so the division below never divides by zero.
            final long elapsed = stats.getSegmentSeconds();
            final long total = stats.getSegmentSeconds() + stats.getRemaining();
            final long remaining = total - elapsed;

            // A step with no time left advances to the next one instead of drawing.
            if (remaining <= 0) {
                finishWithSuccess();
                return;
            }

            final PlanVariantItem workout = this.workout;
            if (workout == null) {
                return;
            }

            SoundPlayer.getInstance().update(getActivity(),
                    controller.isIndoor(),
                    stats.getIndex(),
                    (int) elapsed,
                    workout.getHint(),
                    workout.pickOption(),
                    (int) remaining);

            // Fraction left: 40/60 ≈ 0.67 in the example. Values above 0.99 snap to 1; for
            // instance 1 s done of 200 gives 0.995, so the countdown receives 0 at the very start.
            float progress = (float) remaining / total;
            if (progress > 0.99f) {
                progress = 1f;
            }

            final String targetName = workout.getHint();

            final String nextName;
            if (controller.isSwitchLocked()) {
                nextName = getString(2131821510);
            } else {
                nextName = getString(2131821514);
            }

            // Step index 0 is shown as 1, passed together with the repeat count.
            String detail = String.format(Locale.ENGLISH, app.util2.StringDecoder.decode("", ""),
                    nextName,
                    stats.getIndex() == 0 ? 1 : stats.getIndex(),
                    stats.getRepeatCount());

            // Index 0 uses the footer, with the remaining seconds and a countdown fed 1 - progress
            // (0.33 in the example); later steps use the header instead.
            if (stats.getIndex() == 0) {
                binding.footerInclude
                        .getRoot()
                        .setVisibility(View.VISIBLE);
                binding.headerInclude
                        .getRoot()
                        .setVisibility(View.GONE);
                binding.footerInclude.subtitleText.setText(targetName);
                binding.footerInclude.labelBottom.setText(String.valueOf((int) remaining));
                binding.footerInclude.countdownView.setProgress(1 - progress);
            } else {
                binding.footerInclude
                        .getRoot()
                        .setVisibility(View.GONE);
                binding.headerInclude
                        .getRoot()
                        .setVisibility(View.VISIBLE);
                binding.headerInclude.titleText.setText(detail);
                binding.headerInclude.valueText.setText(targetName);
                // Remaining seconds times 1000 give milliseconds for the duration formatter.
                binding.headerInclude.subtitleText.setText(NumberFormatter.formatShortDuration(remaining * 1000));
                // The bar shows elapsed seconds out of the total, 20 of 60 in the example.
                binding.headerInclude.progressBar.setProgress((int) (total - remaining));
                binding.headerInclude.progressBar.setMax((int) total);
            }

        }
    }

    public final void onFinishedNaturally() {
        setPendingStart(false);
        controller.finishWorkout();
    }

    /**
     * Runs when a step's time runs out; it has the same effect as a start or play tap.
     */
    public final void finishWithSuccess() {
        setPendingStart(false);
        controller.switchWorkout(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final ImageLoader pv = this.progressView;
        if (pv != null) {
            pv.release(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the window flag that setupListeners adds, so the flag does not outlive this view.
        requireActivity().getWindow().clearFlags(128);
    }

    @Override
    public void onPause() {
        super.onPause();
        // On leaving, the controller is paused only while a start is pending; the animation is
        // always paused.
        if (pendingStart) {
            notifyListener(true);
        }
        if (this.progressView != null) {
            this.progressView.pause(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.progressView != null) {
            this.progressView.pause(false);
        }
    }

    /**
     * Always returns true and ignores the progress argument. The loader picks up the new item only
     * if setupListeners has already created it.
     */
    public final boolean startWarmup(final PlanVariantItem s, final TimerController.TimerState progress) {
        this.workout = s;
        updateProgressView();
        setPendingStart(true);
        return true;
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_warm_up_new;
    }

    @Override
    public View createCustomView() {
        WarmUpBinding binding = WarmUpBinding.inflate(getLayoutInflater());
        this.binding = binding;

        return binding != null ? binding.getRoot() : null;
    }

    @Override
    public void setupListeners() {
        WarmUpBinding binding = this.binding;
        // Without a binding, or with the fragment unavailable, no loader is made and no clicks are
        // wired.
        if (binding == null) return;

        if (ViewUtils.isUnavailable(this)) {
            return;
        }

        // Creating the loader here, once the binding exists, lets the updateProgressView call at
        // the end do its work.
        this.progressView = new ImageLoader(getActivity(), binding.iconView);

        binding.footerInclude.titleText.getPaint().setFakeBoldText(true);
        binding.footerInclude.countdownView.setColors(Color.parseColor(app.util2.StringDecoder.decode("", "")),
                Color.parseColor(app.util2.StringDecoder.decode("", "")));
        binding.footerInclude.countdownView.setStrokeWidthDp(6f);

        // Pushes the badge down by the status bar height so it sits below that bar.
        AppContexts.addTopMargin(binding.imageBadge, AppContexts.getStatusBarHeight(requireContext()));

        AppCompatImageView imageBadge = binding.imageBadge;
       Intrinsics.checkNotNullExpressionValue(imageBadge, app.util2.StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(imageBadge, 0, it -> onBackClicked(this, it), 1, null);

        AppCompatTextView startButton = binding.footerInclude.titleText;
       Intrinsics.checkNotNullExpressionValue(startButton, app.util2.StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(startButton, 0, it -> onStartClicked(this, it), 1, null);

        AppCompatImageView playView = binding.headerInclude.startIcon;
       Intrinsics.checkNotNullExpressionValue(playView, app.util2.StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(playView, 0, it -> onPlayClicked(this, it), 1, null);

        AppCompatImageView cancelView = binding.headerInclude.closeIcon;
       Intrinsics.checkNotNullExpressionValue(cancelView, app.util2.StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(cancelView, 0, it -> onCancelClicked(this, it), 1, null);

        AppCompatImageView helpView = binding.headerInclude.endIcon;
       Intrinsics.checkNotNullExpressionValue(helpView, app.util2.StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(helpView, 0, it -> onHelpClicked(this, it), 1, null);

        requireActivity().getWindow().addFlags(128);
        updateProgressView();

        // Only a WarmupActivity host gets logCompletion; other hosts skip it.
        final Object host = getActivity();
        if (host instanceof WarmupActivity) {
            ((WarmupActivity) host).logCompletion();
        }
    }

    // Indoors every change is applied; otherwise only a true value is passed on.
    public final void onWarmupStateChanged(boolean playing) {

        RunController controller = this.controller;

        if (controller != null && controller.isIndoor()) {
            setPlaying(playing);
        } else {
            if (playing) setPlaying(true);
        }
    }

    /**
     * The value goes straight to pause, so true pauses the animation and false resumes it. Outside
     * indoor mode, onWarmupStateChanged can therefore only pause it.
     */
    public final void setPlaying(boolean playing) {
        if (ViewUtils.isUnavailable(this)) { return; }

        if (progressView != null) {
            Intrinsics.checkNotNull(progressView);
            progressView.pause(playing);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true after showing the exit confirmation; other keys
        // go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void setPendingStart(boolean z) {
        this.pendingStart = z;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
