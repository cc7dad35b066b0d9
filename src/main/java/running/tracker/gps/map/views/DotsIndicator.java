/*
 * Draws a row of page dots in which the selected page is a wider rounded bar. During a scroll,
 * width and colour move from the selected dot to the next one according to selectProgress.
 * setViewPager or attachViewPager2 sets the dot count, selected index and total width, then
 * registers one of the two listener objects built in the constructor. The static setters let code
 * outside the instance update the selected index and progress; they do not redraw by themselves.
 * onMeasure reports totalWidth by dotWidth, and onDraw walks the dots left to right and adds up
 * their widths.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.util2.StyleableIds;

import kotlin.Lazy;
import kotlin.LazyKt;

import running.tracker.gps.map.R;

public final class DotsIndicator extends View {
    private int dotWidth;
    private int dotSpacing;
    /**
     * Despite the name, this holds the full width of the selected bar: dotWidth times the factor
     * at attribute index 3. A dotWidth of 10 with the default 2.4 gives 24.
     */
    private int selectedExtraWidth;

    private int totalWidth;
    private int dotCount;

    private int selectedIndex;

    /**
     * Scroll fraction towards the next dot, from 0 to 1. At 0 the selected dot is fully wide and
     * the next dot is a plain circle.
     */
    private float selectProgress;

    /**
     * The paint is created on first use and shared by every dot. Each dot sets its colour before
     * it is drawn.
     */
    private final Lazy dotSelectPaint;

    private int dotColor = 1300928680;

    private int selectedColor = -863332184;

    private boolean blendColors;

    /**
     * A ratio of 1.0 makes blendARGB return selectedColor unchanged, so blended dots take the full
     * selected colour.
     */
    private final float blendFraction = 1.0F;

    /**
     * Pages per dot cycle. The default of 1 makes setSelectPostion always pick index 0.
     */
    private int pageGroupSize = 1;

    private static final Paint createDotSelectPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        return paint;
    }

    private final void readAttributes(AttributeSet attrs) {
        // With null attrs nothing is read, and dotWidth, dotSpacing and selectedExtraWidth stay 0.
        if (attrs != null) {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, StyleableIds.attrSet053);
            this.selectedColor = typedArray.getColor(5, this.selectedColor);
            this.dotColor = typedArray.getColor(0, this.dotColor);
            this.blendColors = typedArray.getBoolean(4, this.blendColors);
            this.dotWidth = typedArray.getDimensionPixelSize(1, (int) getResources().getDimension(R.dimen.dp_5));
            this.dotSpacing = typedArray.getDimensionPixelSize(2, (int) getResources().getDimension(R.dimen.dp_5));
            this.selectedExtraWidth = (int) ((float) this.dotWidth * typedArray.getFloat(3, 2.4F));
        }
    }

    private final Paint getDotSelectPaint() {
        return (Paint) this.dotSelectPaint.getValue();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from totalWidth and height from dotWidth, whatever size the parent offers.
        // Only the parent's modes are kept.
        this.setMeasuredDimension(MeasureSpec.makeMeasureSpec(this.totalWidth, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(this.dotWidth, MeasureSpec.getMode(heightMeasureSpec)));
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listeners are built here, before any pager is attached, so that setViewPager can
        // remove and re-add the same object.
        this.dotSelectPaint = LazyKt.lazy(() -> createDotSelectPaint());
        pageChangeListener = new DotsPageListener(this);
        viewPager2PageListener = new DotsPageListener2(this);
        this.readAttributes(attrs);
    }

    public static final int getPageGroupSize(DotsIndicator indicator) {
        return indicator.pageGroupSize;
    }

    public static final void setSelectedIndex(DotsIndicator indicator, int selectedIndex) {
        indicator.selectedIndex = selectedIndex;
    }

    public static final void setSelectProgress(DotsIndicator indicator, float selectProgress) {
        indicator.selectProgress = selectProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int accumulatedWidth = 0;

        for (int i = 0; i < dotCount; ++i) {
            if (i == this.selectedIndex) {
                // The colour blends toward dotColor as progress grows: at progress 0 the dot is
                // fully selectedColor.
                this.getDotSelectPaint().setColor(ColorUtils.blendARGB(this.blendColors ? ColorUtils.blendARGB(dotColor, this.selectedColor, blendFraction) : this.dotColor, this.selectedColor, 1 - this.selectProgress));
                // The selected bar shrinks as the next one grows, and the two widths always add up
                // to dotWidth + selectedExtraWidth. With 10 and 24 at progress 0.25: 20.5 + 13.5 =
                // 34.
                float segmentWidth = (float) this.dotWidth + (float) (this.selectedExtraWidth - this.dotWidth) * (1 - this.selectProgress);
                canvas.drawRoundRect((float) accumulatedWidth, 0.0F, (float) accumulatedWidth + segmentWidth, (float) this.getHeight(), (float) this.dotWidth / 2.0F, (float) this.dotWidth / 2.0F, this.getDotSelectPaint());
                accumulatedWidth += (int) segmentWidth + this.dotSpacing;
                // Below 0.01 the next dot is not drawn as a growing bar. The loop then draws it as
                // a plain dot.
                if (selectProgress > 0.01F) {
                    // Skips the next index, because it has just been drawn as the growing bar.
                    ++i;
                    this.getDotSelectPaint().setColor(ColorUtils.blendARGB(this.dotColor, this.selectedColor, this.selectProgress));
                    segmentWidth = (float) this.dotWidth + (float) (this.selectedExtraWidth - this.dotWidth) * this.selectProgress;
                    canvas.drawRoundRect((float) accumulatedWidth, 0.0F, (float) accumulatedWidth + segmentWidth, (float) this.getHeight(), (float) this.dotWidth / 2.0F, (float) this.dotWidth / 2.0F, this.getDotSelectPaint());
                    accumulatedWidth += (int) segmentWidth + this.dotSpacing;
                }
            } else {
                // With blendColors set, the dots before the selected one take the blended colour,
                // which is selectedColor at a fraction of 1.0.
                if (i < this.selectedIndex && this.blendColors) {
                    this.getDotSelectPaint().setColor(ColorUtils.blendARGB(this.dotColor, this.selectedColor, blendFraction));
                } else {
                    this.getDotSelectPaint().setColor(this.dotColor);
                }

                canvas.drawOval((float) accumulatedWidth, 0.0F, (float) accumulatedWidth + (float) this.dotWidth, (float) this.getHeight(), this.getDotSelectPaint());
                accumulatedWidth += this.dotWidth + this.dotSpacing;
            }
        }

    }

    public final void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives zero dots.
        this.dotCount = adapter != null ? adapter.getCount() : 0;
        this.selectedIndex = viewPager.getCurrentItem();
        // Room for every dot plus its spacing, with one dot slot replaced by the wide bar. Five
        // dots of 10 with spacing 10 and a bar of 24 give 4×20 + 24 = 104.
        this.totalWidth = (this.dotCount - 1) * (this.dotWidth + this.dotSpacing) + this.selectedExtraWidth;
        this.requestLayout();
        // Removing before adding keeps a single registration when this is called again for the
        // same pager.
        viewPager.removeOnPageChangeListener(this.pageChangeListener);
        viewPager.addOnPageChangeListener(this.pageChangeListener);
    }

    private final DotsPageListener pageChangeListener;

    public final void setSelectPostion(int position) {
        // Maps a page position into the current group. With pageGroupSize 4, position 10 selects
        // dot 2. postInvalidate also works from threads other than the UI thread.
        this.selectedIndex = position % this.pageGroupSize;
        this.selectProgress = 0.0F;
        this.postInvalidate();
    }

    private final DotsPageListener2 viewPager2PageListener;

    public final void attachViewPager2(ViewPager2 viewPager, int pageGroupSize) {
        this.pageGroupSize = pageGroupSize;
        this.dotCount = pageGroupSize;
        // Divides rather than taking the remainder. With pageGroupSize 4, current item 6 gives
        // selectedIndex 1.
        this.selectedIndex = viewPager.getCurrentItem() / pageGroupSize;
        this.totalWidth = (pageGroupSize - 1) * (this.dotWidth + this.dotSpacing) + this.selectedExtraWidth;
        this.requestLayout();
        viewPager.registerOnPageChangeCallback(this.viewPager2PageListener);
    }
}
