/*
 * Shows a guide overlay whose highlight view and window background are placed around a point taken
 * from another screen. newInstance stores the anchor view's center and the content view's width in
 * the fragment arguments. setupListeners reads the center back and passes it to positionHighlight,
 * which turns it into layout margins, then writes the flag that isGuideShown reads.
 * positionHighlight does nothing until initViews has looked up windowBgView.
 */
package app.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base2.BaseFragment;
import app.util.LocaleUtil;
import app.util.SettingsStore;
import app.util2.StringDecoder;

import running.tracker.gps.map.R;

/**
 * Lock guide overlay positioned around an anchor view.
 */
public class LockGuideFragment extends BaseFragment {

    private ConstraintLayout rootLayout;
    private TextView gotItText;
    private View windowBgView;
    private View lockBgView;
    private CloseListener closeListener;

    public static final String KEY_CENTER_X = StringDecoder.decode("", "");
    public static final String KEY_CENTER_Y = StringDecoder.decode("", "");
    public static final String KEY_WIDTH = StringDecoder.decode("", "");
    public static final String KEY_EXTRA = StringDecoder.decode("", "");

    /**
     * 创建带有定位参数的引导页实例。
     *
     * @param anchorView   锚点视图
     * @param contentView  整体视图
     * @return 引导页 Fragment
     */
    public static LockGuideFragment newInstance(View anchorView, View contentView) {
        // Both views must already be laid out, since unmeasured views report zero size. The center
        // is getX/getY plus half the size, and the half uses integer division, so x 100 with width
        // 41 gives 120.0.
        LockGuideFragment fragment = new LockGuideFragment();
        Bundle args = new Bundle();
        args.putFloat(KEY_CENTER_X, anchorView.getX() + anchorView.getWidth() / 2);
        args.putFloat(KEY_CENTER_Y, anchorView.getY() + anchorView.getHeight() / 2);
        args.putInt(KEY_WIDTH, contentView.getWidth());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Whether the guide has already been shown.
     */
    public static boolean isGuideShown(Context context) {
        return SettingsStore.getBoolean(context, StringDecoder.decode("", ""), false);
    }

    private void adjustTextLayout() {
        try {
            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            int width = dm.widthPixels;

            // Text is shrunk only on screens at most 480 pixels wide, or at most 720 when the
            // manufacturer matches the decoded name; every other case returns unchanged.
            if (width > 480 && !(TextUtils.equals(StringDecoder.decode("", ""), Build.MANUFACTURER.toLowerCase()) && width <= 720)) {
                return;
            }
            TextView textView0 = (TextView) findViewByIdSafe(R.id.title_tv);
            TextView textView1 = (TextView) findViewByIdSafe(R.id.content_tv);
            textView1.setIncludeFontPadding(false);
            textView0.setIncludeFontPadding(false);
            ViewGroup.MarginLayoutParams contentLp = (ViewGroup.MarginLayoutParams) textView1.getLayoutParams();

            String curLanguage = LocaleUtil.getLanguageCode(getActivity());
            // Four decoded language codes get 10sp title and 9sp content with no gap between them;
            // other languages get 11sp and 10sp with a dp_2 top margin.
            if (TextUtils.equals(StringDecoder.decode("", ""), curLanguage) || TextUtils.equals(StringDecoder.decode("", ""), curLanguage) ||
                    TextUtils.equals(StringDecoder.decode("", ""), curLanguage) || TextUtils.equals(StringDecoder.decode("", ""), curLanguage)) {
                textView0.setTextSize(10);
                textView1.setTextSize(9);
                contentLp.topMargin = 0;
            } else {
                textView0.setTextSize(11);
                textView1.setTextSize(10);
                contentLp.topMargin = (int) getActivity().getResources().getDimension(R.dimen.dp_2);
            }
            textView1.setLayoutParams(contentLp);
        } catch (Exception e) {
        }
    }

    @Override
    public void initViews() {
        rootLayout = (ConstraintLayout) findViewByIdSafe(R.id.root);
        gotItText = (TextView) findViewByIdSafe(R.id.got_it_tv);
        lockBgView = findViewByIdSafe(R.id.lock_bg_view);
        windowBgView = findViewByIdSafe(R.id.window_bg_view);
        // Deferred with post so the text adjustment runs on a later main-thread message, after
        // initViews has returned.
        windowBgView.post(new Runnable() {
            @Override
            public void run() {
                adjustTextLayout();
            }
        });
    }

    /**
     * 返回引导页布局资源 ID。
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_lock_guide;
    }

    @Override
    public void setupListeners() {
        try {
            Bundle args = getArguments();
            // Returning here also skips attaching both click listeners below.
            if (args == null) {
                return;
            }
            float y = args.getFloat(KEY_CENTER_Y);
            float x = args.getFloat(KEY_CENTER_X);
            // The arguments hold the center as x and y, but positionHighlight takes top first, so
            // y is passed first.
            positionHighlight(y, x);
            // The shown flag is written only if nothing above threw; on an exception the guide
            // asks its listener to close instead.
            SettingsStore.putBoolean(getActivity(), StringDecoder.decode("", ""), true);
        } catch (Exception e) {
            e.printStackTrace();
            if (closeListener != null) {
                closeListener.close();
            }
        }
        // An empty listener makes the root clickable, so taps on the overlay are consumed rather
        // than reaching views beneath it.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        gotItText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.close();
                }
            }
        });
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Positions the guide window and the lock highlight around the anchor point.
     */
    public void positionHighlight(float top, float left) {
        // Needs the arguments for the content width and windowBgView from initViews; otherwise
        // nothing moves.
        Bundle args = getArguments();
        if (args == null || windowBgView == null) {
            return;
        }
        try {
            int contentWidth = args.getInt(KEY_WIDTH);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) windowBgView.getLayoutParams();
            if (lp == null) {
                return;
            }
            // The window's left margin stays at 9% of the content width while the anchor lies left
            // of 91% of the width minus dp_20, and follows the anchor beyond that. With width 1000
            // and dp_20 at 40 pixels, left 500 gives 90 and left 900 gives 900 + 40 - 820 = 120;
            // at left 870 both branches give 90, so the margin never jumps.
            if (contentWidth * 0.91 - getResources().getDimension(R.dimen.dp_20) > left) {
                lp.leftMargin = (int) (contentWidth * 0.09);
            } else {
                lp.leftMargin = (int) (left + getResources().getDimension(R.dimen.dp_20) - contentWidth * 0.82);
            }
            windowBgView.setLayoutParams(lp);

            //设置高亮区域位置
            float f = getResources().getDimension(R.dimen.dp_74);
            // Half of dp_74 is subtracted from each coordinate so a square of that size is
            // centered on the anchor point; top 300 with dp_74 at 148 pixels gives a top margin of
            // 226.
            ConstraintLayout.LayoutParams lockLp = (ConstraintLayout.LayoutParams) lockBgView.getLayoutParams();
            lockLp.topMargin = (int) (top - f / 2);
            lockLp.leftMargin = (int) (left - f / 2);
            lockBgView.setLayoutParams(lockLp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface CloseListener {
        void close();
    }
}
