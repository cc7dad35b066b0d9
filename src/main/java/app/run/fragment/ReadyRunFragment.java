/*
 * Draws the running view of a timed workout segment and forwards clicks on its pause, previous,
 * next and skip controls to the inherited controller. The view holds a progress rectangle, elapsed
 * and remaining time, a segment counter, and pace, distance and calorie fields. initViews binds
 * the views and inflates the number row, and setupListeners then colors, formats and fills them,
 * so initViews has to come first. setWorkout and updateWorkoutInfo take a TimerState and redraw
 * from it. setControlsHidden and updateControls toggle the controls and re-run
 * updateLayoutForMode. workoutState, plan, noMapMode, pausePending, unitType and isTreadmill are
 * shared across these methods.
 */
package app.run.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import config.AppConfig;
import app.dialog.PromptDialog;
import app.history.PlanUtils;
import app.history.SoundPlayer;
import app.history.TextSizeUtil;
import app.media.UnitConverter;
import app.music.WeakHandler;
import app.timer.TimerController.TimerState;
import app.util.NewAnalyticsHelper;
import app.util.DisplayUtils;
import app.util.FormatHelper;
import app.util.Logger;
import app.util.AppContexts;
import app.util.NumberFormatter;
import app.util2.StringDecoder;
import plan.PlanItem;
import plan.PlanVariantItem;
import running.tracker.gps.map.R;
import running.tracker.gps.map.plan.view.ProgressRectFrameLayout;
import running.tracker.gps.map.plan.view.ProgressSegmentView;
import running.tracker.gps.map.views.FontCache;

public class ReadyRunFragment extends BaseRunFragment implements WeakHandler.MessageListener, View.OnClickListener {

  public static final String TAG = StringDecoder.decode("", "");

  ProgressSegmentView progressSegment;

  TextView tvTimeLeft;

  ProgressRectFrameLayout progressRect;

  TextView tvFakeStatus;

  TextView tvFakeTime;

  TextView tvTotalProgress;

  ImageView ivPreWorkout;

  ImageView ivNxtWorkout;

  ImageView ivPause;

  TextView tvSkip;

  Group cgNoMap;

  Space spaceOne;
  Space spaceTwo;
  Space spaceZero;
  Space spaceThree;
  Space spaceFour;

  LinearLayout layoutNumLl;

  LinearLayout layoutTreadmillLl;

  TextView dataSpeed;
  TextView labelSpeed;
  TextView dataDistance;
  TextView labelDistance;
  TextView dataCalorie;
  TextView labelKcal;
  TextView dataTime;
  TextView labelTime;

  View separator1;
  View separator2;
  View separator3;

  int colorWhite50;
  int colorWhite;
  int colorWarmCool;
  int colorWalk;
  int colorRunSlow;
  int colorRed ;

  int colorRedOne;

  int colorWhite20;

  /**
   * setupListeners queues messages 1 and 2 here, and processMsg acts only on 2; onDestroy clears
   * the queue.
   */
  private WeakHandler<ReadyRunFragment> handler = new WeakHandler(this);
  /**
   * Set by setWorkout and cleared by clearPending; while it is set, pauseIfPending asks the
   * controller to pause.
   */
  private boolean pausePending = false;

  /**
   * Read from NumberFormatter on each onResume. In updateWorkoutInfo, 0 selects one label pair,
   * and any other value converts the distance to miles and uses the other pair.
   */
  private int unitType;
  /**
   * Stored even when null, so the redraws from setupViews, onResume and setControlsHidden replay
   * the last state.
   */
  private TimerState workoutState;
  private PlanItem plan;
  private boolean isTreadmill;
  /**
   * Reapplied by setControlsHidden and updateControls; updateLayoutForMode overwrites it only when
   * its third argument is true.
   */
  private boolean noMapMode = false;

  /**
   * Inflates the number row with attachToRoot false, so the single addView attaches it. It then
   * shows that row instead of the treadmill layout and sets the spacer weights. It reads fields
   * bound earlier in initViews and returns the row so the data views can be found inside it.
   */
  private View initNumberViews() {
    LinearLayout mLl = layoutNumLl;
    mLl.addView(LayoutInflater.from(mLl.getContext()).inflate(R.layout.layout_plan_workout_num, layoutNumLl, false));


    layoutNumLl.setVisibility(View.VISIBLE);
    layoutTreadmillLl.setVisibility(View.GONE);

    setSpaceBias(spaceZero, 0);
    setSpaceBias(spaceOne, 64);
    setSpaceBias(spaceTwo, 67);

    setSpaceBias(spaceThree, 82);
    setSpaceBias(spaceFour, 89);

    return layoutNumLl;
  }

  /**
   * Forwards the direction to the controller first, then sends the analytics events whether or not
   * the controller has a listener.
   */
  private void switchWorkout(boolean isNext) {
    controller.switchWorkout(isNext);
    NewAnalyticsHelper.sendEventWithSuffix(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""), false);
    NewAnalyticsHelper.sendEventWithUserStatusDetail(getContext(), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), false);
    NewAnalyticsHelper.sendCoreEvent(getContext(), StringDecoder.decode("", ""));
    NewAnalyticsHelper.sendCoreEvent(getContext(), StringDecoder.decode("", ""));
    NewAnalyticsHelper.sendEvent(getContext(), StringDecoder.decode("", ""), "");
    NewAnalyticsHelper.sendEvent(getContext(), StringDecoder.decode("", ""), "");
  }

  private String treadmillLabel(String value) {
    if (isTreadmill) {
      return getString(2131821314);
    }
    return value;
  }

  /**
   * Needs an attached activity for its resources, so when detached it returns early and leaves
   * isTreadmill and the colors unchanged. setupListeners runs it before setupViews, which reads
   * isTreadmill.
   */
  private void loadColors() {
    if (!isAdded()) {
      return;
    }
    isTreadmill = NumberFormatter.isTreadmillMode(getActivity());
    colorWhite50 = ContextCompat.getColor(getActivity(), R.color.white_50);

    colorWhite = ContextCompat.getColor(getActivity(), R.color.white);

    colorWarmCool = ContextCompat.getColor(getActivity(), R.color.wp_lock_progress_warm_cool);

    colorWalk = ContextCompat.getColor(getActivity(), R.color.wp_lock_progress_walk);

    colorRunSlow = ContextCompat.getColor(getActivity(), R.color.wp_lock_progress_run_slow);

    colorRed = ContextCompat.getColor(getActivity(), R.color.red_ff5e62);

    colorRedOne = ContextCompat.getColor(getActivity(), R.color.wp_red_1);

    colorWhite20 = ContextCompat.getColor(getActivity(), R.color.white_20);
  }

  private void setupViews() {
    if (!isAdded()) {
      return;
    }
    // Posted, so the margin is added once the view has been laid out. The amount comes from
    // controller.getProgress(), which is 0 without a listener.
    progressSegment.post(new Runnable() {
      @Override
      public void run() {
        AppContexts.addTopMargin(progressSegment, controller.getProgress());
      }
    });
    ivPause.setOnClickListener(this);
    ivNxtWorkout.setOnClickListener(this);
    ivPreWorkout.setOnClickListener(this);
    tvSkip.setOnClickListener(this);
    // Starts in the map layout: noMap false keeps the time-left text, the progress rectangle and
    // the pause icon visible.
    updateLayoutForMode(false, false, false);
    PlanUtils.applyTypeface(tvFakeStatus, true);
    PlanUtils.applyTypeface(tvFakeTime, false);
    PlanUtils.applyTypeface(tvTotalProgress, false);
    PlanUtils.applyTypeface(dataDistance, false);
    PlanUtils.applyTypeface(dataSpeed, false);
    PlanUtils.applyTypeface(dataCalorie, false);
    PlanUtils.applyTypeface(dataTime, false);
    tvFakeStatus.setTypeface(FontCache.getInstance().getBarlowSemibold(getContext()));
    tvTotalProgress.setTypeface(FontCache.getInstance().getBarlowSemibold(getContext()));
    if (tvSkip != null) {
      tvSkip.setText(getString(2131821679));
    }
    // This zero placeholder is shared by distance, calorie and, in treadmill mode, speed; outside
    // treadmill mode, speed shows zero minutes.
    String defaultText = String.format(NumberFormatter.getDefaultLocale(), StringDecoder.decode("", ""), Integer.valueOf(0));
    dataDistance.setText(defaultText);

    if (isTreadmill) {
      dataSpeed.setText(defaultText);
    } else {
      dataSpeed.setText(FormatHelper.formatMinutes(0));
    }
    dataCalorie.setText(defaultText);
    dataTime.setText(NumberFormatter.formatShortDuration(0L));
    // Replays a state that setWorkout may have stored before the views were set up, then applies
    // the treadmill rule to the distance column.
    updateWorkoutInfo(workoutState);
    updateDistanceVisibility();
  }

  private boolean isPaused() {
    return controller.isPaused();
  }

  private void updateDistanceVisibility() {
    // Treadmill mode hides the distance value, its label and the first separator.
    int visibility = isTreadmill ? View.GONE : View.VISIBLE;
    dataDistance.setVisibility(visibility);
    labelDistance.setVisibility(visibility);
    separator1.setVisibility(visibility);
  }

  /**
   * Picks the progress colors by segment type. Types 0, 1, 5 and any other type use the default
   * array, type 2 has its own, and types 3 and 4 share a third. Nothing is applied without a state
   * or a progress rectangle.
   */
  private void updateProgressColors() {
    if (workoutState == null) {
      return;
    }

    int[] colors = {-15638615, -13132672, -13132672, -15638615};
    switch (workoutState.getType()) {
      case 0:
      case 1:
        colors = new int[] {-15638615, -13132672, -13132672, -15638615};
        break;
      case 2:
        colors = new int[] {-12049411, -2004236, -2004236, -12049411};
        break;
      case 3:
      case 4:
        colors = new int[] {-2416786, -2460110, -2460110, -2416786};
        break;
      case 5:
        colors = new int[] {-15638615, -13132672, -13132672, -15638615};
        break;
    }

    if (progressRect != null) {
      progressRect.setProgressColor(colors);
    }
  }

  /**
   * If the layout params are missing or are not ConstraintLayout params, the exception is printed
   * and the weight stays as it was.
   */
  private void setSpaceBias(Space space, int bias) {
    try {
      ((ConstraintLayout.LayoutParams) space.getLayoutParams()).verticalWeight = bias;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * dataColor is always colorWhite50, so every call first resets the speed text to zero: as a
   * duration in treadmill mode, as minutes otherwise. It then recolors the distance, speed and
   * calorie values and labels; the time field keeps its color.
   */
  private void applyTextColors() {
    int dataColor = colorWhite50;
    dataDistance.setTextColor(dataColor);
    if (dataColor == colorWhite50) {
      if (isTreadmill) {
        dataSpeed.setText(NumberFormatter.formatShortDuration(0L));
      } else {
        dataSpeed.setText(FormatHelper.formatMinutes(0));
      }
    }
    dataSpeed.setTextColor(dataColor);
    labelDistance.setTextColor(dataColor);
    labelSpeed.setTextColor(dataColor);
    dataCalorie.setTextColor(dataColor);
    labelKcal.setTextColor(dataColor);
  }

  /**
   * noMap true shows the time field and third separator, shrinks the time text, enlarges the data
   * text, uses the small separator height and gives spaceOne a fixed dp_30 height. It also hides
   * spaceTwo, the time-left text, the cgNoMap group, the progress rectangle and the pause icon.
   * noMap false reverses each of these.
   */
  private void updateLayoutForMode(boolean noMap, boolean withPause, boolean isNoMapMode) {
    if (!isAdded()) {
      return;
    }
    if (isNoMapMode) {
      noMapMode = noMap;
    }
    int separatorVisibility = noMap ? View.VISIBLE : View.GONE;
    int dataVisibility = noMap ? View.VISIBLE : View.GONE;
    int secondaryVisibility = noMap ? View.GONE : View.VISIBLE;

    Resources resources = getResources();
    float timeTextSize = resources.getDimension(
            noMap ? R.dimen.tv_time_text_size_small : R.dimen.tv_time_text_size);
    float dataTextSize =
            resources.getDimension(noMap ? R.dimen.data_distance_text_size_big : R.dimen.data_distance_text_size);
    int separatorHeight = resources.getDimensionPixelSize(
            noMap ? R.dimen.data_separator_height_small : R.dimen.data_separator_height);

    separator3.setVisibility(separatorVisibility);
    dataTime.setVisibility(dataVisibility);
    labelTime.setVisibility(dataVisibility);
    tvFakeTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
    dataSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataTextSize);
    dataDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataTextSize);
    dataCalorie.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataTextSize);
    dataTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataTextSize);

    // Heights are written straight into the layout params, so they take effect on the next layout
    // pass.
    separator1.getLayoutParams().height = separatorHeight;
    separator2.getLayoutParams().height = separatorHeight;
    separator3.getLayoutParams().height = separatorHeight;

    spaceTwo.setVisibility(secondaryVisibility);

    // Wrapped on its own, so a cast failure here still lets the visibility changes below run.
    try {
      ConstraintLayout.LayoutParams spaceOneParams = (ConstraintLayout.LayoutParams) spaceOne.getLayoutParams();
      if (noMap) {
        spaceOneParams.verticalWeight = 0.0f;
        spaceOneParams.height = (int) getResources().getDimension(R.dimen.dp_30);
      } else {
        spaceOneParams.verticalWeight = 64.0f;
        spaceOneParams.height = 0;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    tvTimeLeft.setVisibility(secondaryVisibility);
    cgNoMap.setVisibility(secondaryVisibility);
    progressRect.setVisibility(secondaryVisibility);
    ivPause.setVisibility(secondaryVisibility);
  }

  /**
   * The null check covers only the field; the controller itself ignores the call when no listener
   * is attached.
   */
  private void requestPause() {
    if (controller != null) {
      controller.setPaused(true);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops queued messages so processMsg does not run after the fragment is destroyed.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloading the unit type on each resume lets the labels and distance follow the current
    // setting, then the last state is redrawn.
    unitType = NumberFormatter.getUnitType(getActivity());
    updateWorkoutInfo(workoutState);
  }

  @Override
  public void initViews() {
    progressSegment = findViewByIdSafe(R.id.ps_progress);
    tvTimeLeft = findViewByIdSafe(R.id.tv_time_left);

    progressRect = findViewByIdSafe(R.id.prl_progress);
    tvFakeStatus = findViewByIdSafe(R.id.tv_fake_status);
    tvFakeTime = findViewByIdSafe(R.id.tv_fake_time);
    // These three views are looked up inside progressRect rather than the fragment root.
    tvTotalProgress = progressRect.findViewById(R.id.tv_total_progress);
    ivPreWorkout = progressRect.findViewById(R.id.iv_pre_workout);
    ivNxtWorkout = progressRect.findViewById(R.id.iv_nxt_workout);
    ivPause = findViewByIdSafe(R.id.iv_pause);
    tvSkip = findViewByIdSafe(R.id.tv_skip);
    cgNoMap = findViewByIdSafe(R.id.cg_no_map);
    spaceOne = findViewByIdSafe(R.id.space_one);
    spaceTwo = findViewByIdSafe(R.id.space_two);
    spaceZero = findViewByIdSafe(R.id.space_zero);
    spaceThree = findViewByIdSafe(R.id.space_three);
    spaceFour = findViewByIdSafe(R.id.space_four);
    layoutNumLl = findViewByIdSafe(R.id.layout_num_ll);
    layoutTreadmillLl = findViewByIdSafe(R.id.layout_treadmill_ll);

    // Must follow the binding of layoutNumLl, layoutTreadmillLl and the spacers, which
    // initNumberViews uses.
    View numberViews = initNumberViews();
    dataSpeed = numberViews.findViewById(R.id.data_speed);
    labelSpeed = numberViews.findViewById(R.id.tv_label_speed);
    dataDistance = numberViews.findViewById(R.id.data_distance);
    labelDistance = numberViews.findViewById(R.id.tv_label_distance);
    dataCalorie = numberViews.findViewById(R.id.data_calorie);
    labelKcal = numberViews.findViewById(R.id.tv_label_kcal);
    dataTime = numberViews.findViewById(R.id.data_time);
    labelTime = numberViews.findViewById(R.id.tv_label_time);
    separator1 = numberViews.findViewById(R.id.separator_1);
    separator2 = numberViews.findViewById(R.id.separator_2);
    separator3 = numberViews.findViewById(R.id.separator_3);

    // On near-square screens, the progress rectangle is capped at 35% of screen height (700 px on
    // a 2000 px screen) and the pause icon is scaled to 80%.
    if (DisplayUtils.isNearSquare(requireContext())) {
      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) progressRect.getLayoutParams();
      layoutParams.matchConstraintMaxHeight = (int) (DisplayUtils.INSTANCE.getScreenHeight(requireContext()) * 0.35f);
      ivPause.setScaleX(0.8f);
      ivPause.setScaleY(0.8f);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_ready_run;
  }

  @Override
  public void setupListeners() {
    loadColors();
    setupViews();
    // Clearing first keeps repeated calls from queueing duplicate messages.
    handler.removeCallbacksAndMessages(null);
    handler.sendEmptyMessageDelayed(1, 50);
    handler.sendEmptyMessageDelayed(2, 100);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Key code 4 is KeyEvent.KEYCODE_BACK. The controls are hidden, the host shows a confirm
    // dialog, and returning true consumes the press.
    if (keyCode == 4) {
      setControlsHidden(true);
      controller.showConfirmDialog(new PromptDialog.Listener() {
        @Override
        public void onPrimary() {
          if (controller != null) {
            controller.finishWorkout();
          }
          NewAnalyticsHelper.sendEvent(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }

        @Override
        public void onSecondary() {
          // Closes the activity without calling finishWorkout, with the controls left hidden.
          setControlsHidden(true);
          if (getActivity() != null) {
            getActivity().finish();
          }
        }

        @Override
        public void dismiss() {
          // Closing the dialog brings the controls back.
          setControlsHidden(false);
        }

        @Override
        public void onResume() {
        }
      });
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  public void pauseIfPending() {
    if (pausePending) {
      requestPause();
    }
  }

  public void clearPending() {
    pausePending = false;
  }

  @Override
  public void onClick(View v) {
    if (!isAdded()) {
      return;
    }
    // The two pause ids share one branch. Skip logs and then moves to the next segment, as the
    // next button does.
    switch (v.getId()) {
      case R.id.iv_map_pause:
      case R.id.iv_pause:
        Logger.log(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        requestPause();
        break;
      case R.id.iv_nxt_workout:
        switchWorkout(true);
        break;
      case R.id.iv_pre_workout:
        switchWorkout(false);
        break;
      case R.id.tv_skip:
        Logger.log(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        switchWorkout(true);
        break;
      default:
        break;
    }
  }

  @Override
  public void processMsg(Message msg) {
    Context context = getContext();
    // Only message 2 is handled, and a null context means the fragment is detached. When the
    // controller already reports a pause, requestPause sends the pause again.
    if (msg.what == 2) {
      if (context == null) {
        return;
      }
      if (isPaused()) {
        requestPause();
      }
    }
  }

  public void setWorkout(PlanItem item, TimerState state) {
    workoutState = state;
    plan = item;
    pausePending = true;
    updateWorkoutInfo(state);
  }

  /**
   * finalPaused starts as !isPaused() and is replaced by paused whenever the two differ, so it
   * always ends equal to paused. Pausing hides the controls, and unpausing shows them through
   * updateControls(true).
   */
  public void setPaused(boolean paused) {
    boolean finalPaused = !isPaused();
    if (paused != finalPaused) {
      finalPaused = paused;
    }
    if (paused) {
      setControlsHidden(true);
    }
    if (!finalPaused) {
      updateControls(true);
    }
  }

  /**
   * Hidden controls are set to INVISIBLE, so they keep their space. The previous button changes
   * only when applyTagVisibility(ivPreWorkout, 0, false) returns true. The pause icon stays
   * invisible in no-map mode or while the controller reports a pause.
   */
  public void updateControls(boolean visible) {
    int visibility;
    if (visible) {
      visibility = View.VISIBLE;
    } else {
      visibility = View.INVISIBLE;
    }
    updateLayoutForMode(noMapMode, !visible, false);

    if (TextSizeUtil.applyTagVisibility(ivPreWorkout, 0, false)) {
      ivPreWorkout.setVisibility(visibility);
    }
    ivNxtWorkout.setVisibility(visibility);

    if (noMapMode) {
      visibility = View.INVISIBLE;
    }

    if (!isPaused()) {
      ivPause.setVisibility(visibility);
    } else {
      ivPause.setVisibility(View.INVISIBLE);
    }
    updateProgressColors();
  }

  public void setControlsHidden(boolean hidden) {
    // 4 is View.INVISIBLE and 0 is View.VISIBLE, so i starts as invisible.
    int i = 4;
    int visibility = hidden ? 4 : 0;
    updateLayoutForMode(noMapMode, !hidden, false);
    // In no-map mode the pause and skip controls stay invisible
    if (!noMapMode) {
      i = visibility;
    }
    if (ivPause != null) {
      ivPause.setVisibility(i);
    }
    if (tvSkip != null && TextSizeUtil.applyTagVisibility(tvSkip, 0, false)) {
      tvSkip.setVisibility(i);
    }
    // This global flag is 1 while the controls are hidden and 0 while they are shown;
    // WarmPauseFragment also sets it to 1.
    AppConfig.pauseMode = hidden ? 1 : 0;
    updateWorkoutInfo(workoutState);
  }

  public void updateWorkoutInfo(TimerState state) {
    workoutState = state;

    if (state == null) {
      return;
    }

    long elapsedSeconds = state.getElapsedSeconds();
    long timeToNextSeconds = state.getTimeToNextSeconds();
    // Total is elapsed plus remaining: 30 s elapsed and 90 s to go give 120 s.
    long totalWorkoutSeconds = state.getTimeToNextSeconds() + state.getElapsedSeconds();

    if (isAdded()) {
      tvFakeStatus.setText(2131821767);

      // Only PlanVariantItem plans drive SoundPlayer. It gets the segment index, the remaining and
      // elapsed seconds, and the variant's getHint and pickOption results.
      if (plan != null && plan instanceof PlanVariantItem) {
        PlanVariantItem variant = (PlanVariantItem) plan;

        SoundPlayer.getInstance().update(getActivity(), controller.isIndoor(), state.getSegmentIndex(),
                (int) timeToNextSeconds, variant.getHint(), variant.pickOption(),
                (int) elapsedSeconds);
      }

      // A segment index of 0 is passed as 1, so the first of 5 segments is formatted with 1 and 5;
      // other indexes pass unchanged.
      String formattedProgress = String.format(NumberFormatter.getDefaultLocale(),
              StringDecoder.decode("", ""), getString(2131821514), Integer.valueOf(
                      state.getSegmentIndex() == 0 ? 1 : state.getSegmentIndex()),
              Integer.valueOf(state.getSegmentCount()));

      tvTimeLeft.setText(formattedProgress);
    }

    updateProgressColors();

    if (isAdded()) {
      // Seconds become milliseconds for formatShortDuration; the int cast holds for elapsed times
      // below 2,147,483 seconds.
      int progressValue = (int) (1000 * elapsedSeconds);
      tvFakeTime.setText(NumberFormatter.formatShortDuration(progressValue));
      progressSegment.setVisibility(View.INVISIBLE);

      String totalProgressText = getString(2131821416);
      // Four fifths of the rectangle's width, e.g. 400 px for 500 px. It is 0 before the first
      // layout, which blanks the text and skips the refit.
      int containerWidth = (progressRect.getWidth() * 4) / 5;

      // The text is refitted from 20sp only when it differs from what is shown, so repeated
      // redraws keep the fitted size.
      if (!totalProgressText.equals(tvTotalProgress.getText().toString()) && containerWidth != 0) {
        tvTotalProgress.setTextSize(20.0f);
        TextSizeUtil.fitTextSize(tvTotalProgress, totalProgressText, 4, containerWidth, 0);
      }

      if (containerWidth != 0) {
        tvTotalProgress.setText(2131821416);
      } else {
        tvTotalProgress.setText("");
      }

      tvTotalProgress.setAllCaps(false);

      // When applyTagVisibility(tvSkip, 0, false) returns false, it is called again with true and
      // the skip text is refitted from 16sp.
      if (!TextSizeUtil.applyTagVisibility(tvSkip, 0, false)) {
        TextSizeUtil.applyTagVisibility(tvSkip, 0, true);
        String skipText = getString(2131821679);
        tvSkip.setTextSize(16.0f);
        TextSizeUtil.fitText(tvSkip, skipText, 4, 80);
      }

      // The bar shows the remaining share: 90 s left of 120 s gives 0.75. A zero total shows 1.0
      // instead of dividing by zero.
      if (totalWorkoutSeconds != 0) {
        progressRect.setProgressPercent((1.0f * timeToNextSeconds) / totalWorkoutSeconds);
      } else {
        progressRect.setProgressPercent(1.0f);
      }
    }

    // Speed is fixed at 0, so the distance is always 0 and the pace comes from getCappedPace(0,
    // unitType).
    float speed = 0.0f;
    String formattedPace = FormatHelper.formatMinutes((int) NumberFormatter.getCappedPace(speed, unitType));

    if (isAdded()) {
      dataSpeed.setText(formattedPace);
      String paceLabel;
      String distanceLabel;
      if (unitType != 0) {
        speed = UnitConverter.kmToMiles(speed);
        distanceLabel = getString(2131821862);
        paceLabel = getString(2131821475);
      } else {
        distanceLabel = getString(2131821859);
        paceLabel = getString(2131821474);
      }

      labelSpeed.setText(treadmillLabel(paceLabel));
      labelDistance.setText(distanceLabel);
      formattedPace = NumberFormatter.formatDistance(speed);
      dataDistance.setText(formattedPace);
      // This runs after the pace text is set, and it resets the speed field to a zero value again.
      applyTextColors();

      // The time field shows the seconds left to the next segment, converted to milliseconds.
      formattedPace = NumberFormatter.formatShortDuration(1000 * timeToNextSeconds);
      dataTime.setText(formattedPace);

      dataCalorie.setText(String.format(NumberFormatter.getDefaultLocale(), StringDecoder.decode("", ""),
              Float.valueOf(0.0f)));
    }
  }
}
