/*
 * Shows a daily goal card whose number and ring track either a heart-health value or a distance,
 * chosen by NumberFormatter.getUserGoalUnit. applyProgress is the single path in: it drops calls
 * that come too soon, stops any running animation, restores the starting visibility, then hands
 * off to one of two update methods that compute a percentage, write the number and feed the ring.
 * Once a percentage reaches 100, tryStartGoalAnimation either plays a goal animation (at most once
 * per stored key) or jumps straight to the completed state. The played animation is a chain of
 * nested animators started from createAnimatorListener. Each animator is kept in animators and
 * each step checks stopped, so stopAnimations can cut the chain short at any point.
 */
package running.tracker.gps.map.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.guide.view.AnimationHolder;
import app.util2.StringDecoder;
import app.media.UnitConverter;
import app.util.DebugLog;
import app.util.GoalPrefs;
import app.util.ScaleCache;
import app.util.SettingsStore;
import app.util.AppContexts;
import app.util.NumberFormatter;

import com.airbnb.lottie.LottieAnimationView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import running.tracker.gps.map.R;

/**
 * Inflates and resets its content in the constructor, so every child reference is bound before any
 * public method can run.
 */
public class ProgressGoalView extends ConstraintLayout {

    private ConstraintLayout numberLayout;
    private RaiseNumberAnimTextView numTextView;
    private TextView unitTextView;
    private TextView titleTextView;
    private TextView goalTextView;
    private HomeGoalProgressView goalProgressView;
    private TextView completeTextView;
    private View completeProgressView;
    /**
     * Holds the return value of the last update method and is read only at the end of the
     * completion chain, where it decides whether wellDownRunnable is scheduled.
     */
    private boolean goalReached = false;
    /**
     * Set by stopAnimations and cleared by applyProgress; every listener and delayed runnable in
     * the completion chain returns early while it is true.
     */
    private boolean stopped = false;

    /**
     * Holds every animator the completion chain starts, so a non-empty list means a chain has
     * started and stopAnimations has something to end.
     */
    private List<Animator> animators = new ArrayList<>();
    private LottieAnimationView animationView;
    private KonfettiView konfettiView;
    private Runnable wellDownRunnable;
    /**
     * Time of the last non-forced applyProgress call, used to throttle updates; starting at 0 lets
     * the first call through.
     */
    private long lastUpdateTime = 0;

    public ProgressGoalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The layout is inflated without attaching it, then added explicitly by addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_progress_goal, this, false);
        bindViews(view);
        addView(view);
        resetProgress();
    }

    private void bindViews(View view) {
        goalProgressView = view.findViewById(R.id.homegoal_progressview);
        unitTextView = view.findViewById(R.id.progress_unit_tv);
        titleTextView = view.findViewById(R.id.progress_title_tv);
        goalTextView = view.findViewById(R.id.progress_goal_tv);
        numTextView = view.findViewById(R.id.progress_num_tv);
        completeTextView = view.findViewById(R.id.complete_tv);
        numberLayout = view.findViewById(R.id.number_cl);
        completeProgressView = view.findViewById(R.id.complete_progress_view);
        animationView = view.findViewById(R.id.animation_view);
    }

    private void resetProgress() {
        // Forced, so it neither records lastUpdateTime nor calls the NumberFormatter mark methods,
        // and the number is set without rising.
        applyProgress(false, 0, 0, 0, 0F, true);
    }

    public void updateProgress(boolean animateGoal, int defaultGoalMiles, int defaultGoalKc,
                               int restingHeartRate, float goalDistance) {
        applyProgress(animateGoal, defaultGoalMiles, defaultGoalKc, restingHeartRate, goalDistance, false);
    }

    /**
     * A call within 100 ms of the last non-forced call returns at once, forced or not. For
     * example, a non-forced call at 1000 ms sets lastUpdateTime to 1000, a call at 1080 ms is
     * dropped and a call at 1101 ms runs. Forced calls pass the same check but leave
     * lastUpdateTime unchanged.
     */
    public void applyProgress(boolean animateGoal, int defaultGoalMiles, int defaultGoalKc, int restingHeartRate,
                              float goalDistance, boolean forceUpdate) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastUpdateTime <= 100) {
            return;
        }
        if (!forceUpdate) {
            lastUpdateTime = currentTimeMillis;
        }
        // Ends the previous run first. stopped is then cleared so that callbacks belonging to this
        // run are allowed to proceed.
        stopAnimations();
        stopped = false;

        DebugLog.logError(StringDecoder.decode("", ""));
        // Puts the card back in its pre-goal state: completion ring, Lottie view and completion
        // text hidden, progress ring and number shown.
        completeProgressView.setVisibility(INVISIBLE);
        animationView.setVisibility(GONE);
        completeTextView.setVisibility(GONE);
        goalProgressView.setVisibility(VISIBLE);
        numberLayout.setVisibility(VISIBLE);
        goalReached = false;

        // Overshoot timing is the default when animating; tryStartGoalAnimation swaps in the
        // accelerate config if a goal animation actually starts.
        if (animateGoal) {
            numTextView.setGoalAnimation(OvershootAnimConfig.create());
            goalProgressView.setGoalAnimation(OvershootAnimConfig.create());
        }

        // Unit 0 takes the heart-rate branch, which receives defaultGoalKc as its first count and
        // restingHeartRate as its second. Any other unit takes the distance branch, which receives
        // defaultGoalMiles as its unit.
        if (NumberFormatter.getUserGoalUnit(getContext()) == 0) {
            goalReached = updateHeartRateProgress(getContext(), animateGoal, defaultGoalKc, restingHeartRate, forceUpdate);
        } else {
            goalReached = updateDistanceProgress(getContext(), animateGoal, defaultGoalMiles, goalDistance, forceUpdate);
        }
    }

    private boolean updateHeartRateProgress(Context context, boolean animateGoal, int defaultGoalMiles, int defaultGoalKc, boolean forceUpdate) {
        unitTextView.setVisibility(GONE);

        titleTextView.setText(context.getString(R.string.homepage_goal_heart_rate));
        titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(getContext(), R.drawable.ic_heart_health),
                null,
                null,
                null);

        goalTextView.setText(context.getString(R.string.homepage_goal_health_target));

        // The second count is weighted twice in the percentage. For example, counts 30 and 45 with
        // a step length of 150 give (30 + 90) / 150 × 100 = 80.
        int doubledKc = defaultGoalKc * 2;
        int progressNum = AppContexts.roundToInt((float) (defaultGoalMiles + doubledKc) / GoalPrefs.getStepLength(getContext()) * 100F);
        boolean workoutReached = progressNum >= 100;
        // At 100 percent or more, a declined goal animation clears both flags. The number is then
        // set directly and the ring is left alone, because resetProgressViews has already shown
        // the completed ring.
        if (workoutReached) {
            if (tryStartGoalAnimation(animateGoal, StringDecoder.decode("", ""))) {
                workoutReached = true;
            } else {
                workoutReached = false;
                animateGoal = false;
            }
        } else {
            // Called only for non-forced updates below the goal.
            if (!forceUpdate) {
                NumberFormatter.markWeekPlanAnimationShown(getContext());
            }
        }

        DebugLog.logError(StringDecoder.decode("", "") + animateGoal + StringDecoder.decode("", "") + workoutReached + StringDecoder.decode("", "") + progressNum);

        // The number rises over 500 ms only for a non-forced update that is animating or has just
        // started the goal animation.
        if ((animateGoal || workoutReached) && !forceUpdate) {
            numTextView.raiseInt(progressNum, StringDecoder.decode("", ""), 500);
        } else {
            numTextView.setText(progressNum + StringDecoder.decode("", ""));
        }
        boolean isBlend = false;
        int defaultGoalStep = GoalPrefs.getStepLength(getContext());
        // Turns both ring parts into percentages of the step length. With the numbers above this
        // gives 30 → 20 and 90 → 60. The blend test then compares 20 + 60 × 2 = 140 against the
        // raw step length 150, so isBlend stays false.
        defaultGoalMiles = AppContexts.roundToInt(defaultGoalMiles / (float) defaultGoalStep * 100);
        defaultGoalKc = AppContexts.roundToInt(doubledKc / (float) defaultGoalStep * 100);
        if ((defaultGoalMiles + defaultGoalKc * 2) >= defaultGoalStep) {
            isBlend = true;
        }

        // A reached goal whose animation was declined keeps the ring untouched.
        if (progressNum >= 100 && !workoutReached) {
        } else {
            // Scale both parts down so that together they do not exceed 100 percent
            if ((defaultGoalMiles + defaultGoalKc) > 100) {
                // Scales the parts proportionally and adds 1 to each after truncation. For
                // example, parts 70 and 50 give a factor of 1.2, which yields 59 and 42.
                float pro = (defaultGoalMiles + defaultGoalKc) / 100f;
                defaultGoalMiles = (int) (defaultGoalMiles / pro) + 1;
                defaultGoalKc = (int) (defaultGoalKc / pro) + 1;
            }
            goalProgressView.setRingColors(true, new int[]{-3735685, -13576527, -13576527, -3735685},
                    new int[]{-56712, -56712, -223677, -223677, -56712, -56712}, 100, 100);
            // The ring receives the two parts as separate values and animates them over 500 ms
            // only when animateGoal is still true.
            goalProgressView.showProgress(defaultGoalMiles, defaultGoalKc, animateGoal, 500);
        }
        // Returns the blend test rather than whether 100 percent was reached, and applyProgress
        // stores this in goalReached.
        return isBlend;
    }

    /**
     * stopped is set before end() is called, so the end listeners that end() fires return
     * immediately instead of starting the next stage. When a chain had begun, the views are first
     * brought back to the completed state, with scale and alpha returned to 1.
     */
    public void stopAnimations() {
        stopped = true;
        if (animationView != null) {
            animationView.cancelAnimation();
        }
        if (animators.size() > 0) {
            resetProgressViews(true);
        }
        for (Animator anim : animators) {
            anim.end();
        }
        animators.clear();
    }

    /**
     * goalDistance is divided by 1000 to get km. unit 0 shows km; any other value shows miles
     * through UnitConverter.
     */
    private boolean updateDistanceProgress(Context context, boolean animateGoal, int unit, float goalDistance, boolean forceUpdate) {
        unitTextView.setVisibility(VISIBLE);
        String unitSuffix = context.getString(unit == 0 ? R.string.unit_km : R.string.unit_mi);
        unitTextView.setText(unitSuffix);
        titleTextView.setText(context.getString(R.string.progress_distance_goal_title));
        titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

        // The goal text shows the cached scale for the chosen unit, rounded half-up to an integer,
        // followed by the unit suffix.
        goalTextView.setText(context.getString(R.string.last_dist_daily_goal,
                AppContexts.toIntHalfUp(ScaleCache.getCachedScale(getContext(), unit)) + " " + unitSuffix));

        float distanceKm = goalDistance / 1000f;
        // The shown value is rounded half-up to one decimal. For example, 3.25 km is shown as 3.3.
        float progressNum = new BigDecimal(unit == 0 ? (double) distanceKm : UnitConverter.kmToMiles(distanceKm))
                .setScale(1, RoundingMode.HALF_UP).floatValue();

        // The percentage always uses the km scale (unit 0), so it does not depend on the display
        // unit. For example, 2500 against a scale of 5 gives 2.5 / 5 × 100 = 50.
        int progressInt = AppContexts.roundToInt(distanceKm / ScaleCache.getCachedScale(getContext(), 0) * 100F);

        boolean goalReached = progressInt >= 100;
        if (goalReached) {
            if (tryStartGoalAnimation(animateGoal, StringDecoder.decode("", ""))) {
                goalReached = true;
            } else {
                goalReached = false;
                animateGoal = false;
            }
        } else {
            if (!forceUpdate) {
                NumberFormatter.markWeekPlanDistanceAnimationShown(getContext());
            }
        }

        // Unlike the heart-rate branch, forceUpdate does not affect whether the number rises here.
        if (animateGoal || goalReached) {
            numTextView.raiseFloat(progressNum, "", 500);
        } else {
            numTextView.setText("" + progressNum);
        }

        // A reached goal is only drawn on the ring while its completion animation runs
        if (progressInt < 100 || goalReached) {
            goalProgressView.setRingColors(false, new int[]{-13576527, -3735685, -3735685, -13576527},
                    new int[]{-56712, -223677, -223677, -56712}, 100, 100);

            // Only one ring part is used for distance; the second is 0.
            goalProgressView.showProgress(progressInt, 0, animateGoal, 500);
        }

        // Reports whether 100 percent was reached, whether or not the animation started.
        return progressInt >= 100;
    }

    /**
     * The stored boolean under key limits the goal animation to one run per key. The flag is
     * written before the animation plays, so an interrupted animation does not play again. The
     * accelerate config replaces the overshoot config, and the listener hooks the completion chain
     * to the end of the ring's animation.
     */
    private boolean tryStartGoalAnimation(boolean animateGoal, String key) {
        boolean alreadyShown = SettingsStore.getBoolean(getContext(), key, false);
        boolean shouldAnimate = animateGoal && !alreadyShown;
        if (shouldAnimate) {
            SettingsStore.putBoolean(getContext(), key, true);
            numTextView.setGoalAnimation(AccelerateAnimConfig.create());
            goalProgressView.setGoalAnimation(AccelerateAnimConfig.create());
            goalProgressView.setAnimatorListener(createAnimatorListener());
        } else {
            // Otherwise show the final state directly
            resetProgressViews(false);
        }
        return shouldAnimate;
    }

    /**
     * Brings the card to its completed state: completion ring visible, progress ring cleared to 0
     * and hidden, number still shown. With animate, scale and alpha are restored to 1, undoing the
     * changes the chain made. Exceptions are printed and swallowed, so neither applyProgress nor
     * stopAnimations throws from here.
     */
    private void resetProgressViews(boolean animate) {
        try {
            DebugLog.logError(StringDecoder.decode("", ""));
            completeProgressView.setVisibility(VISIBLE);
            animationView.setVisibility(GONE);
            completeTextView.setVisibility(GONE);
            goalProgressView.showProgress(0, 0, false, 0);
            goalProgressView.setVisibility(INVISIBLE);
            numberLayout.setVisibility(VISIBLE);

            if (animate) {
                numberLayout.animate()
                        .scaleX(1F)
                        .scaleY(1F)
                        .start();
                goalProgressView.animate()
                        .scaleX(1F)
                        .scaleY(1F)
                        .alpha(1F)
                        .start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Fires when the ring's animation ends. It detaches itself first so it runs once per attach,
     * then starts two branches side by side: the number branch and, 150 ms later, the ring branch.
     */
    private AnimationHolder.AnimationEndListener createAnimatorListener() {
        return new AnimationHolder.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (goalProgressView != null) {
                    goalProgressView.setAnimatorListener(null);
                }
                if (stopped) return;
                if (numberLayout != null) {
                    // The number layout's two properties go from 1 to 0 over 200 ms. After that
                    // the layout is hidden and the completion text fades in over 500 ms through
                    // the keyframes 0, 0.2, 0.2, 1.
                    ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(numberLayout, StringDecoder.decode("", ""), 1F, 0f);
                    ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(numberLayout, StringDecoder.decode("", ""), 1F, 0f);
                    AnimatorSet scaleSet = new AnimatorSet();
                    scaleSet.setDuration(200);
                    scaleSet.playTogether(scaleAnimX, scaleAnimY);
                    scaleSet.addListener(new AnimationHolder.AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (stopped) return;
                            if (numberLayout != null && completeTextView != null) {
                                numberLayout.setVisibility(INVISIBLE);
                                completeTextView.setAlpha(0f);
                                completeTextView.setVisibility(VISIBLE);
                                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(completeTextView, StringDecoder.decode("", ""), 0f, 0.2f, 0.2f, 1f);
                                alphaAnim.setDuration(500);
                                alphaAnim.start();
                                animators.add(alphaAnim);
                            }
                        }
                    });
                    scaleSet.start();
                    animators.add(scaleSet);
                }

                if (goalProgressView != null) {
                    goalProgressView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (stopped) return;
                            if (goalProgressView == null)
                                return;
                            // The ring animates from 1 to 0.6 on two properties and from 1 to 0.2
                            // on a third, over 200 ms.
                            ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(goalProgressView, StringDecoder.decode("", ""), 1F, 0.6f);
                            ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(goalProgressView, StringDecoder.decode("", ""), 1F, 0.6f);
                            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(goalProgressView, StringDecoder.decode("", ""), 1F, 0.2f);
                            AnimatorSet scaleSet = new AnimatorSet();
                            scaleSet.setDuration(200);
                            scaleSet.playTogether(scaleAnimX, scaleAnimY, alphaAnim);
                            scaleSet.start();
                            animators.add(scaleSet);
                            scaleSet.addListener(new AnimationHolder.AnimationEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    if (stopped) return;
                                    if (goalProgressView != null && completeProgressView != null) {
                                        goalProgressView.setVisibility(INVISIBLE);
                                        // The completion ring starts from 0.6 and 0.2, the values
                                        // the progress ring ended at, and returns to 1 over 350
                                        // ms, so it takes over where the hidden progress ring
                                        // stopped.
                                        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(completeProgressView, StringDecoder.decode("", ""), 0.6f, 1f);
                                        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(completeProgressView, StringDecoder.decode("", ""), 0.6f, 1f);
                                        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(completeProgressView, StringDecoder.decode("", ""), 0.2f, 1f);

                                        AnimatorSet scaleSet2 = new AnimatorSet();
                                        scaleSet2.setDuration(350);
                                        scaleSet2.playTogether(scaleAnimX, scaleAnimY, alphaAnim);
                                        scaleSet2.start();
                                        animators.add(scaleSet2);

                                        DebugLog.logError(StringDecoder.decode("", ""));
                                        completeProgressView.setVisibility(VISIBLE);
                                        // The Lottie animation starts 100 ms after the completion
                                        // ring appears, while the ring is still growing.
                                        completeProgressView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (stopped) return;
                                                if (animationView == null)
                                                    return;
                                                animationView.setVisibility(View.VISIBLE);
                                                animationView.playAnimation();
                                            }
                                        }, 100);

                                        scaleSet2.addListener(new AnimationHolder.AnimationEndListener() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                if (stopped) return;
                                                if (animationView == null)
                                                    return;
                                                // Once the completion ring settles, confetti plays.
                                                // If goalReached is set and a runnable was supplied,
                                                // it runs 2000 ms later. At 4000 ms stopAnimations
                                                // ends the chain and restores the views.
                                                AppContexts.playConfetti(konfettiView);
                                                if (goalReached) {
                                                    if (wellDownRunnable != null) {
                                                        animationView.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (stopped) return;
                                                                if (wellDownRunnable != null) {
                                                                    wellDownRunnable.run();
                                                                }
                                                            }
                                                        }, 2000);
                                                    }
                                                }
                                                animationView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (stopped) return;
                                                        stopAnimations();
                                                    }
                                                }, 4000);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }, 150);
                }

            }
        };
    }

    public void setKonfettiView(KonfettiView konfettiView) {
        this.konfettiView = konfettiView;
    }

    /**
     * The runnable is used only at the end of a completed goal animation, and only when
     * goalReached is true.
     */
    public void setShowWellDownDialogListener(Runnable wellDownDialogRunnable) {
        this.wellDownRunnable = wellDownDialogRunnable;
    }

    /**
     * Used when a goal animation starts: 1500 ms with acceleration.
     */
    public static class AccelerateAnimConfig extends AnimConfig {
        private AccelerateAnimConfig() {
            duration = 1500;
            interpolator = new AccelerateInterpolator();
        }

        public static AccelerateAnimConfig create() {
            return new AccelerateAnimConfig();
        }
    }

    /**
     * The default for animated updates: 1800 ms with an overshoot tension of 1.
     */
    public static class OvershootAnimConfig extends AnimConfig {
        private OvershootAnimConfig() {
            duration = 1800;
            interpolator = new OvershootInterpolator(1);
        }

        public static OvershootAnimConfig create() {
            return new OvershootAnimConfig();
        }
    }

    public static class AnimConfig {
        public long duration;
        public TimeInterpolator interpolator;
    }

}
