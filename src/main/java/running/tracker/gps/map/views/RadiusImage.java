/*
 * Clips the image to a rounded rectangle whose corner radii come from radii. onDraw renders the
 * image into an offscreen layer and then masks it. Up to API 27 it draws the rounded path with
 * DST_IN, which keeps only what lies inside. On later versions it draws the full rectangle minus
 * that path with DST_OUT, which erases the corners. restore then composites the masked layer onto
 * the canvas.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RadiusImage extends AppCompatImageView {

    /**
     * 圆角半径，每个角两个值（x、y）
     * 顺序：左上、右上、右下、左下
     */
    private float[] radii = new float[]{0F,0F,0F,0F,0F,0F,0F,0F};

    public RadiusImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private  Path roundPath;//圆角路径
    private  Paint maskPaint;//裁剪层画笔
    private Xfermode xfermode; //模式
    private Path invertPath;//反向剪裁路径

    /***
     * 初始化
     */
    private void init(){
        roundPath = new Path();
        maskPaint = new Paint();
        //27及以下采用DST_IN模式
        if (Build.VERSION.SDK_INT <= 27) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        } else {
            //27以后采用DST_OUT模式
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            //反向路径
            invertPath = new Path();
        }

    }



    @Override
    protected void onDraw(Canvas canvas) {
        RectF drawF = new RectF();
        drawF.set(0,0,getWidth(),getHeight());
        // The offscreen layer confines the mask's blend mode to this view's own pixels rather than
        // what is already behind it.
        canvas.saveLayer(drawF, null, Canvas.ALL_SAVE_FLAG);

        //先系统画onDraw
        super.onDraw(canvas);

        maskPaint.reset();

        roundPath.reset();
        roundPath.addRoundRect(drawF,radii, Path.Direction.CCW);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setXfermode(xfermode);

        if (Build.VERSION.SDK_INT <= 27) {
            canvas.drawPath(roundPath,maskPaint);
        } else {
            //用矩形减去圆角路径，去掉圆角以外的部分
            invertPath.addRect(drawF, Path.Direction.CCW);
            // DIFFERENCE leaves only the four corner regions outside the rounded shape, which
            // DST_OUT then clears.
            invertPath.op(roundPath, Path.Op.DIFFERENCE);
            canvas.drawPath(invertPath, maskPaint);
        }

        maskPaint.setXfermode(null); // 清除混合模式
        canvas.restore();
    }


    public void setRadis(float[] radBySide){
        // Stored by reference; it must hold eight values.
        radii = radBySide;
        invalidate();
    }


    public void setRadus(float rad){
       // Writes in place, so after setRadis this also changes the caller's array.
       for(int i=0;i<radii.length;i++){
           radii[i] = rad;
       }
       invalidate();
    }
}
