/*
 * Renders the shared bitmap from ShareData in a square view and lets the user pan it with one
 * finger and pinch-zoom it with two. The first draw with a null matrix builds a matrix that fits
 * and centres the bitmap, and publishes that same Matrix object to ShareData. Each gesture starts
 * from a snapshot in savedMatrix. Every move rebuilds the matrix from that snapshot plus the total
 * change so far, then scaleAt and clampTranslate keep the image covering the view at one to two
 * times the fit scale.
 */
package com.obrobex.share_lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import running.tracker.gps.map.vo.ShareData;

public class BgView extends View implements View.OnTouchListener {

    /**
     * Both are set to the screen width in onMeasure, and every clamp uses them as the drawing
     * bounds.
     */
    int viewWidth;
    int viewHeight;

    //移动
    float startX, startY;
    //缩放
    double startSpacing;
    /**
     * Pivot passed to scaleAt during a pinch: half the absolute distance between the two pointers
     * on each axis, taken when the second finger lands.
     */
    float midX, midY;

    //操作类型
    private final int modeNone = 0, modeUp = 1, modeZoom = 2, modeDrag = 3;
    //初始状态
    private int touchMode = modeNone;

    PaintFlagsDrawFilter drawFilter;

    Paint paint;

    //初始缩放比例
    float scaleX = 1f;
    float scaleY = 1f;

    // 当前的位移，缩放比例
    Matrix matrix = null;//当前状态
    /**
     * ACTION_MOVE restores this snapshot before applying the gesture's total delta, so deltas are
     * not compounded across move events.
     */
    Matrix savedMatrix = new Matrix();//保存变化之前状态
    float[] matrixValues = new float[9];

    public BgView(Context context) {
        super(context);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();

        this.setOnTouchListener(this);
    }

    public BgView(Context context, AttributeSet attrs) {
        super(context, attrs);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();

        this.setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and makes the view a square as wide as the screen, so
        // viewWidth and viewHeight are equal.
        viewWidth = viewHeight = getContext().getResources().getDisplayMetrics().widthPixels;

        super.setMeasuredDimension(viewWidth, viewHeight);
    }

    public void resetMatrix() {
        // The next draw rebuilds the initial fit, and until that draw onTouch ignores all events.
        matrix = null;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        Bitmap bitmap = ShareData.getInstance().bitmap;
        // With no bitmap the matrix stays null, so touches are ignored as well.
        if (bitmap == null) {
            return;
        }
        // 原始状态
        if (matrix == null) {
            matrix = new Matrix();
            matrix.reset();
            // The same instance is shared, so in-place edits from onTouch show through ShareData
            // without reassigning it.
            ShareData.getInstance().matrix = matrix;

            int minValue = Math.min(bitmap.getWidth(), bitmap.getHeight());

            // The bitmap's shorter side fills the view width, which is the same lower bound
            // scaleAt enforces: for a 1080-pixel view and a 2160x1080 bitmap, minValue is 1080 and
            // the scale is 1.0. One factor is used for both axes to keep the aspect ratio.
            scaleX = (float) viewWidth / minValue;

            // This centres the scaled bitmap. With the numbers above, originX = (1080 - 2160) / 2 =
            // -540 and originY = 0.
            float originX = (viewWidth - (bitmap.getWidth() * scaleX)) / 2;
            float originY = (viewHeight - (bitmap.getHeight() * scaleX)) / 2;

            // Scaling comes before translating, so the offsets are in view pixels and are not
            // scaled again.
            matrix.postScale(scaleX, scaleX);

            matrix.postTranslate(originX, originY);
        }

        Log.e("share_log", matrix.toString());

        paint.reset();
        //设置过滤
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        canvas.setDrawFilter(drawFilter);

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Before the first draw with a bitmap there is nothing to move, but the event is still
        // consumed.
        if (matrix == null) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //如果一个手指按下屏幕
            case MotionEvent.ACTION_DOWN:
                // Each later move is measured from this matrix and point, not from the previous
                // move.
                savedMatrix.set(matrix);//保存point
                startX = event.getX();
                startY = event.getY();

                touchMode = modeDrag;
                Log.e("share_log", "ACTION_DOWN");
                break;
            // 出现多点触屏的时候触摸屏幕
            case MotionEvent.ACTION_POINTER_DOWN:
                savedMatrix.set(matrix);//保存point
                //记住开始的距离
                startSpacing = spacing(event);

                // This pivot is used for every move of the pinch.
                midX = Math.abs((int) event.getX(0) - (int) event.getX(1)) / 2f;
                midY = Math.abs((int) event.getY(0) - (int) event.getY(1)) / 2f;
                touchMode = modeZoom;
                Log.e("share_log", "ACTION_POINTER_DOWN");
                break;
            //结束事件
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture. If one of two fingers stays down, its moves
                // change nothing until a new pointer goes down.
                savedMatrix.set(matrix);
                startX = 0;
                startY = 0;
                touchMode = modeNone;
                Log.e("share_log", "ACTION_UP");
                break;
            // 手指移动触屏的时候
            case MotionEvent.ACTION_MOVE:
                if (touchMode == modeDrag) {
                    Log.e("share_log", "ACTION_MOVE-T");
                    //返回属于这个 motion event 的指针的 X 坐标,获得当前点的坐标
                    //当前坐标减去最后一个按下的坐标,就是这次移动的距离
                    matrix.set(savedMatrix);

                    // Applies the whole offset since ACTION_DOWN to the restored snapshot, then
                    // clamps it.
                    clampTranslate(event.getX() - startX, event.getY() - startY);

                } else if (touchMode == modeZoom) {
                    Log.e("share_log", "ACTION_MOVE-S");
                    //缩放
                    matrix.set(savedMatrix);

                    // The ratio of the current finger distance to the starting one is the zoom
                    // relative to the snapshot: fingers going from 200 to 300 pixels apart give
                    // 1.5.
                    scaleAt((float) (spacing(event) / startSpacing), midX, midY);

                }

                invalidate();//重新绘制
                break;
        }
        return true;
    }

    //计算两个触点间的间距
    private double spacing(MotionEvent event) {
        // Coordinates are truncated to whole pixels before subtracting.
        int x = Math.abs((int) event.getX(0) - (int) event.getX(1));
        int y = Math.abs((int) event.getY(0) - (int) event.getY(1));
        return Math.sqrt((double) x * x + (double) y * y);
    }

    /**
     * 最大平移距离大于0或小于最小平移距离
     */
    private void clampTranslate(float dx, float dy) {
        // On each axis the allowed translation is [view size minus scaled bitmap size, 0],
        // computed from the scale now in the matrix.
        matrix.postTranslate(dx, dy);
        matrix.getValues(matrixValues);//生成float数据

        float curScaleX = matrixValues[Matrix.MSCALE_X];
        float curScaleY = matrixValues[Matrix.MSCALE_Y];

        float curTransX = matrixValues[Matrix.MTRANS_X];
        float curTransY = matrixValues[Matrix.MTRANS_Y];

        Bitmap bitmap = ShareData.getInstance().bitmap;

        float originTransX = (viewWidth - (bitmap.getWidth() * curScaleX)) / 2;
        float originTransY = (viewHeight - (bitmap.getHeight() * curScaleY)) / 2;

        // Doubling the centring offset gives the most negative translation allowed. With a 1080
        // view and a 2160-wide bitmap at scale 1, dx2 = -1080, so transX stays in [-1080, 0] and
        // no view edge is uncovered.
        float dx2 = originTransX * 2;
        float dy2 = originTransY * 2;

        float transX = curTransX;
        float transY = curTransY;

        if (transX >= 0) { //图片左边离开或贴合边缘，最大平移距离好使左边
            transX = 0;
        }

        // This check runs after the zero bound, so if the scaled bitmap were narrower than the
        // view (dx2 above 0), this bound wins and pins the image at dx2.
        if (transX <= dx2) { //图片右边离开或贴合边缘，最大平移距离使右边需要修正
            transX = dx2;
        }

        if (transY >= 0) { //图片上边离开或贴合边缘，最大平移距离好使上边
            transY = 0;
        }

        if (transY <= dy2) { //图片下边离开或贴合边缘，最大平移距离使下边需要修正
            transY = dy2;
        }

        matrixValues[Matrix.MTRANS_X] = transX;
        matrixValues[Matrix.MTRANS_Y] = transY;

        matrix.setValues(matrixValues);
    }


    /**
     * 缩放的最大值、最小值判定
     */
    private void scaleAt(float k, float px, float py) {
        Log.e("share_log", "scale:" + k);
        // Scales around the pivot, then overwrites the resulting scale but keeps the translation.
        // The final clampTranslate(0, 0) pulls the image back inside the bounds.
        matrix.postScale(k, k, px, py);

        matrix.getValues(matrixValues);

        float scaleX = matrixValues[Matrix.MSCALE_X];
        Log.e("share_log", "scaleX1:" + scaleX);
        Bitmap bitmap = ShareData.getInstance().bitmap;
        float minValue = Math.min(bitmap.getWidth(), bitmap.getHeight());

        //用户放大的太多最大放大X2
        if (minValue * scaleX >= 2 * viewWidth) {
            scaleX = (2 * viewWidth) / minValue;
        }

        // 被缩小到比控件最小边长pixel个像素还小的时候
        if (minValue * scaleX <= viewWidth) {
            scaleX = viewWidth / (1f * minValue);
        }

        matrixValues[Matrix.MSCALE_X] = scaleX;
        matrixValues[Matrix.MSCALE_Y] = scaleX;
        Log.e("share_log", "scaleX2:" + scaleX);
        matrix.setValues(matrixValues);

        clampTranslate(0, 0);
    }

}
