/*
 * Shows an animated achievement screen in one of three layouts, chosen by a type string from the
 * launching intent: an initial count state, a distance state and a pace state. setupContent reads
 * the intent extras into fields, caps two view widths on near-square screens, dispatches through
 * showStateForType to one show method, and makes the icon and title close the screen. Each state
 * sets view visibility, adjusts one label's top margin and drives Lottie or ValueAnimator updates
 * that write numbers into text views. The nested listener classes read fields back through the
 * static getters. Delayed steps go through postDelayedAction, and onDestroy removes them and
 * cancels the animations before dropping the binding.
 */
package running.tracker.gps.map.activity;

import app.base2.BaseActivity;
import kotlin.collections.CollectionsKt;
import app.databinding.BrireViaBinding;
import app.util.DebugLog;
import app.function.Function0;
import app.function.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;
import math.MathUtils;
import app.util2.StringDecoder;
import app.util.DisplayUtils;
import app.util.Logger;
import app.util.AppContexts;
import app.util.ViewUtils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import running.tracker.gps.map.R;

public final class BrireViaActivity extends BaseActivity {

  /**
   * Intent extra keys read in setupContent; a caller must store its values under these same keys
   * for them to be picked up.
   */
  public static final String EXTRA_ACHIEVEMENT_TYPE = StringDecoder.decode("", "");
  public static final String EXTRA_TOTAL_COUNT = StringDecoder.decode("", "");
  public static final String EXTRA_COUNT = StringDecoder.decode("", "");
  public static final String EXTRA_DISTANCE = StringDecoder.decode("", "");
  public static final String EXTRA_PACE = StringDecoder.decode("", "");
  public static final String EXTRA_START_PROGRESS = StringDecoder.decode("", "");
  public static final String EXTRA_END_PROGRESS = StringDecoder.decode("", "");

  /**
   * Type values compared in showStateForType; DEFAULT_TYPE also replaces a missing type extra.
   */
  private static final String DEFAULT_TYPE = StringDecoder.decode("", "");
  private static final String TYPE_DISTANCE = StringDecoder.decode("", "");
  private static final String TYPE_PACE = StringDecoder.decode("", "");

  /**
   * Companion declares only constructors, so this instance carries no behaviour of its own.
   */
  public static final BrireViaActivity.Companion COMPANION = new BrireViaActivity.Companion((DefaultConstructorMarker) null);

  private BrireViaBinding binding;
  private int totalCount;
  private int count;
  /**
   * These defaults equal the fallback values setupContent passes to the intent getters, so a
   * missing extra leaves the field unchanged.
   */
  private float distance = 100.0F;
  private float pace = 100.0F;
  private float startProgress = 0.5F;
  private float endProgress = 0.5F;
  /**
   * Every runnable handed to postDelayedAction, kept so onDestroy can remove any still queued on
   * the root view.
   */
  private final List<Runnable> pendingActions = new ArrayList<Runnable>();
  /**
   * Only the pace state's ValueAnimator is stored here, so onDestroy can cancel it; the Lottie
   * views are cancelled through the binding instead.
   */
  private ValueAnimator animator;

  /**
   * These static getters let the anonymous end listener and the nested listener classes read the
   * activity's fields.
   */
  public static final int getCount(BrireViaActivity activity) {
    return activity.count;
  }

  public static final float getDistance(BrireViaActivity activity) {
    return activity.distance;
  }

  public static final float getPace(BrireViaActivity activity) {
    return activity.pace;
  }

  @Override
  public void initData() {
  }

  @Override
  public View getLayoutView() {
    // The binding is kept in a field because setupContent, every state method and onDestroy reach
    // views through it.
    BrireViaBinding uiBinding = BrireViaBinding.inflate(this.getLayoutInflater());
    this.binding = uiBinding;
    return uiBinding != null ? uiBinding.getRoot() : null;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_weekly_achievement;
  }

  @Override
  public void setupContent() {
    String achievementType = this.getIntent().getStringExtra(EXTRA_ACHIEVEMENT_TYPE);
    // A missing type extra falls back to DEFAULT_TYPE, so showStateForType never receives null.
    if (achievementType == null) {
      achievementType = DEFAULT_TYPE;
    }

    // Missing numeric extras become 0 for both counts, 100 for distance and pace, and 0.5 for both
    // progress values.
    this.totalCount = this.getIntent().getIntExtra(EXTRA_TOTAL_COUNT, 0);
    this.count = this.getIntent().getIntExtra(EXTRA_COUNT, 0);
    this.distance = this.getIntent().getFloatExtra(EXTRA_DISTANCE, 100.0F);
    this.pace = this.getIntent().getFloatExtra(EXTRA_PACE, 100.0F);
    this.startProgress = this.getIntent().getFloatExtra(EXTRA_START_PROGRESS, 0.5F);
    this.endProgress = this.getIntent().getFloatExtra(EXTRA_END_PROGRESS, 0.5F);
    BrireViaBinding uiBinding = this.binding;
    if (uiBinding != null) {
      // The icon's top margin grows by the status bar height.
      AppContexts.addTopMargin(uiBinding.ivIconFirst, AppContexts.getStatusBarHeight(this));
      if (DisplayUtils.isNearSquare(this)) {
        // On near-square screens both rings are sized from 70% of the screen width
        int ringSize = (int) (DisplayUtils.INSTANCE.getScreenWidth(this) * 0.7F);
        // For example, a 1080 px wide screen gives a 756 px maximum width. The cap is set only
        // when the view's params are ConstraintLayout params; otherwise the view keeps its layout
        // size.
        ViewGroup.LayoutParams ringParams = uiBinding.ringProgress.getLayoutParams();
        ConstraintLayout.LayoutParams ringConstraints;
        if (ringParams instanceof ConstraintLayout.LayoutParams) {
          ringConstraints = (ConstraintLayout.LayoutParams) ringParams;
        } else {
          ringConstraints = null;
        }
        if (ringConstraints != null) {
          ringConstraints.matchConstraintMaxWidth = ringSize;
          uiBinding.ringProgress.setLayoutParams(ringConstraints);
        }

        // The second Lottie view gets the same maximum width as the ring, under the same params
        // check.
        ViewGroup.LayoutParams animParams = uiBinding.lottieSecond.getLayoutParams();
        ConstraintLayout.LayoutParams animConstraints;
        if (animParams instanceof ConstraintLayout.LayoutParams) {
          animConstraints = (ConstraintLayout.LayoutParams) animParams;
        } else {
          animConstraints = null;
        }
        if (animConstraints != null) {
          animConstraints.matchConstraintMaxWidth = ringSize;
          uiBinding.lottieSecond.setLayoutParams(animConstraints);
        }
      }

      // The state is shown before the click listeners are attached; the icon and title listeners
      // both end in finish().
      this.showStateForType(achievementType);
      AppCompatImageView iconView = uiBinding.ivIconFirst;
      ViewUtils.setDebouncedClickListener$default(iconView, 0, (Function1<View, Unit>) view -> onImageClick(this, view), 1, null);
      AppCompatTextView titleView = uiBinding.tvTitle;
      ViewUtils.setDebouncedClickListener$default(titleView, 0, (Function1<View, Unit>) view -> onTextClick(this, view), 1, null);
    }
  }

  private final void showStateForType(String type) {
    // The switch compares hash codes first and then confirms with equals, so a string that only
    // shares a hash with a case still reaches the fallback below.
    switch (type.hashCode()) {
      case 99151942:
        if (type.equals(TYPE_PACE)) {
          this.showPaceState();
          return;
        }
        break;
      case 288459765:
        if (type.equals(TYPE_DISTANCE)) {
          this.showDistanceState();
          return;
        }
        break;
      case 3076183:
        if (type.equals(DEFAULT_TYPE)) {
          this.showInitialState();
          return;
        }
    }

    // Every type not matched above, including one whose hash matched but whose content did not,
    // shows the initial state.
    this.showInitialState();
  }

  private final void showInitialState() {
    BrireViaBinding uiBinding = this.binding;
    if (uiBinding != null) {
      Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      View labelView = uiBinding.tvAxisDay2;
      ViewGroup.LayoutParams layoutParams = labelView.getLayoutParams();
      // A label with no layout params throws here instead of being left without a margin.
      if (layoutParams == null) {
        throw new NullPointerException(StringDecoder.decode("", ""));
      }
      ViewGroup.MarginLayoutParams marginParams;
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
      } else {
        marginParams = null;
      }
      if (marginParams != null) {
        // The initial state uses the dp_10 top margin, while the distance and pace states use
        // dp_30.
        marginParams.topMargin = (int) this.getResources().getDimension(R.dimen.dp_10);
      }

      // The params are set back even when they are not margin params, so the label always gets a
      // relayout with its current params.
      labelView.setLayoutParams(layoutParams);
      uiBinding.lottieThird.setVisibility(View.VISIBLE);
      uiBinding.container.setVisibility(View.VISIBLE);
      uiBinding.tvAxisDay1.setVisibility(View.GONE);
      uiBinding.groupPrimary.setVisibility(View.GONE);
      uiBinding.groupSecondary.setVisibility(View.GONE);
      // A non-positive total shows as 0; for example, totalCount -3 gives "0/0", and 5 gives "0/5"
      // until the ring animation ends.
      int safeTotal = this.totalCount > 0 ? this.totalCount : 0;
      uiBinding.tvAxisDay5.setText("0/" + safeTotal);
      uiBinding.tvAxisDay5.setTextColor(ContextCompat.getColor(this, R.color.color_a9a9aa));
      // These three views start transparent and 90 px lower, then rise into place one after
      // another in list order.
      List<View> entranceViews = CollectionsKt.listOf(new View[]{uiBinding.tvAxisDay2, uiBinding.container, uiBinding.tvTitle});
      for (View targetView : entranceViews) {
        targetView.setAlpha(0.0F);
        targetView.setTranslationY(90.0F);
      }

      uiBinding.lottieThird.setAlpha(1.0F);
      // The intro Lottie plays after 80 ms, well before the entrance views begin moving at 1080
      // ms.
      this.postDelayedAction(80L, () -> playIntroAnimation(uiBinding));
      // A symmetric cubic curve from (0,0) to (1,1) through control points (0.66,0) and (0.34,1),
      // giving a slow start and a slow finish.
      Interpolator interpolator = PathInterpolatorCompat.create(0.66F, 0.0F, 0.34F, 1.0F);
      int index = 0;
      for (View targetView : entranceViews) {
        int nextIndex = index + 1;
        // This guards against the index wrapping negative; with three views it cannot trigger.
        if (index < 0) {
          CollectionsKt.throwIndexOverflow();
        }

        // Delays work out to 1080, 1160 and 1240 ms for the label, container and title, each
        // fading in over 880 ms.
        targetView.animate().alpha(1.0F).translationY(0.0F).setStartDelay(index * 80L + 1080L).setDuration(880L).setInterpolator(interpolator).start();
        index = nextIndex;
      }

      // indexOf returns -1 when the view is absent, and that value becomes null so the fallback
      // index below applies.
      Integer containerIndex = entranceViews.indexOf(uiBinding.container);
      if (containerIndex < 0) {
        containerIndex = null;
      }

      // The count animation starts once the container has faded in; index 1 is used if it is missing
      this.postDelayedAction((containerIndex != null ? containerIndex : 1) * 80L + 1960L, () -> playCountAnimation(uiBinding));
      // A BooleanRef is used because the update lambda cannot reassign a local; the one flag is
      // shared by every frame callback.
      BooleanRef textDarkApplied = new BooleanRef();
      uiBinding.lottieFirst.addAnimatorUpdateListener(it -> onRingProgress(textDarkApplied, uiBinding, this, it));
      uiBinding.lottieFirst.addAnimatorListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          // The final text uses the count passed through MathUtils.atLeastInt with 0; for example,
          // count 3 with total 5 shows "3/5".
          int displayCount = MathUtils.atLeastInt(BrireViaActivity.getCount(BrireViaActivity.this), 0);
          uiBinding.tvAxisDay5.setText(displayCount + "/" + safeTotal);
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
      });
    }
  }

  /**
   * This runs only through postDelayedAction, so it plays only while the binding is set and the
   * activity is not finishing.
   */
  private static final Unit playCountAnimation(BrireViaBinding uiBinding) {
    uiBinding.lottieFirst.playAnimation();
    return Unit.INSTANCE;
  }

  /**
   * Both click handlers ignore the clicked view and close the screen.
   */
  private static final Unit onImageClick(BrireViaActivity activity, View it) {
    activity.finish();
    return Unit.INSTANCE;
  }

  private static final Unit onTextClick(BrireViaActivity activity, View it) {
    activity.finish();
    return Unit.INSTANCE;
  }

  /**
   * Frames whose animated value is not a Float are skipped. The flag stops the colour from being
   * set again on each later frame once progress has reached 0.5.
   */
  private static final void onRingProgress(BooleanRef textDarkApplied, BrireViaBinding uiBinding, BrireViaActivity activity, ValueAnimator it) {
    Object animatedValue = it.getAnimatedValue();
    Float value;
    if (animatedValue instanceof Float) {
      value = (Float) animatedValue;
    } else {
      value = null;
    }
    if (value != null) {
      float progress = value;
      // Switch to the dark text color once, halfway through the ring animation
      if (!textDarkApplied.element && progress >= 0.5F) {
        uiBinding.tvAxisDay5.setTextColor(ContextCompat.getColor(activity, R.color.color_1b1a1a));
        textDarkApplied.element = true;
      }
    }
  }

  /**
   * This is also posted through postDelayedAction and obeys the same alive check as
   * playCountAnimation.
   */
  private static final Unit playIntroAnimation(BrireViaBinding uiBinding) {
    uiBinding.lottieThird.playAnimation();
    return Unit.INSTANCE;
  }

  /**
   * The distance state hides the intro Lottie and container, shows the distance label and primary
   * group, and animates the number with the second Lottie view.
   */
  private final void showDistanceState() {
    BrireViaBinding uiBinding = this.binding;
    if (uiBinding != null) {
      Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      View labelView = uiBinding.tvAxisDay2;
      ViewGroup.LayoutParams layoutParams = labelView.getLayoutParams();
      if (layoutParams == null) {
        throw new NullPointerException(StringDecoder.decode("", ""));
      }
      ViewGroup.MarginLayoutParams marginParams;
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
      } else {
        marginParams = null;
      }
      if (marginParams != null) {
        marginParams.topMargin = (int) this.getResources().getDimension(R.dimen.dp_30);
      }

      labelView.setLayoutParams(layoutParams);
      uiBinding.lottieThird.setVisibility(View.GONE);
      uiBinding.container.setVisibility(View.GONE);
      uiBinding.tvAxisDay1.setVisibility(View.VISIBLE);
      uiBinding.tvAxisDay1.setText(this.getString(R.string.share_achievement_distance));
      uiBinding.groupPrimary.setVisibility(View.VISIBLE);
      uiBinding.groupSecondary.setVisibility(View.GONE);
      // The listeners are added before playAnimation, so the first frame already updates the text.
      uiBinding.lottieSecond.addAnimatorUpdateListener(it -> updateDistanceText(this, uiBinding, it));
      // The end listener writes the full distance, so the last text shown does not depend on the
      // final frame's progress.
      uiBinding.lottieSecond.addAnimatorListener(new DistanceEndListener(uiBinding, this));
      uiBinding.lottieSecond.playAnimation();
    }
  }

  /**
   * The frame progress scales the target distance; for example, progress 0.25 with distance 100
   * formats 25.0. The value passes through MathUtils.atLeastFloat with 0.
   */
  private static final void updateDistanceText(BrireViaActivity activity, BrireViaBinding uiBinding, ValueAnimator it) {
    Object animatedValue = it.getAnimatedValue();
    float progress = (Float) animatedValue;
    DebugLog.logSilent("BrireViaActivity renderDistance progress:" + progress);
    float currentDistance = MathUtils.atLeastFloat(progress * activity.distance, 0.0F);
    TextView distanceView = uiBinding.tvAxisDay6;
    String text = String.format(StringDecoder.decode("", ""), Arrays.copyOf(new Object[]{currentDistance}, 1));
    distanceView.setText(text);
  }

  /**
   * The pace state mirrors the distance state but shows the secondary group and drives the ring
   * plus a plain ValueAnimator instead of a Lottie view.
   */
  private final void showPaceState() {
    BrireViaBinding uiBinding = this.binding;
    if (uiBinding != null) {
      Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      View labelView = uiBinding.tvAxisDay2;
      ViewGroup.LayoutParams layoutParams = labelView.getLayoutParams();
      if (layoutParams == null) {
        throw new NullPointerException(StringDecoder.decode("", ""));
      }
      ViewGroup.MarginLayoutParams marginParams;
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
      } else {
        marginParams = null;
      }
      if (marginParams != null) {
        marginParams.topMargin = (int) this.getResources().getDimension(R.dimen.dp_30);
      }

      labelView.setLayoutParams(layoutParams);
      uiBinding.lottieThird.setVisibility(View.GONE);
      uiBinding.container.setVisibility(View.GONE);
      uiBinding.tvAxisDay1.setVisibility(View.VISIBLE);
      uiBinding.tvAxisDay1.setText(this.getString(R.string.share_achievement_pace));
      uiBinding.groupPrimary.setVisibility(View.GONE);
      uiBinding.groupSecondary.setVisibility(View.VISIBLE);
      // Both progress values pass through MathUtils.clampFloat with bounds 0 and 1; for example, a
      // start of 1.3 is passed as 1.0 and an end of -0.2 as 0.0.
      uiBinding.ringProgress.animateProgress(MathUtils.clampFloat(this.startProgress, 0.0F, 1.0F), MathUtils.clampFloat(this.endProgress, 0.0F, 1.0F), 1000L);
      // This runs over the same 1000 ms as the ring, so the pace number and the ring move
      // together.
      ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
      valueAnimator.setDuration(1000L);
      valueAnimator.addUpdateListener(it -> updatePaceText(this, uiBinding, it));
      valueAnimator.addListener(new PaceEndListener(uiBinding, this));
      // The animator is stored before start so onDestroy can cancel it at any point in its run.
      this.animator = valueAnimator;
      valueAnimator.start();
    }
  }

  private static final void updatePaceText(BrireViaActivity activity, BrireViaBinding uiBinding, ValueAnimator it) {
    Object animatedValue = it.getAnimatedValue();
    // For example, an animated value of 0.5 with pace 100 formats 50.0; the product passes through
    // MathUtils.atLeastFloat with 0.
    float currentPace = MathUtils.atLeastFloat((Float) animatedValue * activity.pace, 0.0F);
    TextView paceView = uiBinding.tvAxisDay8;
    String text = String.format(StringDecoder.decode("", ""), Arrays.copyOf(new Object[]{currentPace}, 1));
    paceView.setText(text);
  }

  /**
   * The runnable is recorded before posting. If the binding or root is null at this point, it
   * stays in the list but is never posted.
   */
  private final void postDelayedAction(long delayMillis, Function0<Unit> action) {
    Runnable runnable = () -> runIfAlive(this, action);
    this.pendingActions.add(runnable);
    ViewDataBinding viewBinding = this.binding;
    if (viewBinding != null) {
      View root = viewBinding.getRoot();
      if (root != null) {
        root.postDelayed(runnable, delayMillis);
      }
    }
  }

  /**
   * onDestroy nulls the binding, so a runnable that fires after destruction, or while finishing,
   * does nothing.
   */
  private static final void runIfAlive(BrireViaActivity activity, Function0 action) {
    if (activity.binding != null && !activity.isFinishing()) {
      action.invoke();
    }
  }

  @Override
  protected void onDestroy() {
    // Callbacks are removed before the binding is cleared below, because the root view is reached
    // through the binding.
    ViewDataBinding viewBinding = this.binding;
    if (viewBinding != null) {
      View root = viewBinding.getRoot();
      if (root != null) {
        Iterator<Runnable> iterator = this.pendingActions.iterator();
        while (iterator.hasNext()) {
          root.removeCallbacks(iterator.next());
        }
      }
    }

    this.pendingActions.clear();
    BrireViaBinding uiBinding = this.binding;
    if (uiBinding != null) {
      LottieAnimationView thirdAnim = uiBinding.lottieThird;
      if (thirdAnim != null) {
        thirdAnim.cancelAnimation();
      }
      LottieAnimationView firstAnim = uiBinding.lottieFirst;
      if (firstAnim != null) {
        firstAnim.cancelAnimation();
      }
      LottieAnimationView secondAnim = uiBinding.lottieSecond;
      if (secondAnim != null) {
        secondAnim.cancelAnimation();
      }
    }

    // Android's ValueAnimator.cancel also dispatches onAnimationEnd, so PaceEndListener writes the
    // final pace text at this point using its own binding reference.
    ValueAnimator runningAnimator = this.animator;
    if (runningAnimator != null) {
      runningAnimator.cancel();
    }

    this.animator = null;
    // Clearing the binding makes runIfAlive skip any delayed action that still runs.
    this.binding = null;
    super.onDestroy();
  }

  /**
   * Only a private constructor and a marker-taking constructor are declared; it holds no state.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }

  /**
   * This listener sets the distance text to the full target value once the Lottie animation ends,
   * leaving the other callbacks empty.
   */
  public static final class DistanceEndListener implements Animator.AnimatorListener {
    final BrireViaBinding uiBinding;
    final BrireViaActivity activity;

    DistanceEndListener(BrireViaBinding uiBinding, BrireViaActivity activity) {
      this.uiBinding = uiBinding;
      this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      TextView distanceView = this.uiBinding.tvAxisDay6;
      String text = String.format(StringDecoder.decode("", ""), Arrays.copyOf(new Object[]{Float.valueOf(BrireViaActivity.getDistance(this.activity))}, 1));
      distanceView.setText(text);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
  }

  /**
   * This listener sets the pace text to the full target value when the ValueAnimator ends,
   * including the end that cancel dispatches from onDestroy.
   */
  public static final class PaceEndListener implements Animator.AnimatorListener {
    final BrireViaBinding uiBinding;
    final BrireViaActivity activity;

    PaceEndListener(BrireViaBinding uiBinding, BrireViaActivity activity) {
      this.uiBinding = uiBinding;
      this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      TextView paceView = this.uiBinding.tvAxisDay8;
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
}
