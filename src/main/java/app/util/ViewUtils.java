/*
 * Groups static helpers for Android views, activities and fragments: margin tweaks near the screen
 * bottom, keyboard focus, system bar and cutout handling, transition overrides, text overflow
 * checks, typeface and ellipsize setup, debounced clicks, decimal formatting and locale-aware case
 * conversion. The class holds no fields, so each call depends only on its arguments and the
 * platform objects it touches. Methods whose names end in $default take a bit mask choosing which
 * parameters fall back to defaults, then delegate to the full overload.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.base2.BaseFragment;
import app.util2.StringDecoder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import kotlin.Unit;

import running.tracker.gps.map.views.FontCache;

import kotlin.jvm.functions.Function1;

public final class ViewUtils {
    public static final void adjustMarginNearBottom(final View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // OneShotPreDrawListener runs the check once, just before the next draw, when the view has
        // been laid out so its position and height are known; each call therefore halves the
        // margin at most once.
        OneShotPreDrawListener.add(view, new Runnable() {
            @Override
            public final void run() {
                // 获取 View 的起始位置（Y 轴）
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int viewTop = location[1];

                // 获取 View 的高度
                int viewHeight = view.getHeight();

                // 获取屏幕高度
                int screenHeight = view.getContext().getResources().getDisplayMetrics().heightPixels;

                // 判断 View 是否接近屏幕底部（这里假设 "接近底部" 为剩余空间不足 View 高度的一半）
                if (screenHeight - viewTop < viewHeight / 2) {
                    // 设置 margin 为原来的一半
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Example: screen 2000 px, view top 1950 and height 200 give 50 < 100, so a
                    // top margin of 40 becomes 20; at top 1700 the space is 300 and the margin
                    // stays. Layouts without margin params are left alone.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                        marginParams.topMargin /= 2;
                        view.setLayoutParams(marginParams);
                    }
                }
            }
        });
    }

    public static final void focusAndShowKeyboard(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<this>");

        editText.requestFocus();

        CharSequence text = editText.getText();
        if (text != null) {
            // Puts the cursor after the last character so typing continues at the end.
            editText.setSelection(text.length());
        }

        // The service name and the null-check message are decoded strings; a null service fails
        // the check before the cast.
        Object systemService = editText.getContext().getSystemService(StringDecoder.decode("", ""));
        Intrinsics.checkNotNull(systemService, StringDecoder.decode("", ""));
        InputMethodManager imm = (InputMethodManager) systemService;
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static final String formatFloat(float number, int scale) {
        // The float is widened to double first, so its exact binary value is rounded: 0.1f becomes
        // 0.100000001490116… and with scale 2 yields "0.10".
        return formatDouble(number, scale);
    }

    public static final String formatDouble(double number, int scale) {
        try {
            // new BigDecimal(double) keeps the exact binary value, so 2.675 (really 2.67499…) with
            // scale 2 gives "2.67", while 2.5 with scale 0 gives "3"; NaN or infinity makes the
            // constructor throw and the decoded fallback string is returned.
            String value = new BigDecimal(number).setScale(scale, RoundingMode.HALF_UP).toString();
            Intrinsics.checkNotNull(value);
            return value;
        } catch (Exception e) {
            return StringDecoder.decode("", "");
        }
    }

    public static final void hideStatusBars(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");

        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(
                activity.getWindow(),
                activity.getWindow().getDecorView()
        );
        Intrinsics.checkNotNullExpressionValue(controller, StringDecoder.decode("", ""));

        // Swiping from an edge shows the bars temporarily, and they hide again on their own.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // systemBars() covers both the status and navigation bars, so both are hidden.
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    public static final void enableEdgeToEdge(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        SystemBarStyler2.applySystemBarStyles(activity.getWindow(), SystemBarStyle.auto(0, 0), SystemBarStyle.auto(0, 0));
    }

    public static final boolean isActivityAlive(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");

        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static final boolean isUnavailable(BaseFragment baseFragment) {
        Intrinsics.checkNotNullParameter(baseFragment, "<this>");

        Activity activity = baseFragment.getActivity();
        if (activity == null) {
            return true;
        }

        // Available only when the fragment is added, not detached, not being removed, and its
        // activity is neither finishing nor destroyed; any one failing condition makes it
        // unavailable.
        return (!baseFragment.isRemoving() && !baseFragment.isDetached() && baseFragment.isAdded() && !activity.isFinishing() && !activity.isDestroyed()) ? false : true;
    }

    public static final boolean isTextOverflowing(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        String text = textView.getText().toString();
        TextPaint paint = textView.getPaint();
        // Inner width excludes horizontal padding; a view not yet measured has width 0 and is
        // reported as not overflowing.
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        if (width <= 0) {
            return false;
        }

        // The text is laid out with the view's own paint, alignment, spacing and padding flag, but
        // without its maxLines or ellipsize, so the full wrapped height is measured.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build();

        Intrinsics.checkNotNullExpressionValue(layout, StringDecoder.decode("", ""));

        // Example: inner height 100 px and three wrapped lines of 40 px give 120 > 100, so
        // overflow is reported; an exact fit is not overflow.
        return layout.getHeight() > (textView.getHeight() - textView.getPaddingTop() - textView.getPaddingBottom());
    }

    public static final void allowDisplayCutout(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        try {
            // Cutout mode exists from API 28; on older versions nothing changes.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                android.view.WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                // 1 is the platform's short-edges cutout mode, letting the window extend into the
                // cutout area on the short screen edges.
                layoutParams.layoutInDisplayCutoutMode = 1;
                activity.getWindow().setAttributes(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void overrideTransition(Activity activity, boolean isClose, int enterAnim, int exitAnim) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // From API 34 the transition is registered per open or close type and persists for the
        // activity; earlier versions use overridePendingTransition, which only affects the next
        // transition and must follow startActivity or finish.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            activity.overrideActivityTransition(isClose ? android.app.Activity.OVERRIDE_TRANSITION_CLOSE : android.app.Activity.OVERRIDE_TRANSITION_OPEN, enterAnim, exitAnim);
        } else {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public static final void applyBoldTypeface(TextView textView, boolean bold) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        // Passing false returns without resetting anything, so an earlier bold setting stays.
        if (!bold) {
            return;
        }

        textView.setTypeface(FontCache.getInstance().getMediumSans());
        textView.getPaint().setFakeBoldText(true);
    }

    public static void setDebouncedClickListener$default(View view, int intervalMillis, Function1<? super View, Unit> listener, int mask, Object marker) {
        // Bit 1 of mask replaces intervalMillis with the 600 ms default; marker is ignored.
        if ((mask & 1) != 0) {
            intervalMillis = 600;
        }
        setDebouncedClickListener(view, intervalMillis, listener);
    }

    public static final void setDebouncedClickListener(View view, Function1<? super View, Unit> listener) {
        setDebouncedClickListener(view, 600, listener);
    }

    public static final void setDebouncedClickListener(
            final View view,
            int intervalMillis,
            final Function1<? super View, Unit> listener
    ) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(listener, "listener");

        // Replaces any click listener already set on the view; clicks that reach onThrottledClick
        // are passed to listener, and which clicks reach it is decided by DebouncedClickListener
        // using intervalMillis.
        view.setOnClickListener(new DebouncedClickListener(intervalMillis) {
            @Override
            public void onThrottledClick(View clickedView) {
                Intrinsics.checkNotNullParameter(clickedView, StringDecoder.decode("", ""));
                ((Function1) listener).invoke(clickedView);
            }
        });
    }

    public static void setEllipsizeMode$default(TextView textView, boolean singleLine, int maxLines, TextUtils.TruncateAt truncateAt, int mask, Object marker) {
        // Bit 2 resets maxLines to Integer.MAX_VALUE and bit 4 resets truncateAt to END; mask 6
        // applies both, mask 0 keeps the caller's values.
        if ((mask & 2) != 0) {
            maxLines = Integer.MAX_VALUE;
        }
        if ((mask & 4) != 0) {
            truncateAt = TextUtils.TruncateAt.END;
        }
        setEllipsizeMode(textView, singleLine, maxLines, truncateAt);
    }

    public static final void setEllipsizeMode(TextView textView, boolean singleLine, int maxLines, TextUtils.TruncateAt truncateAt) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Intrinsics.checkNotNullParameter(truncateAt, "ellipsize");

        // Single-line mode applies truncateAt, while multi-line mode clears any ellipsize, so
        // truncateAt is ignored there.
        if (singleLine) {
            textView.setMaxLines(1);
            textView.setEllipsize(truncateAt);
            textView.setSingleLine(true);
        } else {
            textView.setMaxLines(maxLines);
            textView.setEllipsize(null);
            textView.setSingleLine(false);
        }
    }

    public static final String toLowerCaseLocale(String str, Resources resources) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        try {
            if (resources != null) {
                // The first locale of the resource configuration decides case rules: with Turkish
                // first, "TITLE" lowers to "tıtle" rather than "title".
                Locale locale = resources.getConfiguration().getLocales().get(0);
                Intrinsics.checkNotNullExpressionValue(locale, StringDecoder.decode("", ""));
                String lowerCase = str.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, StringDecoder.decode("", ""));

                if (lowerCase != null) {
                    return lowerCase;
                }
            }
            // A null Resources, or any exception on the locale path, falls back to Locale.ROOT for
            // locale-independent results.
            String lowerCase2 = str.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase2, StringDecoder.decode("", ""));
            return lowerCase2;
        } catch (Exception e) {
            String lowerCase3 = str.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase3, StringDecoder.decode("", ""));
            return lowerCase3;
        }
    }

    public static final String toUpperCaseLocale(String str, Resources resources) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        try {
            if (resources != null) {
                // Mirrors toLowerCaseLocale: in a Turkish locale "title" uppercases to "TİTLE"
                // with a dotted İ, while the Locale.ROOT fallback gives "TITLE".
                Locale locale = resources.getConfiguration().getLocales().get(0);
                Intrinsics.checkNotNullExpressionValue(locale, StringDecoder.decode("", ""));
                String upperCase = str.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue(upperCase, StringDecoder.decode("", ""));

                if (upperCase != null) {
                    return upperCase;
                }
            }
            String upperCase2 = str.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase2, StringDecoder.decode("", ""));
            return upperCase2;
        } catch (Exception e) {
            String upperCase3 = str.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase3, StringDecoder.decode("", ""));
            return upperCase3;
        }
    }
}
