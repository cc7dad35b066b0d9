/*
 * Runs a slide-up dialog in one of two modes taken from the intent. Mode 1, the default, shows a
 * title and one button, and sends analytics and log events on show, click and dismiss; any other
 * mode shows a second button and both goal spacers. In mode 2 the first button opens the goal
 * progress screen, and the second opens the heart health info screen with the two int values when
 * the user's goal unit is 0. mode is set in getInitialBias, so onViewsReady and the click handlers
 * depend on that call coming first.
 */
package running.tracker.gps.map.activity.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import ads.AdHelper;

import app.util2.StringDecoder;

import app.dialog2.SlideUpDialogActivity;


import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.GoalProgressActivity;
import running.tracker.gps.map.activity.HeartHealthInfoActivity;

import app.util.Logger;
import app.util.NewAnalyticsHelper;
import app.util.ViewUtils;
import app.util.NumberFormatter;

public class WelcomeUserDialogActivity extends SlideUpDialogActivity {
    /**
     * Extra keys shared by start and by the reads in getInitialBias and onViewsReady; each is
     * decoded once when the class initialises.
     */
    private static final String MODE_KEY = StringDecoder.decode("", "");
    private static final String FIRST_VALUE_KEY = StringDecoder.decode("", "");
    private static final String SECOND_VALUE_KEY = StringDecoder.decode("", "");
    private LinearLayout okLayout;
    private LinearLayout noLayout;
    private TextView titleText;
    private TextView contentText;
    private Space welcomeComeSpace;
    private Space goalTwoSpace;
    private Space goalThreeSpace;
    private int firstValue;
    private int secondValue;
    private int mode;

    /**
     * Static accessors that the anonymous listeners use to read the private fields.
     */
    static int getMode(WelcomeUserDialogActivity welcomeUserDialogActivity) {
        return welcomeUserDialogActivity.mode;
    }

    static int getSecondValue(WelcomeUserDialogActivity welcomeUserDialogActivity) {
        return welcomeUserDialogActivity.secondValue;
    }

    static int getFirstValue(WelcomeUserDialogActivity welcomeUserDialogActivity) {
        return welcomeUserDialogActivity.firstValue;
    }

    public static void start(Activity activity, int i, int i2, int i3) {
        Intent intent = new Intent(activity, WelcomeUserDialogActivity.class);
        intent.putExtra(MODE_KEY, i);
        intent.putExtra(FIRST_VALUE_KEY, i2);
        intent.putExtra(SECOND_VALUE_KEY, i3);
        // Only mode 1 gets NEW_TASK and CLEAR_TOP, so if an instance already exists in the task,
        // the activities above it are cleared.
        if (i == 1) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
        // Zero animation resources switch off the default window transition for this start.
        ViewUtils.overrideTransition(activity, false, 0, 0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dialog_welcome_use;
    }

    // also reads the dialog mode from the intent
    @Override
    public float getInitialBias() {
        mode = getIntent().getIntExtra(MODE_KEY, 1);
        // A missing extra means mode 1; mode 1 gets a 0.66 bias and every other value gets 0.54.
        return mode == 1 ? 0.66F : 0.54F;
    }

    @Override
    public void onViewsReady() {
        firstValue = getIntent().getIntExtra(FIRST_VALUE_KEY, 0);
        secondValue = getIntent().getIntExtra(SECOND_VALUE_KEY, 0);
        // Any mode other than 1, not just 2, takes the second branch and shows both buttons.
        if (mode == 1) {
            NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            titleText.setText(getString(2131821944, getString(2131820609)));
            contentText.setText(getString(2131821945));
            noLayout.setVisibility(View.GONE);
            goalTwoSpace.setVisibility(View.GONE);
            goalThreeSpace.setVisibility(View.GONE);
            welcomeComeSpace.setVisibility(View.VISIBLE);
        }else {
            titleText.setText(getString(2131821946));
            contentText.setText(getString(2131821947));
            noLayout.setVisibility(View.VISIBLE);
            goalTwoSpace.setVisibility(View.VISIBLE);
            goalThreeSpace.setVisibility(View.VISIBLE);
            welcomeComeSpace.setVisibility(View.GONE);
        }
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1 logs the click, and dismissal runs before the mode-2 launch; modes other
                // than 1 and 2 only dismiss.
                if (getMode(WelcomeUserDialogActivity.this) == 1) {
                    Logger.log(WelcomeUserDialogActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
                dismissWithAnimation();
                if (getMode(WelcomeUserDialogActivity.this) == 2) {
                    GoalProgressActivity.start(WelcomeUserDialogActivity.this);
                }
            }
        });
        noLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getMode(WelcomeUserDialogActivity.this) == 1) {
                    Logger.log(WelcomeUserDialogActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
                dismissWithAnimation();
                if (getMode(WelcomeUserDialogActivity.this) == 2) {
                    Context context = null;
                    // The view is null-checked before its context is used. With no context, or a
                    // goal unit other than 0, the dialog is already dismissed and nothing else
                    // opens.
                    if (view != null) {
                        context = view.getContext();
                    }
                    if (context == null || NumberFormatter.getUserGoalUnit(view.getContext()) != 0) {
                        return;
                    }
                    // Passes 1 and the two values read from the intent in onViewsReady.
                    HeartHealthInfoActivity.startWithSlide(WelcomeUserDialogActivity.this, 1, getFirstValue(WelcomeUserDialogActivity.this), getSecondValue(WelcomeUserDialogActivity.this));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdHelper.init(this);
        AdHelper.init(this);
    }

    @Override
    public void findContentViews(View view) {
        okLayout = view.findViewById(R.id.ok_ll);
        noLayout = view.findViewById(R.id.no_ll);
        titleText = view.findViewById(R.id.title_tv);
        contentText = view.findViewById(R.id.content_tv);
        goalTwoSpace = view.findViewById(R.id.goal_two_space);
        goalThreeSpace = view.findViewById(R.id.goal_three_space);
        welcomeComeSpace = view.findViewById(R.id.welcome_come_space);
    }

    /**
     * Both buttons end here, so in mode 1 each dismissal through this method reports the core
     * event after the base class dismissal starts.
     */
    @Override
    public void dismissWithAnimation() {
        super.dismissWithAnimation();
        if (mode == 1) {
            NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
        }
    }
}
