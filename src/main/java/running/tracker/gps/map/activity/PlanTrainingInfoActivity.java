/*
 * Hosts a TrainingInfoFragment for one plan day and passes it the day, its index and a string
 * extra from the launching intent. When a day is given, the screen records where that day sits in
 * its plan, logs the visit, saves the plan type as last opened, and hides the settings icon for
 * advanced plans. The back icon and the back key both finish with a slide-right animation.
 * Activity results and permission results are handed to the fragment so that its own requests
 * complete.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import app.base2.BaseActivity;
import plan.PlanDay;
import plan.WorkoutPlanVo;
import running.tracker.gps.map.R;
import app.share.ShareText;
import app.util2.StringDecoder;
import app.training.TrainingInfoFragment;
import window.WindowHelper;
import app.util.FragmentHelper;
import app.util.Logger;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.NumberFormatter;
import app.history.LevelConfig;
import app.history.PlanUtils;

import java.util.List;

public class PlanTrainingInfoActivity extends BaseActivity {
  /**
   * Intent keys that start writes and setupContent reads back.
   */
  public static final String EXTRA_INDEX = StringDecoder.decode("", "");
  public static final String EXTRA_PLAN = StringDecoder.decode("", "");

  /**
   * Created in setupContent and null before that, which is why the two result forwarders check it.
   */
  private TrainingInfoFragment fragment;
  private ImageView backIv;
  private ImageView settingIv;

  @Override
  public void setupContent() {
    AppContexts.openTtsConfig(getApplicationContext());
    this.fragment = new TrainingInfoFragment();
    // Falls back to -1 when the caller passed no index. restorePosition saves this value unchanged
    // for plans whose type is not a valid code.
    int index = getIntent().getIntExtra(EXTRA_INDEX, -1);
    final PlanDay plan = (PlanDay) getIntent().getSerializableExtra(EXTRA_PLAN);
    Bundle arg = new Bundle();
    arg.putInt(StringDecoder.decode("", ""), index);
    arg.putSerializable(StringDecoder.decode("", ""), plan);
    // The string passed to start as its last argument goes straight into the fragment's arguments
    // without being read here.
    arg.putString(StringDecoder.decode("", ""), getIntent().getStringExtra(StringDecoder.decode("", "")));
    this.fragment.setArguments(arg);
    FragmentHelper.replaceFragment(getSupportFragmentManager(), R.id.frameLayout, this.fragment, StringDecoder.decode("", ""));
    // With no plan, the settings icon keeps whatever visibility the layout gives it, and no
    // position is stored.
    if (plan != null) {
      restorePosition(plan, index);
      Logger.log(this, StringDecoder.decode("", ""), ShareText.buildMessage(plan.getType(), plan.getWeek(), plan.getDay()));
      NumberFormatter.savePlanLastComeIn(this, plan.getType());
      // 8 and 0 are View.GONE and View.VISIBLE, so advanced plans show no settings icon.
      if (LevelConfig.isAdvanced(plan.getType())) {
        this.settingIv.setVisibility(8);
      } else {
        this.settingIv.setVisibility(0);
      }
    }
    // backIv and settingIv are assigned in initData, so initData must have run before this point
    // or these calls throw.
    this.backIv.setOnClickListener(new BackClickListener());
    // The listener keeps the plan as it was here, so it can be null when the intent carried none.
    this.settingIv.setOnClickListener(new SettingClickListener(plan));
  }

  // Stores the position of the given day inside its plan, or the passed index for plans without a valid code
  private void restorePosition(PlanDay plan, int index) {
    // A type that fails isValidCode cannot be looked up, so the caller's index is stored instead
    // of a searched position.
    if (!PlanUtils.isValidCode(plan.getType())) {
      PlanUtils.saveSetting(this, index);
      app.lorlavel.Logger.logError(StringDecoder.decode("", "") + index, StringDecoder.decode("", ""));
      return;
    }
    try {
      // Loads this plan type's day list and searches it for the same week and day. For example,
      // with days (week 1, day 1), (week 1, day 2), (week 2, day 1) and a plan at week 2 day 1,
      // the loop stops at i = 2 and 2 is saved.
      List<PlanDay> planItems = ((WorkoutPlanVo) PlanUtils.loadPlans(this).get(plan.getType())).getPlan();
      // Stays 0 when the list is null or has no match, so the first day is saved in those cases.
      int position = 0;
      if (planItems != null) {
        for (int i = 0; i < planItems.size(); i++) {
          if (planItems.get(i).getDay() == plan.getDay() && planItems.get(i).getWeek() == plan.getWeek()) {
            position = i;
            break;
          }
        }
      }
      PlanUtils.saveSetting(this, position);
      app.lorlavel.Logger.logError(StringDecoder.decode("", "") + position, StringDecoder.decode("", ""));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private class BackClickListener implements View.OnClickListener {
    BackClickListener() {
    }

    @Override
    public void onClick(View v) {
      PlanTrainingInfoActivity.this.finishWithAnimation();
    }
  }

  private class SettingClickListener implements View.OnClickListener {
    final PlanDay plan;

    SettingClickListener(PlanDay planDay) {
      this.plan = planDay;
    }

    @Override
    public void onClick(View v) {
      boolean isIntermediate;
      PlanDay planDay = this.plan;
      // Only a non-null plan with an intermediate type opens the settings in intermediate mode;
      // every other case passes false.
      if (planDay == null || !LevelConfig.isIntermediate(planDay.getType())) {
        isIntermediate = false;
      } else {
        isIntermediate = true;
      }
      NewWorkoutSettingActivity.Companion.launch(PlanTrainingInfoActivity.this, isIntermediate, false);
    }
  }

  @Override
  public void initData() {
    this.backIv = (ImageView) findViewById(R.id.back_iv);
    this.settingIv = (ImageView) findViewById(R.id.setting_iv);
  }

  public static void start(Activity act, int position, PlanDay planDay, String isLevel) {
    Intent intent = new Intent(act, PlanTrainingInfoActivity.class);
    intent.putExtra(EXTRA_INDEX, position);
    intent.putExtra(EXTRA_PLAN, planDay);
    intent.putExtra(StringDecoder.decode("", ""), isLevel);
    act.startActivity(intent);
    ViewUtils.overrideTransition(act, false, R.anim.slide_in_right, R.anim.slide_out_left);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_training_info;
  }

  /**
   * Shared by the back icon and the back key; the reversed slide is applied right after finish.
   */
  public void finishWithAnimation() {
    finish();
    ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Hands results to the fragment so that activities it starts get their responses.
    TrainingInfoFragment trainingInfoFragment = this.fragment;
    if (trainingInfoFragment != null) {
      trainingInfoFragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onCreate(Bundle arg0) {
    super.onCreate(arg0);
    WindowHelper.attach(this);
    WindowHelper.attach(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 4 is KeyEvent.KEYCODE_BACK; any other key gets the default handling.
    if (keyCode != 4) {
      return super.onKeyDown(keyCode, event);
    }
    finishWithAnimation();
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] strings, int[] ints) {
    TrainingInfoFragment trainingInfoFragment = this.fragment;
    if (trainingInfoFragment != null) {
      trainingInfoFragment.onRequestPermissionsResult(requestCode, strings, ints);
    }
  }
}
