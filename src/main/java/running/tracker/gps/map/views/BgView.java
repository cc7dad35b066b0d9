/*
 * Shows one bitmap through a Matrix that the user can drag with one finger and pinch to zoom,
 * while the image is kept covering the view. ensureDrawMatrix builds the matrix lazily, either by
 * taking a matrix passed to setDrawMatrix or by scaling the image to cover the measured view and
 * centring it. draw and onTouch both call it first, so drawMatrix is non-null wherever they use
 * it. A touch copies the matrix into savedMatrix when a gesture starts and rebuilds from that copy
 * on each move, and every change goes through translateMatrix, which clamps the offset.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util2.StringDecoder;

public class BgView
extends View
implements View.OnTouchListener {
    /**
     * Pointer position at ACTION_DOWN; drag offsets are measured from here, not from the previous
     * move.
     */
    float touchStartX;
    float touchStartY;
    /**
     * Pivot and pointer distance recorded at ACTION_POINTER_DOWN for the current pinch.
     */
    float pinchCenterX;
    float pinchCenterY;
    double startDistance;
    /**
     * Touch mode codes; onTouch sets and tests only none, drag and zoom.
     */
    private final int modeNone;
    private final int modeUp;
    private final int modeZoom;
    private final int modeDrag;
    private Bitmap image;
    private int touchMode = 0;
    /**
     * baseScale holds the cover scale from the last automatic fit.
     */
    float baseScale;
    float currentScale;
    int viewWidth;
    int viewHeight;
    /**
     * draw uses drawMatrix, and null means the next ensureDrawMatrix rebuilds it. pendingMatrix
     * waits until drawMatrix is null, and savedMatrix is the copy taken when a gesture starts.
     */
    Matrix drawMatrix = null;
    Matrix pendingMatrix = null;
    Matrix savedMatrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, where entries 0 and 4 are the x and y scale and entries
     * 2 and 5 the x and y offset. scaleMatrix writes it back before translateMatrix refills it.
     */
    float[] matrixValues = new float[9];
    PaintFlagsDrawFilter drawFilter = null;
    Paint paint;

    public BgView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BgView(Context context, AttributeSet attributeSet, int n2) {
        super(context, attributeSet, n2);
        this.modeNone = 0;
        this.modeUp = 1;
        this.modeZoom = 2;
        this.modeDrag = 3;
        this.baseScale = 1.0f;
        this.currentScale = 1.0f;
        // A flags value of 3 adds Paint's anti-alias (1) and bitmap-filter (2) flags to every draw
        // on the canvas.
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.paint = new Paint();
        // The view listens to its own touches, so onTouch receives every gesture.
        this.setOnTouchListener(this);
    }

    // Applies a pending matrix, or fits the image to cover the view centred.
    private void ensureDrawMatrix() {
        if (this.drawMatrix == null && this.pendingMatrix != null) {
            // A supplied matrix is clamped before use, so it cannot leave edges of the view
            // uncovered.
            this.translateMatrix(this.pendingMatrix, 0.0f, 0.0f);
            this.drawMatrix = this.pendingMatrix;
            this.pendingMatrix = null;
        }
        if (this.drawMatrix == null) {
            this.drawMatrix = new Matrix();
            this.drawMatrix.reset();
            Bitmap bitmap = this.image;
            // With no image, the matrix stays identity until setImage clears it again.
            if (bitmap != null) {
                // The larger ratio makes both sides cover the view. A 1080x1920 view and a
                // 1000x1000 image give max(1.08, 1.92) = 1.92, a scaled width of 1920, and offsets
                // x = 0.5*(1080-1920) = -420 and y = 0.
                this.baseScale = Math.max((float)this.viewWidth * 1.0f / (float)bitmap.getWidth(), (float)this.viewHeight * 1.0f / (float)this.image.getHeight());
                float f2 = 0.5f * ((float)this.viewWidth - (float)this.image.getWidth() * this.baseScale);
                float f3 = 0.5f * ((float)this.viewHeight - (float)this.image.getHeight() * this.baseScale);
                this.drawMatrix.postScale(this.baseScale, this.baseScale);
                this.drawMatrix.postTranslate(f2, f3);
                return;
            }
        }
    }

    private double pointerDistance(MotionEvent motionEvent) {
        // Pointers 0 and 1 are cut to whole pixels before subtracting, and the event must carry at
        // least two pointers.
        int n2 = Math.abs((int)motionEvent.getX(0) - (int)motionEvent.getX(1));
        int n3 = Math.abs((int)motionEvent.getY(0) - (int)motionEvent.getY(1));
        double dx = n2;
        double dy = n3;
        return Math.sqrt(dx * dx + dy * dy);
    }

    // Scales around the given point, keeping the image between one and two view widths.
    private void scaleMatrix(Matrix matrix, float f2, float f3, float f4) {
        if (this.image == null) {
            return;
        }
        StringDecoder.decode("", "");
        new StringBuilder().append(StringDecoder.decode("", "")).append(f2);
        // postScale about a pivot also changes the offset so that the pivot point stays in place;
        // the new scale is then read back from entry 0.
        matrix.postScale(f2, f2, f3, f4);
        matrix.getValues(this.matrixValues);
        float f5 = this.matrixValues[0];
        StringDecoder.decode("", "");
        new StringBuilder().append(StringDecoder.decode("", "")).append(f5);
        // The limits compare the shorter image side with the view width only, so a 1000x1500 image
        // in a 1080-wide view is kept between scales 1.08 and 2.16.
        float f6 = Math.min(this.image.getWidth(), this.image.getHeight());
        if (f6 * f5 >= 2.0f * (float)this.viewWidth) {
            f5 = 2.0f * (float)this.viewWidth / f6;
        }
        if (f6 * f5 <= (float)this.viewWidth) {
            f5 = (float)this.viewWidth * 1.0f / f6;
        }
        float[] arrf = this.matrixValues;
        // Both scale entries get the same clamped value, so the zoom stays uniform.
        arrf[0] = f5;
        arrf[4] = f5;
        StringDecoder.decode("", "");
        new StringBuilder().append(StringDecoder.decode("", "")).append(f5);
        matrix.setValues(this.matrixValues);
        // A zero move re-runs the edge clamp at the new scale, since scaling may have exposed an
        // edge.
        this.translateMatrix(matrix, 0.0f, 0.0f);
    }

    // Moves the matrix and clamps the translation so the image keeps covering the view.
    private void translateMatrix(Matrix matrix, float dx, float dy) {
        if (this.image == null) {
            return;
        }
        matrix.postTranslate(dx, dy);
        matrix.getValues(this.matrixValues);
        float[] values = this.matrixValues;
        float scaleX = values[0];
        float scaleY = values[4];
        float transX = values[2];
        float transY = values[5];
        // Spare space is view size minus scaled image size, and its double is the lowest allowed
        // offset. A 1080-wide view showing an image scaled to 1920 gives minX = -840, so transX is
        // held in -840..0.
        float halfSpareX = ((float)this.viewWidth - (float)this.image.getWidth() * scaleX) / 2.0f;
        float halfSpareY = ((float)this.viewHeight - (float)this.image.getHeight() * scaleY) / 2.0f;
        // A positive offset would show a gap at the left or top, and one below the minimum a gap
        // at the right or bottom. If the scaled image is narrower than the view, minX is positive
        // and the second check wins, so the left edge sits at minX.
        if (transX >= 0.0f) {
            transX = 0.0f;
        }
        float minX = halfSpareX * 2.0f;
        if (transX <= minX) {
            transX = minX;
        }
        if (transY >= 0.0f) {
            transY = 0.0f;
        }
        float minY = halfSpareY * 2.0f;
        float clampedY = transY <= minY ? minY : transY;
        float[] target = this.matrixValues;
        target[2] = transX;
        target[5] = clampedY;
        matrix.setValues(target);
    }

    public void setDrawMatrix(Matrix matrix) {
        // Takes effect only when ensureDrawMatrix next runs with drawMatrix null, that is after
        // resetMatrix or setImage; postInvalidate allows a call from off the UI thread.
        this.pendingMatrix = matrix;
        this.postInvalidate();
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
        // Clears the matrix so that the next draw fits the new bitmap.
        this.resetMatrix();
        this.invalidate();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // With no image, every event is consumed and ignored.
        if (this.image == null) {
            return true;
        }
        // Masking with 0xFF removes the pointer index, so pointer down and up match for any
        // pointer.
        int action = motionEvent.getAction() & 0xFF;
        // Makes sure drawMatrix exists before it is copied into savedMatrix.
        this.ensureDrawMatrix();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.savedMatrix.set(this.drawMatrix);
                this.touchStartX = motionEvent.getX();
                this.touchStartY = motionEvent.getY();
                this.touchMode = this.modeDrag;
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                return true;
            case MotionEvent.ACTION_MOVE:
                int mode = this.touchMode;
                if (mode == this.modeDrag) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    // Restoring the copy first keeps the offset measured from the touch start;
                    // applying it to the current matrix would add up every move.
                    this.drawMatrix.set(this.savedMatrix);
                    this.translateMatrix(this.drawMatrix, motionEvent.getX() - this.touchStartX, motionEvent.getY() - this.touchStartY);
                } else if (mode == this.modeZoom) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    this.drawMatrix.set(this.savedMatrix);
                    // The factor is the current pointer distance over the starting one, so fingers
                    // 200 px apart at the start and 300 px now give 1.5.
                    float factor = (float)(this.pointerDistance(motionEvent) / this.startDistance);
                    this.scaleMatrix(this.drawMatrix, factor, this.pinchCenterX, this.pinchCenterY);
                }
                this.invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.savedMatrix.set(this.drawMatrix);
                this.startDistance = this.pointerDistance(motionEvent);
                // The pivot is half the absolute x and y gaps between the two pointers, so
                // pointers at x 300 and 700 give a pivot x of 200.
                this.pinchCenterX = (float)Math.abs((int)motionEvent.getX(0) - (int)motionEvent.getX(1)) / 2.0f;
                this.pinchCenterY = (float)Math.abs((int)motionEvent.getY(0) - (int)motionEvent.getY(1)) / 2.0f;
                this.touchMode = this.modeZoom;
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any pointer lifting ends the gesture; after a pinch, the remaining finger does
            // nothing until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                this.savedMatrix.set(this.drawMatrix);
                this.touchStartX = 0.0f;
                this.touchStartY = 0.0f;
                this.touchMode = this.modeNone;
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void resetMatrix() {
        this.drawMatrix = null;
    }

    public Matrix getDrawMatrix() {
        if (this.drawMatrix != null) {
            // Returns a copy, so callers cannot change the live matrix. It is null before the
            // first draw or touch and after a reset.
            return new Matrix(this.drawMatrix);
        }
        return null;
    }

    public Bitmap getImage() {
        return this.image;
    }

    @Override
    protected void onMeasure(int n2, int n3) {
        super.onMeasure(n2, n3);
        // These sizes feed the fit and the clamps. A size change does not reset drawMatrix, so an
        // existing matrix keeps its old fit.
        this.viewWidth = this.getMeasuredWidth();
        this.viewHeight = this.getMeasuredHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Builds the matrix on the first draw, once measured sizes are known.
        this.ensureDrawMatrix();
        StringDecoder.decode("", "");
        this.drawMatrix.toString();
        this.paint.reset();
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        canvas.setDrawFilter(this.drawFilter);
        Bitmap bitmap = this.image;
        // Drawing a recycled bitmap throws, so such a bitmap is skipped.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(this.image, this.drawMatrix, this.paint);
        }
    }

}
