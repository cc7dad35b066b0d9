/*
 * Three-step introduction screen for plans: a step counter from 0 to 2 drives applyStepUi, which
 * swaps the icon, text, button label, progress segment and the "not ready" card. Tapping the start
 * card fades and shrinks the content, advances the step after 200 ms and fades it back in; on the
 * last step the tap writes false to a setting, sets result 223 and closes. The back button, the
 * back key and the not-ready card all close the screen with a slide transition. Static helpers
 * forward to ExplanStretchActivity.launch.
 */
package running.tracker.gps.map.plan.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.base2.BaseActivity;

import app.util.SettingsStore;
import app.util.AppContexts;
import app.util.ViewUtils;

import app.util2.StringDecoder;

import java.util.ArrayList;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.ExplanStretchActivity;
import running.tracker.gps.map.plan.view.ProgressSegmentView;

public class PlanNewUserGuideActivity extends BaseActivity {

    private ImageView backView, iconView;
    private TextView contentView;
    private TextView startTextView;
    private CardView startCard, notReadyCard;
    private ProgressSegmentView progressView;

    /**
     * Current page, 0 to 2; only the delayed runnable in animateToNextStep increments it, and the
     * start card's click listener reads it.
     */
    private int step = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_new_userguide;
    }

    @Override
    public void initData() {
        backView = findViewById(R.id.back_iv);
        iconView = findViewById(R.id.icon_iv);
        progressView = findViewById(R.id.ps_progress);
        contentView = findViewById(R.id.content_tv);
        startTextView = findViewById(R.id.start_tv);
        startCard = findViewById(R.id.cv_start);
        notReadyCard = findViewById(R.id.cv_not_ready);
    }

    @Override
    public void setupContent() {
        // Moves the back button down by the status bar height so the bar does not cover it.
        AppContexts.addTopMargin(backView, AppContexts.getStatusBarHeight(this));

        progressView.setFrontColor(getResources().getColor(R.color.blue_00));

        // Three entries of 1, one for each guide step; applyStepUi later selects the entry whose
        // index equals step.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(1);
        list.add(1);
        progressView.setSegments(list);

        // Shows page 0 before any click, since step starts at 0.
        applyStepUi();

        startCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the final page, a tap finishes the guide instead of advancing.
                if (step >= 2) {
                    SettingsStore.putBoolean(PlanNewUserGuideActivity.this, StringDecoder.decode("", ""), false);
                    // The caller receives 223 as the result code; the other exits set no result.
                    setResult(223);
                    exitWithAnimation();
                } else {
                    animateToNextStep();
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitWithAnimation();
            }
        });
        notReadyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitWithAnimation();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through the same exit path so it gets the same slide animation;
        // returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitWithAnimation() {
        finish();
        // Called right after finish so the slide animations apply to this activity closing.
        ViewUtils.overrideTransition(PlanNewUserGuideActivity.this, true,
                R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Fade-out, content swap, fade-in: the three views shrink to nothing over 200 ms, a runnable
     * posted with the same 200 ms delay advances the step while they are invisible, and then they
     * grow back over another 200 ms.
     */
    private void animateToNextStep() {
        // 第一步：渐隐并缩小当前内容
        iconView.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(200)
                .start();

        contentView.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(200)
                .start();
        startCard.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(200)
                .start();
        // 第二步：动画结束后（200ms后）更新数据和UI
        startCard.postDelayed(new Runnable() {
            @Override
            public void run() {
                step++;
                applyStepUi();

                // 第三步：渐显并恢复正常尺寸
                iconView.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(200)
                        .start();

                contentView.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(200)
                        .start();

                startCard.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(200)
                        .start();
                // Starts the not-ready card from transparent so it fades in with the rest;
                // applyStepUi keeps it invisible except on step 2, so the fade is seen only there.
                notReadyCard.setAlpha(0f);
                notReadyCard.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(200)
                        .start();
            }
        }, 200);
    }

    /**
     * Sets up the page for the current step; a step value outside 0 to 2 matches no case and
     * leaves the page unchanged.
     */
    private void applyStepUi() {
        switch (step) {
            case 0:
                iconView.setImageResource(R.drawable.ic_plan_new_user_guide_1);
                contentView.setText(2131821709);
                try {
                    // The cast works only when the content view sits in a ConstraintLayout;
                    // otherwise the exception is printed and the text keeps its old anchor.
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
                    params.bottomToTop = R.id.cv_start;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startTextView.setText(2131821415);
                notReadyCard.setVisibility(View.INVISIBLE);
                progressView.selectSegment(0, 1);
                break;
            case 1:
                iconView.setImageResource(R.drawable.ic_plan_new_user_guide_2);
                contentView.setText(2131821499);

                try {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
                    params.bottomToTop = R.id.cv_start;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startTextView.setText(2131821415);
                notReadyCard.setVisibility(View.INVISIBLE);
                progressView.selectSegment(1, 1);
                break;
            case 2:
                try {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
                    // On the last page the content is anchored above the not-ready card, which
                    // becomes visible below it, rather than above the start card.
                    params.bottomToTop = R.id.cv_not_ready;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                iconView.setImageResource(R.drawable.ic_plan_new_user_guide_3);
                contentView.setText(2131821500);
                startTextView.setText(2131822024);
                notReadyCard.setVisibility(View.VISIBLE);
                progressView.selectSegment(2, 1);
                break;
        }

    }

    /**
     * Same as openExplanStretchWithFlag with plus10 false; returns whatever
     * ExplanStretchActivity.launch returns.
     */
    public static boolean openExplanStretch(Activity activity) {
        return openExplanStretchWithFlag(activity, false);
    }

    public static boolean openExplanStretchWithFlag(Activity activity, boolean plus10) {
        return ExplanStretchActivity.launch(activity, plus10);
    }
}
