/*
 * Activity presented as a bottom-sheet dialog over a dimmed mask. initView binds the shared
 * layout's sheet, mask, close area and content slot. initData then sets the vertical position,
 * inflates the subclass layout into the slot, wires the close area, starts the enter animation,
 * and calls findContentViews before onContentReady. Tapping the close area and pressing back both
 * go through dismiss.
 */
package running.tracker.gps.map.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import running.tracker.gps.map.R;
import running.tracker.gps.map.base.BaseActivity;
import app.util.ScreenUtils;
import running.tracker.gps.map.utils.NumberFormatUtils;

public abstract class BaseDialogActivity extends BaseActivity {

    /**
     * 根据屏幕宽高比调整dialog的比例
     */
    public static float getDialogRatio(Context context, float defaultPercent) {
        float screenWidth = ScreenUtils.getScreenWidth(context);
        float screenHeight = ScreenUtils.getScreenHeight(context);
        float screenRatio = screenWidth / screenHeight;

        // Screens 480 px wide or narrower get a fixed bump of 0.15 over the default.
        if (screenWidth <= 480) {
            return defaultPercent + 0.15f;
        } else {
            float ratio;
            float factor = (float) 0.462;
            // Example: 1080x2160 gives 0.5 / 0.462 * 0.8 ≈ 0.866, which the clamps keep within
            // [defaultPercent, 0.92]. The lower clamp runs last, so a default above 0.92 is
            // returned unchanged.
            ratio = screenRatio / factor * defaultPercent;

            if (ratio > 0.92f) {
                ratio = 0.92f;
            }

            if (ratio < defaultPercent) {
                ratio = defaultPercent;
            }

            return ratio;
        }

    }

    /**
     * Slides up from below on entry; maskView fades to 0.7 alpha behind it.
     */
    private View sheetView;
    private View maskView;

    /**
     * Slot that receives the subclass content view; closeArea is the tappable space left above or
     * below it.
     */
    private ConstraintLayout contentLayout;
    private View closeArea;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_dialog;
    }


    @Override
    public void initView() {

        contentLayout = (ConstraintLayout) findViewById(R.id.cl_content);

        closeArea = findViewById(R.id.v_mask);

        sheetView = findViewById(R.id.layout_sheet);
        maskView = findViewById(R.id.ll_mask);
    }

    @Override
    public void initData() {


        setVerticalBias(getContentBias());
        //添加子类的View
        View contentView = LayoutInflater.from(contentLayout.getContext()).inflate(getContentLayoutId(), contentLayout, false);
        contentLayout.addView(contentView, 0, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));

        closeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        startEnterAnimation();


        // The subclass finds its views only after the view is attached and the animation is
        // posted, and onContentReady runs last.
        findContentViews(contentView);

        onContentReady();

    }


    @Override
    public void setListeners() {
        NumberFormatUtils.setupStatusBar(this, false);
    }


    /**
     * 设置dialog出现的位置
     */
    public void setVerticalBias(float bias) {
        try {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) closeArea.getLayoutParams();
            // The close area and content get complementary biases, for example a bias of 0.3 puts
            // the content at 0.3 and the close area at 0.7. Non-constraint params throw and are
            // caught, leaving positions unchanged.
            layoutParams.verticalBias = 1 - bias;
            closeArea.setLayoutParams(layoutParams);


            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams2.verticalBias = bias;
            contentLayout.setLayoutParams(layoutParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 消失
     */
    public void dismiss() {
        // The mask is hidden at once so it does not linger while the dismiss animation plays on
        // exit.
        maskView.setVisibility(View.GONE);
        finish();
        overridePendingTransition(0, R.anim.anim_dialog_dismiss);
    }


    public void startEnterAnimation() {
        try {
            sheetView.setAlpha(0);
            maskView.setAlpha(0);
            // Posted so the sheet has been laid out and has a real height. For a height of 600 the
            // sheet is moved 600 px down and then slides back over 300 ms. If this fails, both
            // views are simply made visible at their final alpha.
            sheetView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int height = sheetView.getHeight();
                        sheetView.setY(height + sheetView.getY());
                        sheetView.setAlpha(1);
                        sheetView.animate().translationYBy(-height).setDuration(300).start();
                        maskView.animate().alpha(0.7f).setDuration(300).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        sheetView.setAlpha(1);
                        maskView.setAlpha(0.7f);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            sheetView.setAlpha(1);
            maskView.setAlpha(0.7f);
        }
    }

    /**
     * 对话框出现的高度
     */
    public abstract float getContentBias();

    /**
     * 布局的layout id
     */
    public abstract int getContentLayoutId();

    /**
     * 当contentView创建好了
     */
    public abstract void onContentReady();

    /**
     * 在contentView中找到对应控件
     */
    public abstract void findContentViews(View contentView);


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through dismiss so it gets the same exit animation as a tap outside.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
