/*
 * Lets the user choose between two gender rows and animates the rows in and out. initViews wires
 * both rows to onGenderClicked, records the screen width and applies the stored gender.
 * selectGender stores a 0 or 1 choice, restyles text and icons, and posts a ValueBox event on the
 * default EventBus. The two animation factories return unstarted ValueAnimators that move the rows
 * through translationX and alpha, eased by BezierInterpolator, and getGenderValue maps isMale to
 * one of two decoded strings.
 */
package app.guide.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.util.ScreenUtils;
import app.util.NumberFormatter;

import app.event.ValueBox;

import app.util2.StringDecoder;

import holder.BaseHolder;

import running.tracker.gps.map.R;

public class GenderSelectHolder extends BaseHolder {
    /**
     * Read in initViews; the slide and fade animations capture it as the off-screen distance, so
     * they should be created after initViews has run.
     */
    private int screenWidth;
    private ConstraintLayout maleLayout;
    private ConstraintLayout femaleLayout;
    private ImageView femaleIcon;
    private ImageView maleIcon;

    boolean isMale;
    private TextView femaleText;
    private TextView maleText;
    public GenderSelectHolder(View mRootView) {
        super(mRootView);
    }

    @Override
    protected void bindViews() {
        maleLayout = (ConstraintLayout) rootView.findViewById(R.id.male_ll);
        femaleLayout = (ConstraintLayout) rootView.findViewById(R.id.female_ll);
        femaleIcon = (ImageView) rootView.findViewById(R.id.female_iv);
        maleIcon = (ImageView) rootView.findViewById(R.id.male_iv);
        femaleText = (TextView) rootView.findViewById(R.id.female_tv);
        maleText = (TextView) rootView.findViewById(R.id.male_tv);
    }

    @Override
    protected void initViews() {
        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderClicked(v);
            }
        });
        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderClicked(v);
            }
        });
        screenWidth = ScreenUtils.getScreenWidth(context);
        selectGender(NumberFormatter.getGender(context));
    }

    /**
     * Gender 0 highlights the female row and 1 the male row; -1 is not saved, and any other value
     * leaves the views as they are. Once a context exists, the ValueBox event is posted for every
     * value, and isMale is set even when there is no context.
     */
    private void selectGender(int gender) {
        this.isMale = (gender == 1);
        if (context == null) {
            return;
        }
        if (gender != -1) {
            NumberFormatter.saveGender(context, gender);
        }
        // The unselected row's icon is this wrapped and tinted empty oval, while the selected row
        // gets the green hook.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.empty_oval));
        DrawableCompat.setTint(drawable, 1029365113);
        if (gender == 0) {
            this.femaleText.setTextColor(context.getResources().getColor(R.color.green_5a));
            this.maleText.setTextColor(Color.WHITE);
            this.femaleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            this.maleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            this.maleIcon.setImageDrawable(drawable);
            this.femaleIcon.setImageResource(R.drawable.ic_hook_green);
        }
        if (gender == 1) {
            this.maleText.setTextColor(context.getResources().getColor(R.color.green_5a));
            this.femaleText.setTextColor(Color.WHITE);
            this.femaleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            this.maleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            this.maleIcon.setImageResource(R.drawable.ic_hook_green);
            this.femaleIcon.setImageDrawable(drawable);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new ValueBox(gender));
    }

    public void reset() {
    }

    /**
     * Animates a value from 0 to 760 over 760 ms. While it goes from 120 to 720 the male row
     * slides in from one screen width to 0; the female row trails by 40, moving over 160 to 760.
     * Below 120 nothing moves, and reverse swaps the ends.
     */
    public Animator createSlideAnimation(boolean reverse) {
        float start = 0;
        float end = 760;
        if (reverse) {
            start = 760;
            end = 0;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (value < 120)
                    return;
                if (value >= 120 && value <= 720) {
                    // Example: value 420 gives f = 1 - 300/600 = 0.5, so the male row sits half a
                    // screen width to the right.
                    float f = 1 - (value - 120) / 600;
                    maleLayout.setTranslationX(screenWidth * f);
                    maleLayout.setAlpha(1);
                }
                if (value > 720) {
                    maleLayout.setTranslationX(0);
                    maleLayout.setAlpha(1);
                }
                if (value >= 160 && value <= 760) {
                    float f = 1 - (value - 160) / 600;
                    femaleLayout.setTranslationX(screenWidth * f);
                    femaleLayout.setAlpha(1);
                }
                if (value > 760) {
                    femaleLayout.setTranslationX(0);
                    femaleLayout.setAlpha(1);
                }
            }
        });
        animator.addListener(new NoOpAnimatorListener() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.setInterpolator(new BezierInterpolator());
        animator.setDuration(760);
        return animator;
    }

    /**
     * Slides both rows out to the left over 640 ms. The male row moves one screen width and fades
     * over 0 to 600; the female row starts 40 later, moving 536 px and fading over 40 to 640.
     */
    public Animator createFadeAnimation(boolean reverse) {
        final ConstraintLayout female = femaleLayout;
        final ConstraintLayout male = maleLayout;
        final int offset = -this.screenWidth;
        ValueAnimator animator = ValueAnimator.ofFloat(reverse ? 640f : 0f, reverse ? 0f : 640f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                if (((Float) animation.getAnimatedValue()).floatValue() > 640f) {
                    female.setAlpha(0f);
                }
                if (((Float) animation.getAnimatedValue()).floatValue() <= 600f) {
                    float progress = ((Float) animation.getAnimatedValue()).floatValue() / 600f;
                    male.setTranslationX(((float) offset) * progress);
                    male.setAlpha(1f - progress);
                }
                if (((Float) animation.getAnimatedValue()).floatValue() >= 40f
                        && ((Float) animation.getAnimatedValue()).floatValue() <= 640f) {
                    float progress = (((Float) animation.getAnimatedValue()).floatValue() - 40f) / 600f;
                    female.setTranslationX(-536f * progress);
                    // Alpha falls 1.2 times faster than the movement and reaches zero at progress
                    // 0.83 (value 540); for example, value 340 gives progress 0.5, translation
                    // -268 and alpha 0.4.
                    female.setAlpha((float) Math.max(1.0 - progress * 1.2, Double.MIN_VALUE));
                }
            }
        });
        animator.addListener(new NoOpAnimatorListener() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.setInterpolator(new BezierInterpolator());
        animator.setDuration(640);
        return animator;
    }

    public String getGenderValue() {
        if (this.isMale) {
            return StringDecoder.decode("", "");
        }
        return StringDecoder.decode("", "");
    }

    /**
     * Only the two row ids are handled, and clicks arriving with no context are ignored.
     */
    public void onGenderClicked(View view) {
        if (context == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.female_ll:
                selectGender(0);
                break;
            case R.id.male_ll:
                selectGender(1);
                break;
        }
    }

    static class NoOpAnimatorListener extends AnimatorListenerAdapter {
        private NoOpAnimatorListener() {
            super();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }

    // Cubic Bezier easing with control points (0.4, 0) and (0.2, 1); the curve parameter is found by
    // stepping forward in 4096 steps from the last position found.
    static class BezierInterpolator implements Interpolator {
        /**
         * The x values of the control points drive the search in getInterpolation, and the y
         * values give the output.
         */
        public BezierInterpolator() {
            super();
            this.firstControl.x = 0.4f;
            this.firstControl.y = 0f;
            this.secondControl.x = 0.2f;
            this.secondControl.y = 1f;
        }

        private final PointF firstControl = new PointF();

        /**
         * Evaluates one coordinate of a cubic Bezier running from 0 to 1: 3(1-t)^2 t p1 + 3(1-t)
         * t^2 p2 + t^3. The start-point term is multiplied by Double.MIN_VALUE and contributes
         * nothing measurable.
         */
        private double bezier(double t, double p1, double p2) {
            double inverse = 1.0 - t;
            double tSquared = t * t;
            double inverseSquared = inverse * inverse;
            return inverse * 3.0 * tSquared * p2
                    + (3.0 * inverseSquared * t * p1 + inverseSquared * inverse * Double.MIN_VALUE)
                    + tSquared * t * 1.0;
        }

        private final PointF secondControl = new PointF();
        /**
         * The search resumes from here, so inputs must not decrease between calls until an output
         * above 0.999 resets it to 0; a smaller input just returns the point at lastIndex.
         */
        private int lastIndex = 0;

        @Override
        public final float getInterpolation(float input) {
            int index = lastIndex;
            float t = input;
            // Finds the first of 4096 steps whose x reaches the input; if none does, t stays at
            // 4095/4096.
            while (index < 4096) {
                t = (1f * ((float) index)) / 4096f;
                if (bezier(t, firstControl.x, secondControl.x) >= input) {
                    lastIndex = index;
                    break;
                }

                ++index;
            }

            double result = bezier(t, firstControl.y, secondControl.y);
            // Snaps the end to exactly 1 and rewinds the search so a later run starts from the
            // beginning.
            if (result > 0.999) {
                lastIndex = 0;
                result = 1.0;
            }

            return (float) result;
        }
    }
}
