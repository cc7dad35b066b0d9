package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * <pre>
 *     desc   : Drawable 相关工具类
 * </pre>
 */
public class DrawableUtils {

    /**
     * 创建纯色圆角 Drawable（单色）
     * @param color 颜色
     * @param radii 圆角半径数组
     * @return GradientDrawable
     */
    public static GradientDrawable createRoundedRect(@ColorInt int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * 获取着色后的 Drawable
     * @param context 上下文
     * @param resId 资源 Drawable ID
     * @param color 颜色值
     * @return 着色后的 Drawable
     */
    public static Drawable getTintedDrawable(Context context, @DrawableRes int resId, @ColorInt int color) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            return tintDrawable(drawable, color);
        }
        return null;
    }

    /**
     * 着色 Drawable
     * @param drawable 原始 Drawable
     * @param color 颜色值
     * @return 着色后的 Drawable，原始 Drawable 为 null 时返回 null
     */
    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }
}
