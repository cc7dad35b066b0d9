/*
 * Draws a bitmap inside its bounds minus a uniform padding on every side, sizes itself from the
 * bitmap's aspect ratio, and tints the image while it is pressed. setImage records an intrinsic
 * size and requests layout. onMeasure turns that size and the parent's measure specs into a padded
 * size. onDraw stretches the bitmap into the area inside the padding, and onTouchEvent toggles a
 * colour filter on the shared paint, clicking on a release inside the view.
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

public class PaddedImageView extends View {
    public final Paint paint = new Paint();
    public final float density;
    public final Rect imageRect;
    public final ColorFilter colorFilter;
    public int imageHeight;
    public Bitmap image;
    public int imageWidth;
    public int padding;

    public PaddedImageView(Context context) {
        super(context);
        paint.setFilterBitmap(true);
        density = AppContexts.getDensity();
        padding = AppContexts.dp(10, context);
        imageRect = new Rect();
        // Applied to the paint only between a touch down and its release or cancel, to tint the
        // drawn bitmap as pressed feedback.
        colorFilter = new LightingColorFilter(0XFFCCCCCC, 1);
    }

    public void setImage(Bitmap bitmap, boolean scale) {
        image = bitmap;
        if (image != null) {
            if (scale) {
                // When scaling, any density above 1 divides by 2, then multiplies by density. For
                // example, a 90x60 bitmap at density 3 gives (60/2)*3 = 90 high and (90/2)*3 = 135
                // wide; at density 1 the size is unchanged.
                float ratio = density > 1 ? 2 : 1;
                imageHeight = (int) ((image.getHeight() / ratio) * density);
                imageWidth = (int) ((image.getWidth() / ratio) * density);
            } else {
                imageWidth = image.getWidth();
                imageHeight = image.getHeight();
            }
        } else {
            imageHeight = 0;
            imageWidth = 0;
        }
        // Makes onMeasure run again with the new intrinsic size; a null bitmap resets that size to
        // 0x0.
        requestLayout();
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        // Neither layout nor a redraw is requested here, so the new padding only applies at the
        // next measure or draw.
        this.padding = padding;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null) {
            // The bitmap is stretched to fill this rect, so it keeps its aspect ratio only when
            // onMeasure's proportional result was used.
            imageRect.left = imageRect.top = padding;
            imageRect.right = getMeasuredWidth() - padding;
            imageRect.bottom = getMeasuredHeight() - padding;
            canvas.drawBitmap(image, null, imageRect, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int paddingX = padding * 2;
        final int paddingY = padding * 2;
        final int parentWidth = widthSize - paddingX;
        final int parentHeight = heightSize - paddingY;

        // A missing or zero-sized image collapses the view to 0x0; this also keeps the proportion
        // below from dividing by zero.
        if (image == null || imageWidth <= 0 || imageHeight <= 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        float proportion = (float) imageWidth / (float) imageHeight;

        // When both sizes are exact, they are used as given and the image may be distorted.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
            return;
        }
        int measuredHeight;
        int measuredWidth;
        if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
            measuredWidth = imageWidth;
            measuredHeight = imageHeight;
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            // Width follows height, both measured inside the padding. For example, 100 px of
            // available height and a 2:1 image give a width of 200.
            measuredWidth = (int) (parentHeight * proportion);
            measuredHeight = parentHeight;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            measuredWidth = parentWidth;
            measuredHeight = (int) (parentWidth / proportion);
        } else {
            // The axis with the smaller scale factor limits the size. For example, an available
            // area of 200x100 and a 100x100 image give ratios of 2 and 1, so the height limits the
            // result: 100x100.
            float widthRatio = (float) parentWidth / (float) imageWidth;
            float heightRatio = (float) parentHeight / (float) imageHeight;
            boolean widthRatioSmaller = widthRatio == Math.min(widthRatio, heightRatio);
            if (widthRatioSmaller && proportion > 0) {
                measuredWidth = parentWidth;
                measuredHeight = (int) (measuredWidth / proportion);
            } else {
                measuredHeight = parentHeight;
                measuredWidth = (int) (proportion * measuredHeight);
            }
        }
        // Padding is added back on both sides of each axis.
        setMeasuredDimension(measuredWidth + paddingX, measuredHeight + paddingY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                paint.setColorFilter(colorFilter);
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                if (event.getX() >= 0 && event.getX() <= getMeasuredWidth()
                        && event.getY() >= 0 && event.getY() <= getMeasuredHeight()) {
                    // A click fires only when the release lands within the measured bounds; a
                    // release outside still clears the tint below.
                    performClick();
                }
                // no break
            case MotionEvent.ACTION_CANCEL:
                // Reached both by cancel and by falling through from ACTION_UP, so the pressed
                // tint is always removed.
                paint.setColorFilter(null);
                invalidate();
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }
}
