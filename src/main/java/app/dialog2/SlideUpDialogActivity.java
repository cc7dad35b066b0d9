/*
 * Runs an activity styled as a bottom dialog: the subclass layout is inflated into a
 * ConstraintLayout below a tappable space, and a background panel slides up while a dim layer
 * fades in. initData must run before setupContent, which uses the views it finds. Tapping the
 * space or pressing back finishes the activity with a slide-out transition. Subclasses set the
 * content's share of the height through getInitialBias and receive the inflated view in
 * findContentViews.
 */
package app.dialog2;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base2.BaseActivity;
import app.util.ViewUtils;

import running.tracker.gps.map.R;

public abstract class SlideUpDialogActivity extends BaseActivity {
    private ConstraintLayout contentLayout;
    private View spaceView;
    private View backgroundView;
    private View dimView;

    /**
     * Static accessors used by the anonymous Runnable in animateEntrance.
     */
    static View getBackgroundView(SlideUpDialogActivity slideUpDialogActivity) {
        return slideUpDialogActivity.backgroundView;
    }

    static View getDimView(SlideUpDialogActivity slideUpDialogActivity) {
        return slideUpDialogActivity.dimView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dialog_base;
    }

    @Override
    public void initData() {
        // These lookups must come before setupContent, which dereferences every field set here.
        this.contentLayout = (ConstraintLayout) findViewById(R.id.nested_scrollview);
        this.spaceView = findViewById(R.id.space_one);
        this.backgroundView = findViewById(R.id.bg_view);
        this.dimView = findViewById(R.id.black_bg_view);
    }

    @Override
    public void setupContent() {
        // The bias is applied before inflating. The content is added at index 0 with MATCH_PARENT
        // (-1) for both sizes, so it sits below any other children of contentLayout.
        setContentBias(getInitialBias());
        View viewInflate = LayoutInflater.from(this.contentLayout.getContext()).inflate(getLayoutResId(), this.contentLayout, false);
        this.contentLayout.addView(viewInflate, 0, new ConstraintLayout.LayoutParams(-1, -1));
        this.spaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlideUpDialogActivity.this.dismissWithAnimation();
            }
        });
        // The animation starts before findContentViews and onViewsReady, so subclass setup runs
        // while the panel is moving.
        animateEntrance();
        findContentViews(viewInflate);
        onViewsReady();
    }

    public abstract void findContentViews(View view);

    public abstract int getLayoutResId();

    public abstract float getInitialBias();

    public abstract void onViewsReady();

    // Splits the vertical weight between the tap-to-dismiss space and the content
    public void setContentBias(float bias) {
        try {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.spaceView.getLayoutParams();
            // Example: a bias of 0.6 gives the space a weight of 0.4 and the content 0.6. If a
            // cast fails, the exception is printed and any weight already set stays.
            layoutParams.verticalWeight = 1.0f - bias;
            this.spaceView.setLayoutParams(layoutParams);
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) this.contentLayout.getLayoutParams();
            layoutParams2.verticalWeight = bias;
            this.contentLayout.setLayoutParams(layoutParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both views start fully transparent; post defers the slide until after layout, so getHeight
     * returns the measured height.
     */
    public void animateEntrance() {
        try {
            this.backgroundView.setAlpha(0.0f);
            this.dimView.setAlpha(0.0f);
            this.backgroundView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int height = SlideUpDialogActivity.getBackgroundView(SlideUpDialogActivity.this).getHeight();
                        // Moves the panel down by its own height, then translates it back over 300
                        // ms. For example, a height of 900 at y 300 jumps to 1200 and slides back
                        // to 300, while the dim layer fades to 0.7.
                        SlideUpDialogActivity.getBackgroundView(SlideUpDialogActivity.this).setY(SlideUpDialogActivity.getBackgroundView(SlideUpDialogActivity.this).getY() + height);
                        SlideUpDialogActivity.getBackgroundView(SlideUpDialogActivity.this).setAlpha(1.0f);
                        SlideUpDialogActivity.getBackgroundView(SlideUpDialogActivity.this).animate().translationYBy(-height).setDuration(300L).start();
                        SlideUpDialogActivity.getDimView(SlideUpDialogActivity.this).animate().alpha(0.7f).setDuration(300L).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure both views are shown at their final alpha without animation.
                        SlideUpDialogActivity.getBackgroundView(SlideUpDialogActivity.this).setAlpha(1.0f);
                        SlideUpDialogActivity.getDimView(SlideUpDialogActivity.this).setAlpha(0.7f);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            this.backgroundView.setAlpha(1.0f);
            this.dimView.setAlpha(0.7f);
        }
    }

    public void dismissWithAnimation() {
        // 8 is View.GONE; the dim layer is hidden at once, then ViewUtils applies the
        // slide_out_bottom animation as the activity finishes.
        this.dimView.setVisibility(8);
        finish();
        ViewUtils.overrideTransition(this, true, 0, R.anim.slide_out_bottom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK; the key is consumed so the default back handling does not
        // finish the activity without the animation.
        if (keyCode == 4) {
            dismissWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
