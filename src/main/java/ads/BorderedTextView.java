/*
 * TextView that paints its own GradientDrawable behind the text instead of a standard background:
 * a transparent fill, a stroke from setBorder or setBorderWithRadius, and a fill from
 * setBackgroundColor. Measured width grows by twice a 2 dp margin, and the drawable's bounds start
 * that margin left of the left padding.
 */
package ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class BorderedTextView extends TextView {
    public final GradientDrawable background;

    public final int borderWidth;

    public BorderedTextView(Context context) {
        this(context, null);
    }

    public BorderedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background = new GradientDrawable();
        // Stroke width starts at 0, so no border shows until setBorder or setBorderWithRadius is
        // called.
        background.setStroke(0, 0xFF333333);
        background.setColor(Color.TRANSPARENT);

        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
    }

    public void setBorder(int borderWidth, int borderColor) {
        setBorderWithRadius(borderWidth, borderColor, 0);
    }

    public void setBorderWithRadius(int borderWidth, int borderColor, int borderRadius) {
        background.setStroke(borderWidth, borderColor);
        background.setCornerRadius(borderRadius);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        background.setBounds(getPaddingLeft() - borderWidth, getPaddingTop(), getWidth(), getHeight());
        background.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds borderWidth on both sides: at density 2.0 borderWidth is 4 px, so a measured text
        // width of 100 px becomes 108 px.
        setMeasuredDimension(getMeasuredWidth() + borderWidth * 2, getMeasuredHeight());
    }

    /**
     * Recolors the drawable instead of replacing it, so the stroke and corner radius survive a
     * color change.
     */
    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }
}
