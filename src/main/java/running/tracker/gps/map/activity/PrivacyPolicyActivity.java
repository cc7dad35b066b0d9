/*
 * Shows a privacy screen with two rows. One opens the personal data page through WebPageHelper,
 * tinted with the primary color; the other opens the ad consent settings. The action bar gets a
 * title and an up arrow, and both the up arrow and the back key finish with a slide-right
 * animation. When the activity is recreated from saved state, the consent helper restores its own
 * state. Callers open the screen through start, which slides it in from the right.
 */
package running.tracker.gps.map.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import app.base2.BaseActivity;
import consent.AdsConsent;
import web.WebPageHelper;
import window.WindowHelper;
import window.WindowHelper;
import running.tracker.gps.map.R;
import app.util2.StringDecoder;
import app.util.ViewUtils;

public final class PrivacyPolicyActivity extends BaseActivity {
  /**
   * Holds the start helper; the static start below only delegates to it.
   */
  public static final PrivacyPolicyActivity.Companion Companion = new PrivacyPolicyActivity.Companion(null);

  @Override
  public void initData() {
  }

  @Override
  public boolean isFullscreenInset() {
    return true;
  }

  @Override
  public boolean isNavBarTransparent() {
    return true;
  }

  @Override
  public boolean isStatusBarTransparent() {
    return true;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_privacy_policy;
  }

  public static final void start(Activity activity) {
    Companion.start(activity);
  }

  private final void finishWithAnimation() {
    finish();
    ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
  }

  @Override
  public void setupContent() {
    // Both row listeners call static helpers with this activity captured, so the helpers take the
    // activity as a parameter.
    final PrivacyPolicyActivity activity = this;
    activity.findViewById(R.id.rl_personal_data).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        showPersonalDataDialog(activity, it);
      }
    });
    activity.findViewById(R.id.rl_personalized_ads).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        openAdsSettings(activity, it);
      }
    });
  }

  @Override
  public void onAfterCreate() {
    // The title and the up arrow are set only when the theme supplies an action bar; without one,
    // both steps are skipped.
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setTitle(2131821665);
    }
    ActionBar supportActionBar1 = getSupportActionBar();
    if (supportActionBar1 != null) {
      supportActionBar1.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // savedInstanceState is non-null only when the activity is being recreated, so consent state
    // is restored then and not on a first launch.
    if (savedInstanceState != null) {
      AdsConsent.INSTANCE.onRestoreState(this);
    }
    WindowHelper.attach(this);
    WindowHelper.attach(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 4 is KeyEvent.KEYCODE_BACK, and it finishes with the same reverse slide as the up arrow.
    if (keyCode == 4) {
      finishWithAnimation();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    // The up arrow enabled in onAfterCreate arrives here as android.R.id.home.
    if (item.getItemId() == android.R.id.home) {
      finishWithAnimation();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private static final void showPersonalDataDialog(PrivacyPolicyActivity activity, View it) {
    WebPageHelper.open(activity, activity.getString(2131820590), ContextCompat.getColor(activity, R.color.colorPrimary), StringDecoder.decode("", ""));
  }

  private static final void openAdsSettings(PrivacyPolicyActivity activity, View it) {
    AdsConsent.INSTANCE.showSettings(activity, false);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }

    /**
     * Fails at once on a null activity; otherwise it starts the screen and applies the
     * slide-in-from-right transition.
     */
    public final void start(Activity context) {
      Intrinsics.checkNotNullParameter(context, "context");
      context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
      ViewUtils.overrideTransition(context, false, R.anim.slide_in_right, R.anim.slide_out_left);
    }
  }
}
