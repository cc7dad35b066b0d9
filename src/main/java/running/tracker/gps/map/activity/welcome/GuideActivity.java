/*
 * Runs a five-step onboarding flow (gender, weight, height, a loading animation, then a goal page)
 * inside one activity. Each page's layout sits in a ViewStub that is inflated the first time its
 * step is shown. The int currentStep drives everything: goNext saves the current page's input,
 * increments the step and calls the next show method, while handleBack decrements it and calls a
 * backTo method, skipping the loading step on the way back from the goal. Every transition plays
 * an AnimatorSet whose StepAnimatorListener sets the animating flag, and input is ignored while
 * that flag is true.
 */
package running.tracker.gps.map.activity.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import animation.AnimatorUtils;
import animation.Interpolators;

import app.base2.BaseActivity;
import app.event.ValueBox;
import app.guide.view.AnimationHolder;
import app.guide.view.GenderSelectHolder;
import app.guide.view.HeartDistanceHolder;
import app.guide.view.HeightPickerHolder;
import app.guide.view.NumberPickerHolder;
import app.guide.view.TitleDescHolder;
import app.guide.view.ValuePickerHolder;
import app.model.IapConfig;
import app.sync.WebLogin;
import app.util.Logger;
import app.util.NewAnalyticsHelper;
import app.util.ScaleCache;
import app.util.TemperatureStore;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.WaterGoalStore;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import window.WindowHelper;

import org.greenrobot.eventbus.ThreadMode;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.IapActivity;

/**
 * 新手引导页面：性别、体重、身高、加载、目标，各页面通过 ViewStub 按需加载
 */
public class GuideActivity extends BaseActivity {

    /** 当前步骤：0=性别 1=体重 2=身高 3=加载 4=目标 */
    private int currentStep;
    /**
     * Each page holder is built the first time its step is shown and reused afterwards, so a null
     * holder means that step has not been reached yet; the backTo methods return early on null.
     */
    private HeightPickerHolder heightPage;

    /**
     * The two title holders take turns: the step being entered writes its texts into one of them
     * and animates it in against the other, so weight uses secondaryTitle and height uses
     * primaryTitle.
     */
    private TitleDescHolder primaryTitle;
    private TitleDescHolder secondaryTitle;
    /**
     * Shown or hidden by ValueBox events; its text is changed on the goal page and set back by
     * each backTo method.
     */
    private TextView nextButton;
    private TextView pageNumText;
    private View backButton;
    /**
     * True from the start to the end of any transition set (see StepAnimatorListener); goNext, the
     * back button and the back key all do nothing while it is set.
     */
    private boolean animating;

    /**
     * Set by the first back press on the gender step; a second press while it is still true
     * finishes the activity.
     */
    private boolean exitPending;
    /**
     * Bound to the looper of the thread that constructs the activity; it only posts the delayed
     * reset of exitPending.
     */
    private Handler handler = new Handler();
    private GenderSelectHolder genderPage;
    private ValuePickerHolder weightPage;
    private AnimationHolder loadingPage;
    private HeartDistanceHolder goalPage;

    /**
     * Plain launcher with no extras; a new instance always starts at step 0 because currentStep
     * defaults to 0.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowHelper.init(this);
        WindowHelper.init(this);
        // Paired with the unregister in onDestroy, so ValueBox events only reach this activity
        // while it exists.
        EventBus.getDefault().register(this);

        // Ensure the current step's stub is inflated so required views exist.
        inflateCurrentStub();
        // showGender calls inflateCurrentStub again, but ViewStub.inflate removes the stub from
        // its parent, so the second lookup finds no stub and is skipped. It also needs
        // primaryTitle, nextButton and backButton to be assigned already.
        showGender();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueBox vb) {
        // A value of -1 makes the button INVISIBLE, so it keeps its layout space; any other value
        // shows it. Delivery is on the main thread, so the view can be changed directly.
        if (vb.value != -1) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // The back key is always consumed; during a transition the press is dropped, not queued.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!animating) {
                handleBack();
            }
            return true; // 拦截系统返回
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        // These views must be bound before any show method runs, since those methods dereference
        // them without null checks.
        primaryTitle = new TitleDescHolder(findViewById(R.id.guide_title_layout));
        secondaryTitle = new TitleDescHolder(findViewById(R.id.guide_title_layout2));
        nextButton = (TextView) findViewById(R.id.button_next);
        pageNumText = (TextView) findViewById(R.id.page_num_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void onAfterCreate() {
    }

    @Override
    public void setupContent() {
        // Calls logout on the shared WebLogin instance each time the content is set up.
        WebLogin.Companion.getInstance().logout(this);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });

        // backButton is first assigned here, and showGender sets its visibility, so this must run
        // before it.
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as onKeyDown: a tap during a transition is ignored.
                if (animating) return;
                handleBack();
            }
        });

        WaterGoalStore.refreshNotification(this);
        WelcomeUserDialogActivity.start(this, 1, 0, 0);
    }

    /**
     * 显示性别页面
     */
    private void showGender() {
        // Only called from onCreate; returning to the gender page later goes through backToGender
        // instead.
        inflateCurrentStub();
        hideAllPages();
        updatePageIndicator();

        // The first visit builds the holder from the inflated layout; any later call resets the
        // existing holder instead.
        if (genderPage == null) {
            genderPage = new GenderSelectHolder(findViewById(R.id.guide_gender_layout));
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            genderPage.reset();
        }

        genderPage.getView().setVisibility(View.VISIBLE);
        // secondaryTitle is kept transparent, so only primaryTitle, which gets the gender texts,
        // takes part in the animation.
        secondaryTitle.getView().setAlpha(0f);
        primaryTitle.setTitleText(2131821950);
        primaryTitle.setDescText(2131821088);
        // The first step has no back button: it is removed from the layout and disabled, and only
        // the back key reaches handleBack case 0.
        backButton.setVisibility(View.GONE);
        backButton.setEnabled(false);

        Animator genderAnim = genderPage.createSlideAnimation(false);
        primaryTitle.getView().setAlpha(0f);
        Animator primaryAnim = primaryTitle.createHideAnimator();
        // The title and the page animate together, and the listener holds the animating flag for
        // the whole set.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(primaryAnim, genderAnim);
        set.addListener(new StepAnimatorListener());
        set.start();
    }

    /**
     * Step 2, entered from weight. The height texts go into primaryTitle with secondaryTitle as
     * the other title argument, and the height and weight pickers are animated together by
     * NumberPickerHolder.buildEnterAnimator.
     */
    private void showHeight() {
        inflateCurrentStub();
        hideAllPages();
        updatePageIndicator();
        // The first visit builds the holder; a later one calls onShow, which is also what
        // backToHeight calls.
        if (heightPage == null) {
            heightPage = new HeightPickerHolder(findViewById(R.id.guide_height_layout));
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            heightPage.onShow();
        }
        backButton.setAlpha(1f);
        backButton.setEnabled(true);
        heightPage.getView().setVisibility(View.VISIBLE);
        primaryTitle.getView().setVisibility(View.VISIBLE);
        secondaryTitle.getView().setVisibility(View.VISIBLE);
        primaryTitle.setTitleText(2131821154);
        primaryTitle.setDescText(2131821942);

        // primaryTitle starts transparent before the enter animator runs on it.
        primaryTitle.getView().setAlpha(0f);
        nextButton.setVisibility(View.VISIBLE);

        Animator primaryAnim = TitleDescHolder.buildEnterAnimator(primaryTitle, secondaryTitle);

        backButton.setVisibility(View.VISIBLE);
        Animator bbAnim = AnimatorUtils.fadeAnimator(backButton, false, null);


        heightPage.getView().setAlpha(0.0f);
        Animator heightTitleAlphaAnim = AnimatorUtils.fadeAnimator(heightPage.getView(), false, null);
        Animator heightTitleScaleAnim = AnimatorUtils.slideInFromEnd(heightPage.getView(), 300, false, null);
        AnimatorSet titleAnim = new AnimatorSet();
        titleAnim.playTogether(heightTitleAlphaAnim, heightTitleScaleAnim);
        titleAnim.setDuration(480);
        titleAnim.setStartDelay(200);

        // sureAnim groups a scale and a fade on the next button and starts 200 ms after the set
        // does.
        Animator nextButtonAnim = AnimatorUtils.scaleAnimator(nextButton, 1.0f, 0.0f, false, null);
        Animator nextAlphaAnim = AnimatorUtils.fadeAnimator(nextButton, false, null);
        AnimatorSet sureAnim = new AnimatorSet();
        sureAnim.playTogether(nextAlphaAnim, nextButtonAnim);
        sureAnim.setStartDelay(200);

        Animator weightTitleAnim = NumberPickerHolder.buildEnterAnimator(heightPage, weightPage);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(primaryAnim, sureAnim, bbAnim, weightTitleAnim);
        // An interpolator set on an AnimatorSet is applied to each of its child animations,
        // overriding their own.
        set.setInterpolator(Interpolators.fastOutSlowInInterpolator());
        set.addListener(new StepAnimatorListener());
        set.start();

        NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
    }

    /**
     * Step 1, entered from gender. The weight texts go into secondaryTitle, the reverse of the
     * height step; the gender page runs its own fade animator while the weight page fades and
     * slides in.
     */
    private void showWeight() {
        inflateCurrentStub();
        hideAllPages();
        updatePageIndicator();
        // The first visit builds the holder; a later one, reached by going forward again from
        // gender, calls onShow on it.
        if (weightPage == null) {
            weightPage = new ValuePickerHolder(findViewById(R.id.guide_weight_layout));
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            weightPage.onShow();
        }

        backButton.setAlpha(1f);
        backButton.setEnabled(true);
        weightPage.getView().setVisibility(View.VISIBLE);
        primaryTitle.getView().setVisibility(View.VISIBLE);
        secondaryTitle.getView().setVisibility(View.VISIBLE);
        secondaryTitle.setTitleText(2131821951);
        secondaryTitle.setDescText(2131821942);

        secondaryTitle.getView().setAlpha(0f);
        nextButton.setVisibility(View.VISIBLE);

        Animator primaryAnim = TitleDescHolder.buildEnterAnimator(secondaryTitle, primaryTitle);

        backButton.setVisibility(View.VISIBLE);
        Animator bbAnim = AnimatorUtils.fadeAnimator(backButton, false, null);


        // The page starts at alpha 0, and titleAnim runs its fade and slide together for 480 ms
        // after a 200 ms delay.
        weightPage.getView().setAlpha(0.0f);
        Animator weightTitleAlphaAnim = AnimatorUtils.fadeAnimator(weightPage.getView(), false, null);
        Animator weightTitleScaleAnim = AnimatorUtils.slideInFromEnd(weightPage.getView(), 300, false, null);
        AnimatorSet titleAnim = new AnimatorSet();
        titleAnim.playTogether(weightTitleAlphaAnim, weightTitleScaleAnim);
        titleAnim.setDuration(480);
        titleAnim.setStartDelay(200);

        Animator nextButtonAnim = AnimatorUtils.scaleAnimator(nextButton, 1.0f, 0.0f, false, null);
        Animator nextAlphaAnim = AnimatorUtils.fadeAnimator(nextButton, false, null);
        AnimatorSet sureAnim = new AnimatorSet();
        sureAnim.playTogether(nextAlphaAnim, nextButtonAnim);
        sureAnim.setStartDelay(200);

        // genderPage needs no null check: this step is only reached from gender, and showGender
        // builds it in onCreate.
        Animator genderAnim = genderPage.createFadeAnimation(false);


        AnimatorSet set = new AnimatorSet();
        // All five parts start together; the delays inside titleAnim and sureAnim stagger the page
        // and the button behind the titles.
        set.playTogether(genderAnim, titleAnim, primaryAnim, sureAnim, bbAnim);
        set.setInterpolator(Interpolators.fastOutSlowInInterpolator());
        set.addListener(new StepAnimatorListener());
        set.start();

        NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
    }

    /**
     * Null-safe, because a page whose stub was never inflated has no view with that id yet.
     */
    private void hideViewById(int id) {
        View v = findViewById(id);
        if (v != null) v.setVisibility(View.GONE);
    }

    /**
     * Each stub inflates at most once: inflate removes the stub from its parent, so later lookups
     * return null and the call is skipped.
     */
    private void inflateStub(int stubId) {
        ViewStub stub = (ViewStub) findViewById(stubId);
        if (stub != null) stub.inflate();
    }



    /**
     * Always false, so finishGuide always takes the main-screen branch.
     */
    private boolean shouldSkipIap() {
        return false;
    }

    /**
     * Step 3 plays an animation and advances by itself when it ends. Both buttons are GONE here
     * and handleBack has no case 3, so neither input can leave this step.
     */
    private void showLoading() {
        inflateCurrentStub();
        hideAllPages();
        updatePageIndicator();
        // A reused holder has stop called on it before the page is shown again.
        if (loadingPage == null) {
            loadingPage = new AnimationHolder(findViewById(R.id.guide_loading_layout));
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            loadingPage.stop();
        }
        loadingPage.getView().setVisibility(View.VISIBLE);
        backButton.setAlpha(1f);
        backButton.setEnabled(true);

        // The buttons are set GONE after the alpha and enabled resets above, so they stay hidden
        // while their animators run.
        nextButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        Animator bbAnim = AnimatorUtils.fadeAnimator(backButton, false, null);

        // heightPage is set here because step 3 is only reached from the height step.
        Animator heightAnim = heightPage.createSlideInAnimator();

        loadingPage.getView().setAlpha(0.0f);
        Animator loadingTitleAlphaAnim = AnimatorUtils.fadeAnimator(loadingPage.getView(), false, null);
        Animator loadingTitleScaleAnim = AnimatorUtils.slideInFromEnd(loadingPage.getView(), 300, false, null);
        AnimatorSet titleAnim = new AnimatorSet();
        titleAnim.playTogether(loadingTitleAlphaAnim, loadingTitleScaleAnim);
        // The loading page enters in 360 ms rather than the 480 ms used by the other pages.
        titleAnim.setDuration(360);
        titleAnim.setStartDelay(200);

        Animator nextButtonAnim = AnimatorUtils.scaleAnimator(nextButton, 1.0f, 0.0f, false, null);
        Animator nextAlphaAnim = AnimatorUtils.fadeAnimator(nextButton, false, null);
        AnimatorSet sureAnim = new AnimatorSet();
        sureAnim.playTogether(nextAlphaAnim, nextButtonAnim);
        sureAnim.setStartDelay(200);


        AnimatorSet set = new AnimatorSet();
        set.playTogether(heightAnim, titleAnim, sureAnim, bbAnim);
        set.setInterpolator(Interpolators.fastOutSlowInInterpolator());
        set.addListener(new StepAnimatorListener());
        set.start();

        Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // When the animation ends, goNext runs with currentStep 3, increments it to 4 and shows
        // the goal page. If a transition is still flagged as running at that moment, goNext
        // returns without moving.
        loadingPage.playAnimation(this, new AnimationHolder.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Logger.log(GuideActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                goNext();
            }
        });

        NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
    }

    /**
     * Step 4 shows only secondaryTitle, with its title text but no description, hides
     * primaryTitle, and puts resource 2131821653 on the next button; the back paths set the button
     * back to 2131821415.
     */
    private void showGoal() {
        inflateCurrentStub();
        hideAllPages();
        updatePageIndicator();

        if (goalPage == null) {
            goalPage = new HeartDistanceHolder(findViewById(R.id.guide_goal_layout));
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            goalPage.refresh();
        }

        backButton.setAlpha(1f);
        backButton.setEnabled(true);

        goalPage.getView().setVisibility(View.VISIBLE);
        secondaryTitle.getView().setVisibility(View.VISIBLE);
        primaryTitle.getView().setVisibility(View.GONE);
        secondaryTitle.setTitleText(2131821943);
        secondaryTitle.getView().setAlpha(0.0f);
        nextButton.setVisibility(View.VISIBLE);
        // Unlike the other forward steps, the next button is also set to alpha 0 before sureAnim
        // runs.
        nextButton.setAlpha(0f);
        nextButton.setText(getString(2131821653));

        // Same argument order as the weight step, since the goal title also lives in
        // secondaryTitle.
        Animator primaryAnim = TitleDescHolder.buildEnterAnimator(secondaryTitle, primaryTitle);

        backButton.setVisibility(View.VISIBLE);
        Animator bbAnim = AnimatorUtils.fadeAnimator(backButton, false, null);


        goalPage.getView().setAlpha(0.0f);
        Animator weightTitleAlphaAnim = AnimatorUtils.fadeAnimator(goalPage.getView(), false, null);
        Animator weightTitleScaleAnim = AnimatorUtils.slideInFromEnd(goalPage.getView(), 300, false, null);
        AnimatorSet titleAnim = new AnimatorSet();
        titleAnim.playTogether( weightTitleAlphaAnim, weightTitleScaleAnim);
        titleAnim.setDuration(480);
        titleAnim.setStartDelay(200);

        Animator nextButtonAnim = AnimatorUtils.scaleAnimator(nextButton, 1.0f, 0.0f, false, null);
        Animator nextAlphaAnim = AnimatorUtils.fadeAnimator(nextButton, false, null);
        AnimatorSet sureAnim = new AnimatorSet();
        sureAnim.playTogether(nextAlphaAnim, nextButtonAnim);
        sureAnim.setStartDelay(200);


        AnimatorSet set = new AnimatorSet();
        set.playTogether(primaryAnim, sureAnim, bbAnim, titleAnim);
        set.setInterpolator(Interpolators.fastOutSlowInInterpolator());
        set.addListener(new StepAnimatorListener());
        set.start();

        NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));

    }

    /**
     * Maps back to the previous step: 1 goes to gender, 2 to weight, and 4 drops by two to height,
     * so loading is never replayed backwards. currentStep changes before each backTo method, which
     * reads it through updatePageIndicator.
     */
    private void handleBack() {
        switch (currentStep) {
            case 0:
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // Double press to exit: the first press shows a toast and opens a 3000 ms window,
                // and a second press inside it finishes. Example: presses at 0 s and 2 s exit;
                // presses at 0 s and 4 s just show the toast twice.
                if (exitPending) {
                    finish();
                } else {
                    exitPending = true;
                    Toast.makeText(this, 2131821761, Toast.LENGTH_SHORT).show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 3000L);
                }
                break;
            case 1:
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                currentStep--;
                backToGender();

                break;
            case 2:
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                currentStep--;
                backToWeight();

                break;
            case 4:
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                 // Example: 4 minus 2 gives 2, so the indicator gets 3 of 3 again, and the next
                 // goNext saves height and plays loading once more.
                 currentStep -= 2;
                backToHeight();
                break;
        }
    }

    /**
     * Reverses showHeight: the weight texts go back into secondaryTitle, the two pickers run
     * through NumberPickerHolder.buildExitAnimator, and the height page is set GONE now and again
     * when the set ends.
     */
    private void backToWeight() {

        hideAllPages();

        updatePageIndicator();

        // This return comes after the pages are hidden and the indicator is updated; handleBack
        // only calls this from step 2, which is reached through weight, so the holder is set.
        if (weightPage == null) { return; }
        weightPage.onShow();
        heightPage.getView().setVisibility(View.GONE);
        weightPage.getView().setVisibility(View.VISIBLE);
        primaryTitle.getView().setVisibility(View.GONE);
        secondaryTitle.getView().setVisibility(View.VISIBLE);
        secondaryTitle.setTitleText(2131821951);
        secondaryTitle.setDescText(2131821942);
        nextButton.setText(2131821415);

        Animator primaryAnim = TitleDescHolder.buildExitAnimator(secondaryTitle, primaryTitle);
        Animator weightTitleAnim = NumberPickerHolder.buildExitAnimator(weightPage, heightPage);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(primaryAnim, weightTitleAnim);
        set.addListener(new StepAnimatorListener());
        set.setInterpolator(Interpolators.fastOutSlowInInterpolator());
        // Both listeners are attached, and BackToWeightListener extends StepAnimatorListener, so
        // both set and clear animating with the same values.
        set.addListener(new BackToWeightListener());
        set.start();
    }

    /**
     * Keeps the step-listener flag handling and sets heightPage GONE once the set ends.
     */
    private class BackToWeightListener extends StepAnimatorListener {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            heightPage.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Returns from the goal page to height: primaryTitle takes the height texts, the height page
     * runs its own slide-out animator, and the goal page is set GONE now and again when the set
     * ends.
     */
    private void backToHeight() {

        hideAllPages();
        updatePageIndicator();
        if (heightPage == null) { return; }
        heightPage.onShow();
        // goalPage is set because step 4 is only reached through showGoal.
        goalPage.getView().setVisibility(View.GONE);
        heightPage.getView().setVisibility(View.VISIBLE);
        primaryTitle.getView().setVisibility(View.VISIBLE);
        secondaryTitle.getView().setVisibility(View.VISIBLE);
        primaryTitle.setTitleText(2131821154);
        primaryTitle.setDescText(2131821942);
        // Restores the next-button text that showGoal changed.
        nextButton.setText(2131821415);

        Animator primaryAnim = TitleDescHolder.buildExitAnimator(primaryTitle, secondaryTitle);
        Animator heightTitleAnim = heightPage.createSlideOutAnimator();

        AnimatorSet set = new AnimatorSet();
        set.playTogether(primaryAnim, heightTitleAnim);
        set.addListener(new StepAnimatorListener());
        set.setInterpolator(Interpolators.fastOutSlowInInterpolator());
        set.addListener(new BackToHeightListener());
        set.start();
    }


    /**
     * Keeps the step-listener flag handling and sets goalPage GONE once the set ends.
     */
    private class BackToHeightListener extends StepAnimatorListener {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            goalPage.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Back to step 0: the back button fades over 480 ms and is set GONE at the end, and the weight
     * page fades and slides for 360 ms after a 200 ms delay and is then set GONE. Unlike the other
     * back paths, this set has no interpolator.
     */
    private void backToGender() {
        hideAllPages();
        updatePageIndicator();
        if (genderPage == null) { return; }
        genderPage.reset();
        genderPage.getView().setVisibility(View.VISIBLE);
        primaryTitle.getView().setVisibility(View.VISIBLE);
        secondaryTitle.getView().setVisibility(View.VISIBLE);
        primaryTitle.setTitleText(2131821950);
        primaryTitle.setDescText(2131821088);
        nextButton.setText(2131821415);
        nextButton.setVisibility(View.VISIBLE);


        Animator primaryAnim = TitleDescHolder.buildExitAnimator(primaryTitle, secondaryTitle);
        Animator bbAnim = AnimatorUtils.fadeAnimator(backButton, true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                backButton.setVisibility(View.GONE);
            }
        });
        bbAnim.setDuration(480);
        Animator genderAnim = genderPage.createFadeAnimation(true);
        // weightPage is set because this is only called from step 1.
        Animator weightTitleAlphaAnim = AnimatorUtils.fadeAnimator(weightPage.getView(), true, null);
        Animator weightTitleSlideAnim = AnimatorUtils.slideInFromEnd(weightPage.getView(), 300, true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                weightPage.getView().setVisibility(View.GONE);
            }
        });
        AnimatorSet titleAnim = new AnimatorSet();
        titleAnim.playTogether( weightTitleAlphaAnim, weightTitleSlideAnim);
        titleAnim.setDuration(360);
        titleAnim.setStartDelay(200);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(genderAnim, titleAnim, primaryAnim, bbAnim);
        set.addListener(new StepAnimatorListener());
        set.start();
    }

    /**
     * Each case stores the page's input, increments currentStep and shows the next page; step 3
     * has no input to save. The step is incremented before the show call because
     * inflateCurrentStub and updatePageIndicator read it. Once the step is 5, no case matches.
     */
    private void goNext() {
        if (animating) {
            return;
        }

        switch (currentStep) {
            /** Gender */
            case 0:
                saveGender();
                currentStep++;
                showWeight();
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            /** Weight */
            case 1:
                saveWeight();
                currentStep++;
                showHeight();
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            /** Height */
            case 2:
                saveHeight();
                currentStep++;
                showLoading();
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            case 3:
                currentStep++;
                showGoal();
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            case 4:
                saveGoal();
                currentStep++;
                finishGuide();
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
        }
    }

    /**
     * Writes three values in order: the heart mode as the goal unit, the unit type, then the scale
     * with its value and unit. A NumberFormatException stops the remaining writes and is only
     * printed, while goNext still advances. This saveUnitType call runs after the one in
     * saveWeight.
     */
    private void saveGoal() {
        try {
            int gender = goalPage.getHeartMode();
            NumberFormatter.saveUserGoalUnit(this, gender);

            int unit = goalPage.getUnitType();
            float value = goalPage.getCurrentValue();
            NumberFormatter.saveUnitType(this, unit, false);
            ScaleCache.setScale(this, value, unit);
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + gender
                    + StringDecoder.decode("", "") + value + StringDecoder.decode("", "") + unit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the gender selection and only logs it; nothing is stored here.
     */
    private void saveGender() {

        String selectedGender = genderPage.getGenderValue();
        Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + selectedGender);
    }

    /**
     * Unit 0 reads the primary picker value, and any other unit uses getHeightResult; the unit is
     * saved together with the value.
     */
    private void saveHeight() {
        try {
            int unit = heightPage.getUnitValue();
            //根据单位的选择，获取不同的height
            float value = (unit == 0)
                    ? heightPage.getPrimaryValue() : heightPage.getHeightResult();
            NumberFormatter.saveHeight(this, value, unit, true);
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the source by unit as saveHeight does: 0 uses getValueIndex and any other unit uses
     * getConvertedValue. The value is stored through TemperatureStore.saveReading, then the unit
     * is also saved as the unit type.
     */
    private void saveWeight() {
        try {
            int unit = weightPage.getUnitIndex();
            //根据单位的选择，获取不同的weight
            float value = (unit == 0)
                    ? weightPage.getValueIndex() : weightPage.getConvertedValue();
            TemperatureStore.saveReading(this, unit, value);
            NumberFormatter.saveUnitType(this, unit, false);
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from goNext at step 4 after the goal is saved, with currentStep then 5. Because
     * shouldSkipIap returns false, it launches the main screen, sends an analytics event and sets
     * the slide transition. finish then removes the guide from the back stack.
     */
    public void finishGuide() {
        Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        if (shouldSkipIap()) {
            IapActivity.startIapFull(this, IapConfig.FROM_GUIDE,
                    -1, -1, true);
        } else {
            MainActivity.launchMainWithAd(this, false, true, 5);
            NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
        }
        ViewUtils.overrideTransition(this, false,
                R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    /** inflate current step's stub if needed */
    private void inflateCurrentStub() {
        // Steps 1 and 2 map to weight and height, matching goNext; any step outside 0 to 4 falls
        // back to the gender stub.
        int stubId;
        switch (currentStep) {
            case 0:
                stubId = R.id.guide_gender;
                break;
            case 1:
                stubId = R.id.guide_weight;
                break;
            case 2:
                stubId = R.id.guide_height;
                break;
            case 3:
                stubId = R.id.guide_loading;
                break;
            case 4:
                stubId = R.id.guide_goal;
                break;
            default:
                stubId = R.id.guide_gender;
                break;
        }

        inflateStub(stubId);
    }

    /** 隐藏所有页面的 content 区域（相当于 stub 未 inflated 或 gone） */
    private void hideAllPages() {
        // 使用各自在布局中定义的根 id 来隐藏该页面的 content
        hideViewById(R.id.guide_gender_layout);
        // Each id is looked up separately, so pages that were never inflated are simply skipped.
        hideViewById(R.id.guide_age_layout);
        hideViewById(R.id.guide_height_layout);
        hideViewById(R.id.guide_weight_layout);
        hideViewById(R.id.guide_loading_layout);
        hideViewById(R.id.guide_goal_layout);
    }

    /**
     * Attached to every transition set, so animating is true from the set's start to its end. An
     * AnimatorSet also calls onAnimationEnd after cancel, so the flag clears then too. Subclasses
     * call super to keep this.
     */
    class StepAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            animating = false;
        }
    }

    /** 更新页码指示器以及标题区域的可见性 */
    private void updatePageIndicator() {


            // Only steps 0 to 2 show progress: the helper gets currentStep + 1 and 3, so weight
            // (step 1) passes 2 and 3, while loading and goal hide the text.
            if (currentStep > 2) { // 只有前三页显示页码
                pageNumText.setVisibility(View.GONE);
            } else {

                pageNumText.setVisibility(View.VISIBLE);
                AppContexts.setProgressText(pageNumText, currentStep + 1, 3);
            }

            // Both titles are hidden on the loading step and shown on every other step.
            if (currentStep == 3) { // 加载页
                if (primaryTitle != null) primaryTitle.getView().setVisibility(View.GONE);
                if (secondaryTitle != null) secondaryTitle.getView().setVisibility(View.GONE);
            } else {
                if (primaryTitle != null) primaryTitle.getView().setVisibility(View.VISIBLE);
                if (secondaryTitle != null) secondaryTitle.getView().setVisibility(View.VISIBLE);
            }
            // The goal step keeps its title but hides the descriptions; every other step shows
            // them.
            if (currentStep == 4) { // 目标页
                if (primaryTitle != null) primaryTitle.getDescView().setVisibility(View.GONE);
                if (secondaryTitle != null) secondaryTitle.getDescView().setVisibility(View.GONE);
            } else {
                if (primaryTitle != null) primaryTitle.getDescView().setVisibility(View.VISIBLE);
                if (secondaryTitle != null) secondaryTitle.getDescView().setVisibility(View.VISIBLE);
            }

    }
}
