/*
 * Shows a full-screen countdown cover. setupListeners reads a counting flag from the fragment
 * arguments, picks a starting count from the stored countdown level, and posts message 1 to a
 * WeakHandler. processMsg then decrements the count, replays the text animation and reposts itself
 * every 1200 ms until the count hits zero and the cover is hidden. Each tick is reported to an
 * optional OnCountDownListener. Once counting starts, the flag in the arguments is cleared.
 * resetCountDown, which runs when the view is destroyed, sets the count to -1 and drops pending
 * messages and the animator, so no further ticks act.
 */
package app.home;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.base2.BaseFragment;
import app.music.WeakHandler;
import app.util.AlertSettings;
import app.util.AnimationUtils2;
import app.util.ScreenUtils;
import app.util2.StringDecoder;

import running.tracker.gps.map.R;

public class CountDownCoverFragment extends BaseFragment implements WeakHandler.MessageListener {

    public static final String TAG = StringDecoder.decode("", "");

    private static final String KEY_COUNTING = StringDecoder.decode("", "");

    FrameLayout countDownLayout;
    TextView countDownText;
    FrameLayout frameLayout;

    AnimatorSet animatorSet;
    /**
     * Remaining count, decremented before it is displayed, so the first number shown is one below
     * the starting value; resetCountDown sets it to -1.
     */
    int countDown;
    WeakHandler<CountDownCoverFragment> handler;
    /**
     * Copied from the arguments under KEY_COUNTING; only when true does setupListeners start the
     * tick loop.
     */
    boolean isCountingDown;
    /**
     * True when the stored countdown level is 1 or more; levels below 1 give only a single tick
     * that hides the cover at once.
     */
    private boolean hasCountedDown;
    private OnCountDownListener listener;
    boolean useBackgroundColor;

    public interface OnCountDownListener {
        void onChanged(int n10);
    }

    public CountDownCoverFragment() {
        this.countDownLayout = null;
        this.countDownText = null;
        this.animatorSet = null;
        this.countDown = 0;
        this.isCountingDown = false;
        this.useBackgroundColor = true;
        this.handler = null;
    }


    /**
     * Both branches clear frameLayout's background; only countDownLayout differs, getting either a
     * solid color or none.
     */
    private void applyBackground() {
        if (this.useBackgroundColor) {
            this.countDownLayout.setBackgroundColor(-13882581);
            this.frameLayout.setBackground(null);
        } else {
            this.countDownLayout.setBackground(null);
            this.frameLayout.setBackground(null);
        }
    }

    private void notifyCountDown(int n10) {
        if (this.listener != null) {
            this.listener.onChanged(n10);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued ticks stops processMsg running after destruction; nulling the handler
        // makes processMsg's repost guard skip sending.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetCountDown();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_counting_down_cover;
    }


    @Override
    public void initViews() {

        this.countDownLayout = (FrameLayout) findViewByIdSafe(R.id.fl_count_down);
        this.countDownText = (TextView) findViewByIdSafe(R.id.tv_count_down);
        this.frameLayout = (FrameLayout) findViewByIdSafe(R.id.frameLayout);
        // Returning true consumes every touch on the cover, so views underneath get no input while
        // it is visible.
        this.countDownLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void setupListeners() {
        AlertSettings.setAnnounceEnabled(getHostActivity(), "", true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.isCountingDown = bundle.getBoolean(KEY_COUNTING, false);
        }
        // The handler is created before the attach check, so it exists even when this method
        // returns early.
        this.handler = new WeakHandler(this);
        if (!isFragmentAttached()) {
            return;
        }

        if (getHostActivity() != null) {
            Activity hostActivity = getHostActivity();
            TextView textView = this.countDownText;
            // The animator is built around the count text, with a size argument derived from the
            // text size through dpToPx.
            this.animatorSet = AnimationUtils2.createCountDownAnimator(textView, ScreenUtils.dpToPx(hostActivity, textView.getTextSize()));
        }

        if (this.isCountingDown && getHostActivity() != null) {
            boolean z = true;
            // Level 1 starts at 4, 2 at 7, 3 at 10, anything else at 1. For level 1 the ticks show
            // 3, 2, 1 and then 0, which hides the cover; for level 0 the first tick already
            // reaches 0.
            if (AlertSettings.getCountDownLevel(getHostActivity()) < 1) {
                z = false;
            }
            this.hasCountedDown = z;
            if (AlertSettings.getCountDownLevel(getHostActivity()) == 1) {
                this.countDown = 4;
            } else if (AlertSettings.getCountDownLevel(getHostActivity()) == 2) {
                this.countDown = 7;
            } else if (AlertSettings.getCountDownLevel(getHostActivity()) == 3) {
                this.countDown = 10;
            } else {
                this.countDown = 1;
            }
            // The first tick is sent with no delay; later ticks are delayed inside processMsg.
            this.handler.sendEmptyMessage(1);
            // Clearing the flag means a recreated view that reads the same arguments does not
            // start counting again.
            saveCountingState(false);
        }
        applyBackground();
    }

    /**
     * False both after a finished count (0) and after a reset (-1).
     */
    public boolean hasRemainingCount() {
        return this.countDown > 0;
    }

    public boolean isAlreadyCounted() {
        return this.hasCountedDown;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Reuses the existing arguments bundle or creates one. Any exception from setArguments is
     * printed, and the stored flag then stays as it was.
     */
    public void saveCountingState(boolean isCounting) {
        try {
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean(KEY_COUNTING, isCounting);
            setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnCountDownListener onCountDownListener) {
        this.listener = onCountDownListener;
    }

    /**
     * Uses -1 rather than 0 so hasRemainingCount reports false. Because the animator is cancelled,
     * stripped of listeners and nulled, any later tick skips the animation.
     */
    public void resetCountDown() {
        this.countDown = -1;
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
            this.animatorSet.removeAllListeners();
            this.animatorSet = null;
        }
        WeakHandler<CountDownCoverFragment> weakHandler = this.handler;
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void processMsg(Message message) {
        if (getHostActivity() == null) {
            return;
        }

        // Trace: count 4 becomes 3, the animation restarts and the next tick is queued 1200 ms
        // later. At 0 the cover is hidden and nothing is reposted. If the count was already 0 or
        // below, it goes negative and neither branch runs.
        if (message.what == 1) {
            String valueOf = String.valueOf(this.countDown - 1);
            this.countDown = Integer.parseInt(valueOf);
            // A still-running animation is ended first, so each tick starts the animation from its
            // beginning.
            if (this.animatorSet != null && this.animatorSet.isStarted()) {
                this.animatorSet.end();
            }
            int i2 = this.countDown;
            if (i2 == 0) {
                this.countDownLayout.setVisibility(View.GONE);
            } else if (i2 > 0) {
                if (this.animatorSet != null) {
                    this.animatorSet.start();
                }
                if (this.handler != null) {
                    this.handler.sendEmptyMessageDelayed(1, 1200);
                }
            }
            // The text and the listener are updated on every tick, including the final 0 while the
            // cover is hidden.
            this.countDownText.setText(valueOf);
            notifyCountDown(this.countDown);
        }
    }
}
