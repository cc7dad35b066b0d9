/*
 * Styles a list option view as selected or unselected by changing its text colour and whether its
 * indicator shows. Both methods expect the view to contain a TextView with id android.R.id.text1;
 * the view itself may be null, in which case nothing happens. The shared static textSize is
 * applied in pixels only when it is non-zero, so otherwise the TextView keeps its own size.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import running.tracker.gps.map.R;

/**
 * <pre>
 *     desc   : 选择样式管理类，负责处理选项的选中和未选中状态样式
 * </pre>
 */
public final class SelectionStyler {
    
    /**
     * Zero means no size override; while it stays 0, neither styling method changes the text size.
     */
    private static float textSize;

    public static final SelectionStyler INSTANCE = new SelectionStyler();

    private SelectionStyler() {
        // 防止外部实例化
    }


    public final void applySelectedStyle(Context context, View view) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (view != null) {
            // The cast assumes text1 exists and is a TextView; if it is missing, the setTextColor
            // call below throws a NullPointerException.
            TextView text = (TextView) view.findViewById(android.R.id.text1);
            text.setTextColor(context.getResources().getColor(R.color.white));
            if (textSize != 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            
            View indicator = view.findViewById(R.id.v_indicator);
            if (indicator != null) {
                indicator.setVisibility(View.VISIBLE);
            }
        }
    }


    public final void applyUnselectedStyle(Context context, View view) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (view != null) {
            TextView text = (TextView) view.findViewById(android.R.id.text1);
            if (textSize != 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            text.setTextColor(context.getResources().getColor(R.color.white_50));
            
            View indicator = view.findViewById(R.id.v_indicator);
            // INVISIBLE keeps the indicator's layout space, so row sizes stay the same between the
            // selected and unselected states.
            if (indicator != null) {
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }
}
