/*
 * Shows a training session's title, level text and step list before it starts, and lets the user
 * pick outdoor or treadmill mode, toggle warm-up, open a music picker and start.
 * TrainingInfoPresenter holds these choices and performs the start, and the fragment refreshes its
 * views from the presenter after each change. A start can come from the start card, a granted
 * permission request, a permission dialog, a handler message or an activity result. The inactive
 * flag, checked through isReady and in processMsg, makes late callbacks do nothing once the view
 * is destroyed.
 */
package app.training;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WorkoutAdapter;
import app.dialog2.PermissionDialog;
import app.history.LevelConfig;
import app.map.RouteViewCallback;
import app.music.WeakHandler;
import app.presenter.TrainingInfoPresenter;
import app.share.ShareText;
import app.util.Logger;
import app.util.MusicPlayerUtils;
import app.util.PermissionSpConstant;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import java.util.ArrayList;

import plan.PlanStep;

import running.tracker.gps.map.R;
import running.tracker.gps.map.plan.activity.PlanNewUserGuideActivity;

/**
 * 介绍准备play的训练课程，包含多个运动
 */
public class TrainingInfoFragment extends PresenterFragment<TrainingInfoPresenter>
    implements View.OnClickListener, RouteViewCallback, WeakHandler.MessageListener {
  public static final String TAG = StringDecoder.decode("", "");


  private WorkoutAdapter adapter;
  /**
   * Given to the adapter in setupListeners, then passed to presenter.setSteps and
   * adapter.updateData on every resume.
   */
  ArrayList<PlanStep> workouts = new ArrayList<>();
  RecyclerView workoutRecyclerView;
  TextView outsideTv;
  TextView treadmillTv;
  TextView musicTv;
  CardView startCard;
  TextView startWithWarmUpTv;
  TextView titleTv;
  TextView levelInfoTv;
  Group treadmillGroup;
  ImageView warmUpCheckIv;
  View warmUpClickView;
  /**
   * Created in setupListeners; its messages arrive in processMsg, and onDestroyView asks it to
   * drop queued work.
   */
  private WeakHandler<TrainingInfoFragment> handler = null;
  // 如果视图已销毁，那么不要执行回调中的内容
  private boolean inactive = false;
  /**
   * onResume checks this flag, starts the workout once when it is set, and then clears it.
   */
  private boolean pendingStart = false;
  /**
   * Set when a permission dialog closes without the permission granted; on a later resume, a
   * permission that is now granted gets reported.
   */
  private boolean locationPermissionMissing = false;

  static void setLocationPermissionMissing(TrainingInfoFragment trainingInfoFragment, boolean locationPermissionMissing) {
    trainingInfoFragment.locationPermissionMissing = locationPermissionMissing;
  }

  private void onRefreshTick() {

  }

  /**
   * Gives the selection background to whichever mode label matches presenter.isTreadmill() and
   * clears the other; it expects a presenter to exist.
   */
  private void updateStartModeViews() {
    if (presenter.isTreadmill()) {
      outsideTv.setBackground(null);
      treadmillTv.setBackgroundResource(R.drawable.bg_training_info_workoutstatus_select);
    } else {
      outsideTv.setBackgroundResource(R.drawable.bg_training_info_workoutstatus_select);
      treadmillTv.setBackground(null);
    }
  }

  /**
   * Returns early without a presenter; otherwise shows the checked or unchecked box for the
   * warm-up flag.
   */
  private void updateWarmUpCheckBox() {
    if (presenter == null) {
      return;
    }
    if (presenter.isWarmUp()) {
      warmUpCheckIv.setImageResource(R.drawable.ic_list_check_box_selected);
    } else {
      warmUpCheckIv.setImageResource(R.drawable.ic_list_check_box);
    }
  }

  /**
   * inactive is set before teardown so isReady and processMsg reject anything that arrives
   * afterwards; the handler's queue is then cleared.
   */
  @Override public void onDestroyView() {
    inactive = true;
    super.onDestroyView();
    handler.removeCallbacksAndMessages(null);
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                   int[] grantResults) {
    // Only request code 1 is handled here; any other code goes to the superclass.
    if (requestCode == 1) {
      final Activity activity = getActivity();
      if (activity == null || activity.isDestroyed()) {
        return;
      }

      // If request is cancelled, the result arrays are empty.
      if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // permission was granted
        PermissionSpConstant.INSTANCE.reportPlanSuccess(getActivity());
        // After a grant, the success is reported and the workout starts right away.
        presenter.startWorkout(getActivity());
      } else {
        // When no rationale will be shown, the first dialog variant opens with no click action;
        // otherwise the second variant's click starts the workout if the fragment is still ready.
        // Both record on dismiss whether the permission is still missing.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
            StringDecoder.decode("", ""))) {
          PermissionDialog permissionDialog = new PermissionDialog(activity, true,
              StringDecoder.decode("", ""),
              true, null, null);
          try {
            // Colors for the dialog; if applying them throws, the error is printed and the dialog
            // is still shown.
            int[] icons = {1, getResources().getColor(R.color.blue_00),
                getResources().getColor(R.color.blue_00)};
            permissionDialog.setBackgroundColors(icons);
          } catch (Exception e) {
            e.printStackTrace();
          }
          permissionDialog.show();
          permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
              if (getContext() != null) {
                // Re-checks the permission on dismiss; onResume later uses this flag to report a
                // grant made in the meantime.
                locationPermissionMissing = ContextCompat.checkSelfPermission(getContext(),
                    StringDecoder.decode("", ""))
                    != PackageManager.PERMISSION_GRANTED;
              }
            }
          });
        } else {
          PermissionDialog permissionDialog = new PermissionDialog(activity, false,
              StringDecoder.decode("", ""),
              true, null, new View.OnClickListener() {
            @Override public void onClick(View v) {
              if (!isReady()) {
                return;
              }
              presenter.startWorkout(getActivity());
            }
          });
          try {
            int[] icons = {1, getResources().getColor(R.color.blue_00),
                getResources().getColor(R.color.blue_00)};
            permissionDialog.setBackgroundColors(icons);
          } catch (Exception e) {
            e.printStackTrace();
          }
          permissionDialog.show();
          permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
              if (getContext() != null) {
                locationPermissionMissing = ContextCompat.checkSelfPermission(getContext(),
                    StringDecoder.decode("", ""))
                    != PackageManager.PERMISSION_GRANTED;
              }
            }
          });
        }
      }
      // Consumes request code 1 without calling the superclass.
      return;
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override public void onResume() {
    super.onResume();
    // Skips all work once the fragment is detached or its view has been destroyed.
    if (!isReady()) {
      return;
    }
    // Reports a permission that was missing when the dialog closed but is granted now.
    if (locationPermissionMissing && getContext() != null
        && ContextCompat.checkSelfPermission(getContext(),
        StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED) {
      PermissionSpConstant.INSTANCE.reportPlanSuccess(getContext());
    }
    updateStartModeViews();
    if (pendingStart) {
      presenter.startWorkout(getActivity());
      pendingStart = false;
    }
    // Gives the step list to the presenter and then refreshes the adapter from the same list; any
    // exception is printed and the resume carries on.
    try{
      if (presenter!=null && adapter!=null && workouts!=null){
        presenter.setSteps(workouts);
        adapter.updateData(workouts);
      }
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Only looks up views; the listeners, adapter and texts are attached in setupListeners.
   */
  @Override public void initViews() {
    workoutRecyclerView = (RecyclerView) findViewByIdSafe(R.id.rv_training_list);
    outsideTv = (TextView) findViewByIdSafe(R.id.outside_tv);
    treadmillTv = (TextView) findViewByIdSafe(R.id.treadmill_tv);
    musicTv = (TextView) findViewByIdSafe(R.id.music_tv);
    startCard = (CardView) findViewByIdSafe(R.id.cv_start);
    startWithWarmUpTv = (TextView) findViewByIdSafe(R.id.start_with_warm_up);
    titleTv = (TextView) findViewByIdSafe(R.id.title_tv);
    levelInfoTv = (TextView) findViewByIdSafe(R.id.level_info_tv);
    treadmillGroup = (Group) findViewByIdSafe(R.id.treadmill_layout_group);
    warmUpCheckIv = (ImageView) findViewByIdSafe(R.id.warm_up_check_iv);
    warmUpClickView = findViewByIdSafe(R.id.warm_up_click_view);
  }

  @Override public void setupListeners() {
    // The handler and the inactive flag are reset here, so a recreated view accepts callbacks
    // again; without a context, nothing else is set up.
    handler = new WeakHandler<>(this);
    inactive = false;
    Context context = getContext();
    if (context == null) {
      return;
    }
    // Disables the start card until setLoading(false) is called.
    setLoading(true);

    adapter = new WorkoutAdapter(context, workouts);
    workoutRecyclerView.setAdapter(adapter);
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

    workoutRecyclerView.setLayoutManager(linearLayoutManager);

    treadmillTv.setOnClickListener(this);
    outsideTv.setOnClickListener(this);
    musicTv.setOnClickListener(this);
    startCard.setOnClickListener(this);
    updateStartModeViews();
    updateWarmUpCheckBox();
    // The warm-up text and checkbox share one visibility taken from presenter.hasWarmUp(); the
    // click area keeps its listener either way.
    int visible = presenter.hasWarmUp() ? View.VISIBLE : View.GONE;
    startWithWarmUpTv.setVisibility(visible);
    warmUpCheckIv.setVisibility(visible);
    warmUpClickView.setOnClickListener(this);

    treadmillGroup.setVisibility(presenter.hasTreadmillOption() ? View.VISIBLE : View.GONE);
    titleTv.setText(presenter.getTitle());
    String levelInfo = presenter.getLevelInfo();
    // An empty level string hides the level label instead of showing blank text.
    if (TextUtils.isEmpty(levelInfo)) {
      levelInfoTv.setVisibility(View.GONE);
    } else {
      levelInfoTv.setText(levelInfo);
    }
  }

  /**
   * True only while attached and before onDestroyView; the click, resume, dialog and
   * activity-result paths check it before using the presenter.
   */
  @Override public boolean isReady() {
    return isAdded() && !inactive;
  }

  /**
   * The saved state is simply the fragment arguments.
   */
  @Override public Bundle getSavedState() {
    return getArguments();
  }

  /**
   * Loading state only toggles whether the start card is enabled.
   */
  @Override public void setLoading(boolean loading) {
    startCard.setEnabled(!loading);
  }

  @Override public int getLayoutResId() {
    return R.layout.fragment_training_info;
  }

  /**
   * Called from getLayoutId in PresenterFragment; the arguments, if any, supply the title and a
   * warm-up visibility flag that defaults to true.
   */
  @Override public void initPresenter() {
    presenter = new TrainingInfoPresenter();
    presenter.setView(this);
    Bundle bundle = getArguments();
    if (bundle != null) {
      presenter.setTitle(bundle.getString(StringDecoder.decode("", "")));
      presenter.setWarmUpVisible(bundle.getBoolean(StringDecoder.decode("", ""), true));
    }
  }

  /**
   * Ignores clicks after teardown; each mode or warm-up change is followed by a matching view
   * refresh.
   */
  @Override public void onClick(View v) {
    if (!isReady()) {
      return;
    }

    switch (v.getId()) {
      case R.id.treadmill_tv:
        presenter.setTreadmill(true);
        updateStartModeViews();
        break;
      case R.id.outside_tv:
        presenter.setTreadmill(false);
        updateStartModeViews();
        break;
      case R.id.music_tv:
        Logger.log(getActivity(), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""));
        MusicPlayerUtils.showPlayerPicker(getActivity(), true, null);
        break;
      case R.id.cv_start:
        if (presenter == null) {
          return;
        }
        Logger.log(getActivity(),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""));
        // Logs the level, duration and count as one message built by ShareText before deciding how
        // to start.
        Logger.log(getActivity(), StringDecoder.decode("", ""),
            ShareText.buildMessage(presenter.getLevel(), presenter.getDuration(),
                presenter.getCount()));

        // 新用户第一步
        if (!LevelConfig.isAdvanced(presenter.getLevel()) && PlanNewUserGuideActivity.openExplanStretch(getActivity())){
            // When openExplanStretch returns true for a non-advanced level, the guide screen takes
            // over and this click starts nothing.
            return;
        }
        // 已经确定可以开始
        presenter.startWorkout(getActivity());
        break;
      case R.id.warm_up_click_view:
        if (presenter == null) {
          return;
        }
        // Flips warm-up and redraws the checkbox to match.
        presenter.setWarmUp(!presenter.isWarmUp());
        updateWarmUpCheckBox();
        break;
      default:
    }
  }

  /**
   * Message 10 starts the workout with the current activity and message 11 calls onRefreshTick;
   * other codes are ignored, as is any message arriving without an activity or after teardown.
   */
  @Override public void processMsg(Message msg) {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    if (inactive) {
      return;
    }
    switch (msg.what) {
      case 10:
        presenter.startWorkout(activity);
        break;
      case 11:
        onRefreshTick();
        break;
      default:

        break;
    }
  }

  /**
   * Results for request 12289 go to NumberFormatter.getLocationResultCode; request 222 with result
   * 223 starts the workout if the fragment is still ready. The superclass is not called.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    if (requestCode == 12289) {
      NumberFormatter.getLocationResultCode(requestCode, resultCode, data);
    } else if (requestCode == 222
        && resultCode == 223) {
      if (presenter != null && isReady()) {
        presenter.startWorkout(getActivity());
      }
    }
  }
}
