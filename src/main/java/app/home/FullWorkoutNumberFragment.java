/*
 * Full-screen workout readout with three number and label pairs and a set of controls (back,
 * setting, pause, lock, map) whose clicks are forwarded to a ControlListener supplied by the host.
 * initViews binds every view field, and setupListeners must run after it because it dereferences
 * those fields without null checks. setupListeners also swallows touches on the overlay, sets the
 * unit labels, pushes the background below the status bar and compacts the layout on near-square
 * screens. showControls, hideControls and lockControls toggle the same group of controls. Pause
 * and lock clicks change that visibility first and then notify the listener.
 */
package app.home;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base2.BaseFragment;
import app.util.DisplayUtils;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import running.tracker.gps.map.R;

public class FullWorkoutNumberFragment extends BaseFragment implements View.OnClickListener {

    ImageButton backButton;

    ImageButton settingButton;

    TextView content1Text;
    TextView content2Text;
    TextView content3Text;
    TextView number1Text;
    TextView number2Text;
    TextView number3Text;

    RelativeLayout mapLayout;
    RelativeLayout pauseLayout;
    RelativeLayout lockLayout;
    RelativeLayout bgLayout;
    /**
     * Overlay that consumes every touch and whose background colour marks the normal or locked
     * state.
     */
    RelativeLayout touchLayer;

    /**
     * Receives the control callbacks; while it is null, clicks neither notify anyone nor change
     * visibility.
     */
    private ControlListener listener;

    public interface ControlListener {
        void onBack();

        void onSetting();

        void onPause();

        void onLock();
    }

    @Override
    public void initViews() {
        content1Text = (TextView) findViewByIdSafe(R.id.content_1_tv);
        content2Text = (TextView) findViewByIdSafe(R.id.content_2_tv);
        content3Text = (TextView) findViewByIdSafe(R.id.content_3_tv);
        number1Text = (TextView) findViewByIdSafe(R.id.number_1_tv);
        number2Text = (TextView) findViewByIdSafe(R.id.number_2_tv);
        number3Text = (TextView) findViewByIdSafe(R.id.number_3_tv);
        pauseLayout = (RelativeLayout) findViewByIdSafe(R.id.pause_rl);
        lockLayout = (RelativeLayout) findViewByIdSafe(R.id.lock_rl);
        settingButton = (ImageButton) findViewByIdSafe(R.id.setting_ib);
        backButton = (ImageButton) findViewByIdSafe(R.id.ib_back);
        touchLayer= (RelativeLayout) findViewByIdSafe(R.id.relativeLayout);
        bgLayout= (RelativeLayout) findViewByIdSafe(R.id.rl_bg);
        mapLayout = (RelativeLayout) findViewByIdSafe(R.id.map_rl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fullworkout_number;
    }

    @Override
    public void setupListeners() {
        // Guards against running while detached, since getActivity and requireContext below need
        // an attached fragment.
        if (!isAdded()) {
            return;
        }

        // Returning true consumes each touch event on this layer, so touches never reach views
        // underneath it.
        touchLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        lockLayout.setOnClickListener(this);

        mapLayout.setOnClickListener(this);

        pauseLayout.setOnClickListener(this);

        settingButton.setOnClickListener(this);

        backButton.setOnClickListener(this);

        updateUnitLabels(NumberFormatter.getUnitType(getActivity()));

        // 顶部留出状态栏高度
        bgLayout.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later on the UI thread, so the fragment may have been detached
                // in the meantime.
                if (!isAdded()) {
                    return;
                }
                int statusBarHeight = 0;
                try {
                    Resources resources = getActivity().getResources();
                    // A result of 0 means the named resource was not found, and the height then
                    // stays 0.
                    int resourceId = resources.getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    if (resourceId > 0) {
                        statusBarHeight = resources.getDimensionPixelSize(resourceId);
                    }
                } catch (Exception ex) {
                    // Any lookup failure leaves statusBarHeight at 0, so the margin below is left
                    // unchanged.
                    ex.printStackTrace();
                }
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                if (lp != null) {
                    // The status bar height is added to the layout's existing top margin rather
                    // than replacing it; for example, 16 px plus a 63 px bar gives 79 px.
                    lp.topMargin += statusBarHeight;
                    bgLayout.setLayoutParams(lp);
                }
            }
        });

        // On near-square screens each number shrinks to 70% of its current pixel size (60 px
        // becomes 42 px), and the layout weights are rebalanced. The three casts assume these
        // views sit directly inside LinearLayouts.
        if (DisplayUtils.isNearSquare(requireContext())) {
            float number1TextSize = number1Text.getTextSize();
            number1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, number1TextSize * 0.7f);
            float number2TextSize = number2Text.getTextSize();
            number2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, number2TextSize * 0.7f);
            float number3TextSize = number3Text.getTextSize();
            number3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, number3TextSize * 0.7f);

            View space1View = findViewByIdSafe(R.id.space_1);
            View llNum = findViewByIdSafe(R.id.ll_num_middle);
            View btmLayout = findViewByIdSafe(R.id.cl_bottom);

            if (null != space1View) {
                LinearLayout.LayoutParams spLp = (LinearLayout.LayoutParams) space1View.getLayoutParams();
                // A smaller spacer weight and larger middle and bottom weights give the numbers
                // and the bottom block a bigger share of the height.
                spLp.weight = 0.1f;
                space1View.setLayoutParams(spLp);
            }
            if (null != llNum) {
                LinearLayout.LayoutParams llNumLp = (LinearLayout.LayoutParams) llNum.getLayoutParams();
                llNumLp.weight = 1.2f;
                llNum.setLayoutParams(llNumLp);
            }
            if (null != btmLayout) {
                LinearLayout.LayoutParams btmLp = (LinearLayout.LayoutParams) btmLayout.getLayoutParams();
                btmLp.weight = 1.2f;
                btmLayout.setLayoutParams(btmLp);
            }

        }
    }

    /**
     * Does nothing unless the pause and lock views are bound; the setting button and the darker
     * overlay colour appear only when showSetting is true.
     */
    public void showControls(boolean showSetting) {
        if (null != pauseLayout && null != lockLayout) {
            pauseLayout.setVisibility(View.VISIBLE);
            lockLayout.setVisibility(View.VISIBLE);
            mapLayout.setVisibility(View.VISIBLE);
            if (showSetting) {
                touchLayer.setBackgroundColor(getResources().getColor(R.color.color_2c2b2b));
                settingButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setListener(ControlListener listener) {
        this.listener = listener;
    }


    /**
     * Hides the setting button as well and switches the overlay to the lock colour, unlike
     * hideControls, which leaves both as they are.
     */
    void lockControls() {

        if (null != pauseLayout && null != lockLayout) {
            pauseLayout.setVisibility(View.GONE);
            lockLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.GONE);
            touchLayer.setBackgroundColor(getResources().getColor(R.color.full_workout_lock_bg));
            settingButton.setVisibility(View.GONE);
        }
    }

    void hideControls() {

        if (null != pauseLayout && null != lockLayout) {
            pauseLayout.setVisibility(View.GONE);
            lockLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.GONE);
        }
    }


    /**
     * A unit type of 0 selects one pair of label resources and any non-zero value selects the
     * other. The third label is a shared resource joined to a unit resource by decoded separator
     * strings.
     */
    public void updateUnitLabels(int unitType) {
        if (null != content2Text) {
            if (unitType != 0) {
                content2Text.setText(getString(2131821106));
            } else {
                content2Text.setText(getString(2131821859));
            }
        }

        if (null != content3Text) {
            if (unitType != 0) {
                content3Text.setText(getString(2131821451) + StringDecoder.decode("", "") + getString(2131821864) + StringDecoder.decode("", ""));
            } else {
                content3Text.setText(getString(2131821451) + StringDecoder.decode("", "") + getString(2131821863) + StringDecoder.decode("", ""));
            }

        }

    }


    /**
     * Updates all three numbers only when all three text views are bound; otherwise no text
     * changes.
     */
    public void setNumbers(String number1,String number2,String number3,String number4){
        if (null != number1Text && null != number2Text && null != number3Text) {
            number1Text.setText(number1);
            number2Text.setText(number2);
            number3Text.setText(number3);
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch checks the listener first, so with no listener a pause or lock click leaves
        // the controls visible.
        switch (view.getId()) {
            case R.id.ib_back:
                if (this.listener != null) {
                    this.listener.onBack();
                }
                break;
            case R.id.setting_ib:
                if (this.listener != null) {
                    this.listener.onSetting();
                }
                break;
            case R.id.pause_rl:
                if (this.listener != null) {
                    hideControls();
                    this.listener.onPause();
                }
                break;
            case R.id.lock_rl:
                if (this.listener != null) {
                    lockControls();
                    this.listener.onLock();
                }
                break;
            // The map control reports onBack, the same callback as the back button.
            case R.id.map_rl:

                if (this.listener != null) {
                    this.listener.onBack();
                }


                break;
        }
    }
}
