package ads;

import android.content.Context;
import android.widget.ImageView;

/**
 * The ad-choices icon; setFixedHeight fixes its height, its width follows the image.
 */
public class StatsFragment extends ImageView {
    public int fixedHeight;

    public StatsFragment(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    public void setFixedHeight(int height) {
        this.fixedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
