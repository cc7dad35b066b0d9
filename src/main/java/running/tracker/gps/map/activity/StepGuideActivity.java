/*
 * Runs a slide-up dialog that guides step-counting setup: an optional goal page followed by a
 * permission page in a ViewPager. Static helpers combine remote config, the controller's enabled
 * state, stored preferences and the ACTIVITY_RECOGNITION permission to decide whether to launch it
 * in goal mode or permission-only mode. The done button advances past the goal page, then either
 * opens app settings or requests the permission; the permission result, back key and onResume can
 * dismiss it. Every dismissal sets the controller's enabled state to match whether the permission
 * is currently held.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import window.WindowHelper;

import app.dialog2.SlideUpDialogActivity;

import app.init.StepController;

import app.share2.AppUtils;

import permission.PermissionChecker;

import app.util.RemoteConfig;
import app.util.Logger;
import app.util.SettingsStore;
import app.util.ViewUtils;

import app.util2.StringDecoder;


import guide.StepGuideOneFragment;
import guide.StepGuideTwoFragment;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;

public class StepGuideActivity extends SlideUpDialogActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView pageNumText, titleText, doneButton;
    private ImageView iconView;
    private StepGuideOneFragment goalFragment;
    /**
     * Read from the launch intent; true gives two pages, false only the permission page.
     */
    private boolean showGoal;
    /**
     * True only when the permission was asked before and the checker reports it; it switches the
     * done button to opening app settings.
     */
    private boolean permissionGranted;

    /**
     * Serves a fixed fragment list, so page positions are list indices.
     */
    private static class StepPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public StepPagerAdapter(List<Fragment> fragments, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }
    }

    /**
     * Appends "/2" and colours only that suffix: for "1" the text is "1/2" and the span covers
     * indices 1 to 3.
     */
    private void setPageNumText(String startNum){
        SpannableString spannableString = new SpannableString(startNum+"/2");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0x82ffffff);
        spannableString.setSpan(colorSpan, startNum.length(),spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        pageNumText.setText(spannableString);
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Launches goal mode and returns true only when remote config allows it, counting is disabled,
     * the guide flag is unset and the result counter has reached 2.
     */
    public static boolean shouldShowResult(Activity context) {
        if (context == null) {
            return false;
        }
        if (!RemoteConfig.isAlwaysEnabled(context)) {
            return false;
        }
        if (StepController.isEnabled(context)) {
            return false;
        }
        // This returns true for a null context or below Android Q, so on older versions this
        // method never launches.
        if (shouldShowStepGuide(context)) {
            return false;
        }
        if (StepController.StepPrefs.getInt(context, "step_showresult_num", 0) >= 2) {
            launch(context, true);
            return true;
        }
        return false;
    }

    /**
     * Launches permission-only mode when counting is enabled but the permission is missing.
     */
    public static boolean shouldShowPermissionHint(Activity context) {
        if (context == null) {
            return false;
        }
        if (!StepController.isEnabled(context)) {
            return false;
        }
        if (!hasActivityPermission(context)) {
            launch(context, false);
            return true;
        }
        return false;
    }

    /**
     * Read, add one, write back; this counter feeds the threshold of 2 in shouldShowResult.
     */
    public static void incrementResultShownCount(Context context) {
        if (context == null) {
            return;
        }
        StepController.StepPrefs.putInt(context, "step_showresult_num", StepController.StepPrefs.getInt(context, "step_showresult_num", 0) + 1);
    }

    public static boolean shouldShowGoalGuide(Context context) {
        if (context == null) {
            return true;
        }
        if (!isAndroidQOrLater()) {
            return true;
        }
        // On Android Q and later the stored flag decides, defaulting to false.
        return StepController.StepPrefs.getBoolean(context, "step_setguide_goal", false);
    }

    private static boolean shouldShowStepGuide(Context context) {
        if (context == null) {
            return true;
        }
        if (!isAndroidQOrLater()) {
            return true;
        }
        // The flag is written true in onViewsReady, so once the guide has appeared it blocks
        // shouldShowResult.
        return StepController.StepPrefs.getBoolean(context, "step_show_stepguide", false);
    }

    public static boolean hasActivityPermission(Context context) {
        if (context == null) {
            return false;
        }
        if (!isAndroidQOrLater()) {
            // Before Android Q, activity recognition is not a runtime permission, so it counts as
            // held.
            return true;
        }
        return androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACTIVITY_RECOGNITION") == PackageManager.PERMISSION_GRANTED;
    }

    public static void launch(Activity activity, boolean showGoal) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, StepGuideActivity.class);
        intent.putExtra("show_goal", showGoal);
        activity.startActivity(intent);
        // Passes zero animations, suppressing the default activity transition.
        ViewUtils.overrideTransition(activity, false, 0, 0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_step_guide;
    }

    @Override
    public float getInitialBias() {
        return 0.8f;
    }

    @Override
    public void onViewsReady() {
        showGoal = getIntent().getBooleanExtra("show_goal", false);
        // The first-time flag is cleared in onRequestPermissionsResult, so this check only runs
        // after one request has completed.
        if (!SettingsStore.getBoolean(this, "step_first_time_ask_permission", true)) {
            if (PermissionChecker.get(this).check("android.permission.ACTIVITY_RECOGNITION")) {
                permissionGranted = true;
            }
        }
        pageNumText.setVisibility(showGoal ? View.VISIBLE : View.GONE);
        doneButton.setOnClickListener(this);
        List<Fragment> fragments = new ArrayList<>();
        if (showGoal) {
            goalFragment = new StepGuideOneFragment();
            fragments.add(goalFragment);
        }
        StepGuideTwoFragment permissionFragment = new StepGuideTwoFragment();
        fragments.add(permissionFragment);
        viewPager.setAdapter(new StepPagerAdapter(fragments, getSupportFragmentManager()));
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Without the goal page, the permission page is still handled as page 1
                if (!showGoal) {
                    i += 1;
                }
                switch (i) {
                    case 0:
                        iconView.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(R.string.step_goal_title);
                        titleText.setAllCaps(false);
                        doneButton.setText(R.string.ok);
                        setPageNumText(StringDecoder.decode("",""));
                        break;
                    case 1:
                        iconView.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(R.string.step_show_permission_title);
                        titleText.setAllCaps(false);
                        // Apply leads to app settings when permissionGranted; otherwise the label
                        // asks to grant the permission.
                        doneButton.setText(permissionGranted ? R.string.apply : R.string.step_ok);
                        setPageNumText(StringDecoder.decode("",""));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(listener);
        // Called by hand because ViewPager does not report the initial page, which would otherwise
        // keep its layout defaults.
        listener.onPageSelected(0);
        StepController.StepPrefs.putBoolean(this, "step_show_stepguide", true);
    }

    @Override
    public void findContentViews(View contentView) {
        viewPager = contentView.findViewById(R.id.viewpager);
        titleText = contentView.findViewById(R.id.title_tv);
        iconView = contentView.findViewById(R.id.icon_iv);
        doneButton = contentView.findViewById(R.id.done_tv);
        pageNumText = contentView.findViewById(R.id.page_num_tv);
    }

    @Override
    public void dismissWithAnimation() {
        // A granted permission enables counting and a missing one disables it; nothing is written
        // when they already agree.
        boolean hasPermission = hasActivityPermission(this);
        if (hasPermission != StepController.isEnabled(this)) {
            StepController.setEnabled(this, hasPermission);
        }
        super.dismissWithAnimation();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.done_tv) {
            // On the goal page, the selection is saved before moving to the permission page.
            if (showGoal && viewPager.getCurrentItem() == 0) {
                if (goalFragment != null) {
                    goalFragment.saveSelection();
                }
                viewPager.setCurrentItem(1, true);
            } else {
                Logger.log(this, "home_page_step", "statement_allow");
                // After one request, a repeat request may show no dialog, so settings are opened
                // instead; below Android Q neither branch acts.
                if (permissionGranted) {
                    AppUtils.openAppSettings(this);
                } else if (isAndroidQOrLater()) {
                    // Request code 99 is matched in onRequestPermissionsResult.
                    requestPermissions(new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 99);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.apply(this);
        sdk.SdkInitializer.init(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dismissWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Whatever the user chose, the request is recorded as asked and the dialog closes; only a
        // granted result is logged.
        if (requestCode == 99) {
            if (hasActivityPermission(this)) {
                Logger.log(this, "home_page_step", "system_allow");
            }
            SettingsStore.putBoolean(this, "step_first_time_ask_permission", false);
            dismissWithAnimation();
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In permission-only mode, returning from settings with the permission held closes the
        // dialog at once; goal mode stays open.
        if (!showGoal && StepGuideActivity.hasActivityPermission(this)) {
            dismissWithAnimation();
        }
    }
}
