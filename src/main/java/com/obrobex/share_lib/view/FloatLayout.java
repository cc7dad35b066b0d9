/*
 * Draws overlay content from ShareData on a square canvas as wide as the screen: text items, then
 * image items, then an optional watermark text with an icon above it. Positions are fractions of
 * the view size, and a negative fraction is measured from the right or bottom edge. The single
 * paint field is reset and set up by each text draw. The icon placement reads the text metrics
 * left on the paint by the watermark text draw, so that draw must come first.
 */
package com.obrobex.share_lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

import running.tracker.gps.map.vo.ImageItem;
import running.tracker.gps.map.vo.ShareData;
import running.tracker.gps.map.vo.TextItem;
import running.tracker.gps.map.vo.WatermarkInfo;

public class FloatLayout extends View {

    int viewWidth;
    int viewHeight;
    //画笔
    Paint paint = new Paint();


    public FloatLayout(Context context) {
        super(context);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sized the same way as BgView: a square as wide as the screen.
        viewWidth = viewHeight = getContext().getResources().getDisplayMetrics().widthPixels;

        super.setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ArrayList<TextItem> textItems = ShareData.getInstance().textItems;

        if (textItems != null) {
            for (TextItem textItem : textItems) {
                drawTextItem(canvas, paint, textItem);
            }
        }

        ArrayList<ImageItem> imageItems = ShareData.getInstance().imageItems;
        if (imageItems != null) {
            for (ImageItem imageItem : imageItems) {
                // For a 1080 view, x = 0.5 puts the bitmap's left edge at 540.
                float posX = imageItem.x * viewWidth;
                float posY = imageItem.y * viewHeight;

                canvas.drawBitmap(imageItem.bitmap, posX, posY, paint);
            }
        }

        WatermarkInfo watermarkInfo = ShareData.getInstance().watermark;
        if (watermarkInfo != null) {
            TextItem textItem = watermarkInfo.textItem;
            if (textItem != null) {
                drawTextItem(canvas, paint, watermarkInfo.textItem);
            }

            if (watermarkInfo.icon != null && textItem != null) {

                float imageViewX = 0;

                // With the text at (0, 0), the icon's centre stays at x = 0. Otherwise it goes to
                // the horizontal centre of the text as drawTextItem placed it.
                if (textItem.x != 0 || textItem.y != 0) {
                    if (textItem.x >= 0) {
                        imageViewX += viewWidth * textItem.x;
                        float textW = paint.measureText(textItem.text);
                        imageViewX += textW / 2;

                    } else {
                        imageViewX += viewWidth * (1 + textItem.x);
                        float textW = paint.measureText(textItem.text);
                        imageViewX -= textW / 2;
                    }
                }

                //图片宽度减半
                float imageTransX = watermarkInfo.icon.bitmap.getWidth() / 2f;
                // Subtracting half the icon width centres the icon on that point.
                imageViewX -= imageTransX;

                //调整位置
                float imageViewY = (1 + textItem.y - 0.01875f) * viewHeight - paint.getFontMetrics().descent + paint.getFontMetrics().ascent + paint.getFontMetrics().leading;
                float imageTransY = watermarkInfo.icon.bitmap.getHeight();
                imageViewY -= imageTransY;

                // The reset comes only after the metrics above are read, since they depend on the
                // watermark text size.
                paint.reset();
                paint.setAntiAlias(true);

                //横向排放
                canvas.drawBitmap(watermarkInfo.icon.bitmap, imageViewX, imageViewY, paint);
            }
        }
    }


    private void drawTextItem(Canvas canvas, Paint textPaint, TextItem textItem) {
        if (textItem == null) {
            return;
        }

        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textItem.color);

        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textItem.textSize, getContext().getResources().getDisplayMetrics()));

        if (textItem.typeface != null) {
            textPaint.setTypeface(textItem.typeface);
        }

        float imageViewX = 0;
        float imageViewY = 0;

        // When both fractions are 0, the text is drawn with its baseline at the view's top-left
        // corner.
        if (textItem.x != 0 || textItem.y != 0) {
            if (textItem.x >= 0) {
                imageViewX += viewWidth * textItem.x;

            } else {
                // A negative x anchors the text's right edge: x = -0.05 in a 1080 view gives 1026
                // minus the measured text width.
                imageViewX += viewWidth * (1 + textItem.x);
                float textW = textPaint.measureText(textItem.text);
                imageViewX -= textW;
            }

            if (textItem.y >= 0) {
                imageViewY += viewHeight * textItem.y;
                // Raising the baseline by the descent puts the bottom of the glyphs on the target
                // line.
                imageViewY -= textPaint.getFontMetrics().descent;
            } else {
                imageViewY += viewHeight * (1 + textItem.y);
                imageViewY -= textPaint.getFontMetrics().descent;
            }
        }

        canvas.drawText(textItem.text, imageViewX, imageViewY, textPaint);
    }


}
