/*
 * Shows a welcome screen in the onboarding flow and sends the user to the plan preview screen when
 * they tap the main button. setupContent logs the show events, then uses the same remote flag as
 * the plan screen to decide which view group, which of two icons and which button label to show.
 * Under the flag, a near-square screen check also chooses the icon. setupContent then renders the
 * fast_fun string as HTML into tvText2 and wires the main button. When BuildChecker.isValid() is
 * false, it also makes two text views open TestWorkoutActivity. Last, it applies near-square
 * margin changes and sizes tvText4 by how many words its text has.
 */
package running.tracker.gps.map.activity.guide;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.TextViewCompat;

import app.databinding.GuideWelcomeBinding;
import app.function.Function1;
import app.util.DisplayUtils;
import app.util.NewAnalyticsHelper;
import app.util.RemoteConfig;
import app.util.ViewUtils;

import app.base2.BaseActivity;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import build.BuildChecker;

import kotlin.Unit;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.TestWorkoutActivity;

public final class NewWelcomeActivity extends BaseActivity {
    public static final Starter STARTER = new Starter(null);
    /**
     * Set in getLayoutView; every access in setupContent checks it for null.
     */
    private GuideWelcomeBinding binding;

    /**
     * Main button handler: logs click_ok and opens the plan preview through its launcher.
     */
    private static final Unit onOkClicked$lambda$0(NewWelcomeActivity newWelcomeActivity, View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        NewAnalyticsHelper analyticsHelper = NewAnalyticsHelper.INSTANCE;
        analyticsHelper.logEvent(newWelcomeActivity, "newuser", "click_ok");
        GuideTailorPlanActivity.STARTER.start(newWelcomeActivity);
        return Unit.INSTANCE;
    }

    /**
     * Attached to tvText4 only when BuildChecker.isValid() is false; it opens TestWorkoutActivity
     * with nothing logged.
     */
    private static final Unit onTestWorkoutClicked$lambda$1(NewWelcomeActivity newWelcomeActivity, View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        newWelcomeActivity.startActivity(new Intent(newWelcomeActivity, TestWorkoutActivity.class));
        return Unit.INSTANCE;
    }

    /**
     * Attached to tvText1 under the same condition; it does the same as the tvText4 handler.
     */
    private static final Unit onSecondTestWorkoutClicked$lambda$2(NewWelcomeActivity newWelcomeActivity, View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        newWelcomeActivity.startActivity(new Intent(newWelcomeActivity, TestWorkoutActivity.class));
        return Unit.INSTANCE;
    }

    /**
     * Counts the whitespace-separated words in the trimmed text to choose between a single-line,
     * auto-sized layout and a wrapping one.
     */
    private final void adjustTitleLines(TextView title) {
        String text = StringsKt.trim(title.getText().toString()).toString();
        // A single word stays on one line and is auto-sized to fit.
        if (new Regex("\\s+").split(text, 0).size() <= 1) {
            // "Run" splits into one token, and an empty text also gives one (empty) token, so both
            // take this branch; "Start running" gives two tokens and skips it.
            title.setMaxLines(1);
            ViewGroup.LayoutParams lp = title.getLayoutParams();
            // Auto-size needs a bounded box to shrink into, so the height is pinned to dp_50.
            lp.height = title.getResources().getDimensionPixelSize(R.dimen.dp_50);
            title.setLayoutParams(lp);
            // Uniform auto-size in pixel units (unit 0), from 1 px up to the sp_38 dimension in
            // pixels, in 1 px steps.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title, 1, (int) title.getResources().getDimension(R.dimen.sp_38), 1, 0);
            return;
        }
        // Several words: allow any number of lines, use wrap-content height (-2) and turn
        // auto-size off (type 0), undoing the single-word settings if they were applied before.
        title.setMaxLines(Integer.MAX_VALUE);
        ViewGroup.LayoutParams lp2 = title.getLayoutParams();
        lp2.height = -2;
        title.setLayoutParams(lp2);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(title, 0);
    }

    /**
     * On near-square screens, sets three top margins: ivIcon4 to dp_20, tvText4 to dp_2 and
     * tvText2 to dp_4. Each margin is written only into ConstraintLayout params.
     */
    private final void adjustTopMargins() {
        GuideWelcomeBinding guideWelcomeBinding = this.binding;
        if (guideWelcomeBinding != null && DisplayUtils.isNearSquare(this)) {
            View ivIcon4 = guideWelcomeBinding.ivIcon4;
            ViewGroup.LayoutParams layoutParams = ivIcon4.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams2 = null;
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                layoutParams2 = (ConstraintLayout.LayoutParams) layoutParams;
            }
            ConstraintLayout.LayoutParams updatedParams = null;
            ConstraintLayout.LayoutParams lp = layoutParams2;
            if (lp != null) {
                lp.topMargin = (int) getResources().getDimension(R.dimen.dp_20);
                updatedParams = lp;
            }
            ivIcon4.setLayoutParams(updatedParams);
            View tvText4 = guideWelcomeBinding.tvText4;
            ViewGroup.LayoutParams layoutParams4 = tvText4.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams5 = null;
            if (layoutParams4 instanceof ConstraintLayout.LayoutParams) {
                layoutParams5 = (ConstraintLayout.LayoutParams) layoutParams4;
            }
            ConstraintLayout.LayoutParams updatedParams2 = null;
            ConstraintLayout.LayoutParams lp2 = layoutParams5;
            if (lp2 != null) {
                lp2.topMargin = (int) getResources().getDimension(R.dimen.dp_2);
                updatedParams2 = lp2;
            }
            tvText4.setLayoutParams(updatedParams2);
            View tvText2 = guideWelcomeBinding.tvText2;
            ViewGroup.LayoutParams layoutParams7 = tvText2.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams8 = null;
            if (layoutParams7 instanceof ConstraintLayout.LayoutParams) {
                layoutParams8 = (ConstraintLayout.LayoutParams) layoutParams7;
            }
            ConstraintLayout.LayoutParams lp3 = layoutParams8;
            if (lp3 != null) {
                lp3.topMargin = (int) getResources().getDimension(R.dimen.dp_4);
            }
            tvText2.setLayoutParams(lp3);
        }
    }

    @Override
    public void setupContent() {
        NewAnalyticsHelper analyticsHelper = NewAnalyticsHelper.INSTANCE;
        analyticsHelper.logEvent(this, "newuser", "show_welcome");
        NewAnalyticsHelper.sendCoreEvent(this, "Welcome");
        // Same remote flag that GuideTailorPlanActivity uses to choose its newer layout, so both
        // screens switch together.
        if (RemoteConfig.isFlagPEnabled(this)) {
            GuideWelcomeBinding welcomeBinding = this.binding;
            if (welcomeBinding != null) {
                // Flag on: groupA is shown, groupB is hidden, and the button reads plan_ok.
                Group groupA = welcomeBinding.groupA;
                if (groupA != null) {
                    groupA.setVisibility(0);
                }
            }
            GuideWelcomeBinding welcomeBinding2 = this.binding;
            if (welcomeBinding2 != null) {
                Group groupB = welcomeBinding2.groupB;
                if (groupB != null) {
                    groupB.setVisibility(8);
                }
            }
            // Near-square screens show ivIcon3 instead of ivIcon2; other screens do the reverse.
            if (DisplayUtils.isNearSquare(this)) {
                GuideWelcomeBinding welcomeBinding3 = this.binding;
                if (welcomeBinding3 != null) {
                    View ivIcon3 = welcomeBinding3.ivIcon3;
                    if (ivIcon3 != null) {
                        ivIcon3.setVisibility(0);
                    }
                }
                GuideWelcomeBinding welcomeBinding4 = this.binding;
                if (welcomeBinding4 != null) {
                    View ivIcon2 = welcomeBinding4.ivIcon2;
                    if (ivIcon2 != null) {
                        ivIcon2.setVisibility(8);
                    }
                }
            } else {
                GuideWelcomeBinding welcomeBinding3 = this.binding;
                if (welcomeBinding3 != null) {
                    View ivIcon3 = welcomeBinding3.ivIcon3;
                    if (ivIcon3 != null) {
                        ivIcon3.setVisibility(8);
                    }
                }
                GuideWelcomeBinding welcomeBinding4 = this.binding;
                if (welcomeBinding4 != null) {
                    View ivIcon2 = welcomeBinding4.ivIcon2;
                    if (ivIcon2 != null) {
                        ivIcon2.setVisibility(0);
                    }
                }
            }
            GuideWelcomeBinding welcomeBinding3 = this.binding;
            if (welcomeBinding3 != null) {
                TextView tvTitle = welcomeBinding3.tvTitle;
                if (tvTitle != null) {
                    tvTitle.setText(getString(R.string.plan_ok));
                }
            }
        } else {
            // Flag off: groupB is shown and groupA hidden, ivIcon2 is always shown and ivIcon3
            // hidden whatever the screen shape, and the button reads ok.
            GuideWelcomeBinding welcomeBinding = this.binding;
            if (welcomeBinding != null) {
                Group groupB = welcomeBinding.groupB;
                if (groupB != null) {
                    groupB.setVisibility(0);
                }
            }
            GuideWelcomeBinding welcomeBinding2 = this.binding;
            if (welcomeBinding2 != null) {
                Group groupA = welcomeBinding2.groupA;
                if (groupA != null) {
                    groupA.setVisibility(8);
                }
            }
            GuideWelcomeBinding welcomeBinding3 = this.binding;
            if (welcomeBinding3 != null) {
                View ivIcon3 = welcomeBinding3.ivIcon3;
                if (ivIcon3 != null) {
                    ivIcon3.setVisibility(8);
                }
            }
            GuideWelcomeBinding welcomeBinding4 = this.binding;
            if (welcomeBinding4 != null) {
                View ivIcon2 = welcomeBinding4.ivIcon2;
                if (ivIcon2 != null) {
                    ivIcon2.setVisibility(0);
                }
            }
            GuideWelcomeBinding welcomeBinding5 = this.binding;
            if (welcomeBinding5 != null) {
                TextView tvTitle = welcomeBinding5.tvTitle;
                if (tvTitle != null) {
                    tvTitle.setText(getString(R.string.ok));
                }
            }
        }
        String text2 = getString(R.string.fast_fun);
        Intrinsics.checkNotNullExpressionValue(text2, "getString(...)");
        GuideWelcomeBinding guideWelcomeBinding = this.binding;
        if (guideWelcomeBinding != null) {
            TextView tvText2 = guideWelcomeBinding.tvText2;
            if (tvText2 != null) {
                // Mode 0 is the legacy HTML parsing mode, so markup inside fast_fun is rendered as
                // styled text.
                tvText2.setText(Html.fromHtml(text2, 0));
            }
        }
        GuideWelcomeBinding guideWelcomeBinding2 = this.binding;
        if (guideWelcomeBinding2 != null) {
            AppCompatTextView tvTitle3 = guideWelcomeBinding2.tvTitle;
            if (tvTitle3 != null) {
                final NewWelcomeActivity newWelcomeActivity = this;
                Function1 function1 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return NewWelcomeActivity.onOkClicked$lambda$0(newWelcomeActivity, (View) obj);
                    }
                };
                // The main button is wired in both flag states; only its label differs.
                ViewUtils.setDebouncedClickListener$default(tvTitle3, 0, function1, 1, null);
            }
        }
        // The test entry points exist only when BuildChecker.isValid() returns false; otherwise
        // tvText4 and tvText1 get no click listener here.
        if (!BuildChecker.isValid()) {
            GuideWelcomeBinding guideWelcomeBinding3 = this.binding;
            if (guideWelcomeBinding3 != null) {
                AppCompatTextView tvText4 = guideWelcomeBinding3.tvText4;
                if (tvText4 != null) {
                    final NewWelcomeActivity newWelcomeActivity2 = this;
                    Function1 function12 = new Function1() {
                        @Override
                        public final Object invoke(Object obj) {
                            return NewWelcomeActivity.onTestWorkoutClicked$lambda$1(newWelcomeActivity2, (View) obj);
                        }
                    };
                    ViewUtils.setDebouncedClickListener$default(tvText4, 0, function12, 1, null);
                }
            }
            GuideWelcomeBinding guideWelcomeBinding4 = this.binding;
            if (guideWelcomeBinding4 != null) {
                AppCompatTextView tvText1 = guideWelcomeBinding4.tvText1;
                if (tvText1 != null) {
                    final NewWelcomeActivity newWelcomeActivity3 = this;
                    Function1 function13 = new Function1() {
                        @Override
                        public final Object invoke(Object obj) {
                            return NewWelcomeActivity.onSecondTestWorkoutClicked$lambda$2(newWelcomeActivity3, (View) obj);
                        }
                    };
                    ViewUtils.setDebouncedClickListener$default(tvText1, 0, function13, 1, null);
                }
            }
        }
        // Margin changes and line sizing run last, after the visibility and text changes above.
        adjustTopMargins();
        GuideWelcomeBinding guideWelcomeBinding5 = this.binding;
        if (guideWelcomeBinding5 != null) {
            AppCompatTextView tvText42 = guideWelcomeBinding5.tvText4;
            if (tvText42 != null) {
                adjustTitleLines(tvText42);
            }
        }
    }

    @Override
    public View getLayoutView() {
        // Stores the binding before setupContent needs it, and returns its root view.
        GuideWelcomeBinding guideWelcomeBinding = GuideWelcomeBinding.inflate(getLayoutInflater());
        this.binding = guideWelcomeBinding;
        return guideWelcomeBinding != null ? guideWelcomeBinding.getRoot() : null;
    }

    @Override
    public int getLayoutId() {
        // One layout serves both flag states; the flag only toggles views inside it.
        return R.layout.activity_guide_welcome_2;
    }

    public static final class Starter {
        public Starter(DefaultConstructorMarker x0) {
            this();
        }

        private Starter() {
        }

        /**
         * Opens this screen from any Context through an explicit Intent.
         */
        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, NewWelcomeActivity.class));
        }
    }
}
