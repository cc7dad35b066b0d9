/*
 * Reads the display's pixel size and density from the context's resources and classifies the
 * screen as small (by physical diagonal or resolution), near-square (by width-to-height ratio) or
 * tall (by height-to-width ratio). One shared instance serves all calls, and the two static checks
 * reuse it.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.DisplayMetrics;

import app.util2.StringDecoder;

public final class DisplayUtils {
	public static final DisplayUtils INSTANCE = new DisplayUtils();

	public final int getScreenWidth(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public final int getScreenHeight(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Returns true for small screens: a diagonal of at most 5 inches, or else at most 720 by 1280
	 * pixels. For 1080×2400 at 400 dpi, 2.7 and 6.0 inches give a diagonal of about 6.58, so the
	 * result is false.
	 */
	public final boolean isTablet(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Intrinsics.checkNotNullExpressionValue(metrics, StringDecoder.decode("", ""));

		// 计算屏幕宽高（英寸）
		float widthInches = metrics.widthPixels / metrics.xdpi;
		float heightInches = metrics.heightPixels / metrics.ydpi;

		// 对角线尺寸（英寸）
		float screenInches = (float) Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));

		// 对角线不超过 5 英寸时返回 true
		if (screenInches <= 5.0) {
			return true;
		}

		// 分辨率不超过 720 × 1280 像素时同样返回 true
		return metrics.widthPixels <= 720 && metrics.heightPixels <= 1280;
	}

	public static final boolean isNearSquare(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		DisplayUtils displayUtils = INSTANCE;
		// For example, 1080×1300 gives about 0.831, which counts as near-square.
		return ((((float) displayUtils.getScreenWidth(context)) * 1.0f) / ((float) displayUtils.getScreenHeight(context))) >= 0.83f;
	}

	public static final boolean isTallScreen(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		DisplayUtils displayUtils = INSTANCE;
		// For example, 1080×2520 gives about 2.33, which counts as tall.
		return ((((float) displayUtils.getScreenHeight(context)) * 1.0f) / ((float) displayUtils.getScreenWidth(context))) > 2.3f;
	}

	private DisplayUtils() {
	}
}
