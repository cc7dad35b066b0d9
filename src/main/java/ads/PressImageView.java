/*
 * Custom view that draws one bitmap inset by a fixed padding and acts as a pressable button.
 * setBitmap computes the drawn size and fixes the measured size. onMeasure keeps that size
 * whatever the parent asks, and onDraw scales the bitmap into the padded rectangle. Touch handling
 * swaps a color filter on the shared paint while pressed, and it clicks only when the finger lifts
 * inside the view.
 */
package ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class PressImageView extends View
{
    public final Paint paint;
    public final float scale;
    public final int padding;

    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    public final Rect drawRect;

    public final ColorFilter pressFilter;

    public Bitmap bitmap;
    public int drawWidth;
    public int drawHeight;

    public PressImageView(final Context context)
    {
        super(context);
        this.paint = new Paint();
        this.paint.setFilterBitmap(true);

        this.scale = AppContexts.getDensity();
        this.padding = AppContexts.dp(10, context);
        this.drawRect = new Rect();
        this.pressFilter = new LightingColorFilter(0xFFCCCCCC, 0x00000001);
    }

    public void setBitmap(final Bitmap bitmap, final boolean upscale)
    {
        this.bitmap = bitmap;

        if (this.bitmap != null)
        {
            if (upscale)
            {
                // On high-density screens the bitmap is treated as a 2x asset
                final float otherScale = this.scale > 1f ? 2f : 1f;
                // Example with density 3 and a 90x60 bitmap: otherScale is 2, so the width is
                // 90/2*3 = 135 and the height is 60/2*3 = 90. At density 1 or below, the size is
                // just multiplied by the density and truncated.
                this.drawHeight = (int) ((bitmap.getHeight() / otherScale) * this.scale);
                this.drawWidth = (int) ((this.bitmap.getWidth() / otherScale) * this.scale);
            }
            else
            {
                this.drawWidth = bitmap.getWidth();
                this.drawHeight = this.bitmap.getHeight();
            }
        }
        else
        {
            this.drawHeight = 0;
            this.drawWidth = 0;
        }

        // Padding is added on both sides. Measuring ignores parent specs, so this call is what
        // sizes the view.
        this.setMeasuredDimension(this.drawWidth + this.padding * 2, this.drawHeight + this.padding * 2);
        this.requestLayout();
    }

    public int getPadding()
    {
        return this.padding;
    }

    @Override
    public void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);

        if (this.bitmap != null)
        {
            this.drawRect.left = this.padding;
            this.drawRect.top = this.padding;
            this.drawRect.right = this.drawWidth + this.padding;
            this.drawRect.bottom = this.drawHeight + this.padding;

            canvas.drawBitmap(this.bitmap, null, this.drawRect, this.paint);
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        this.setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                this.paint.setColorFilter(this.pressFilter);
                this.invalidate();
                // Consuming DOWN is what makes the view receive the later UP or CANCEL.
                return true;
            case MotionEvent.ACTION_UP:
                // Bounds include the edges. Lifting outside only clears the pressed filter below.
                if (event.getX() >= 0 && event.getX() <= this.getMeasuredWidth() && event.getY() >= 0
                        && event.getY() <= this.getMeasuredHeight())
                    this.performClick();
                // fall through: release the pressed state
            case MotionEvent.ACTION_CANCEL:
                this.paint.setColorFilter(null);
                this.invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
