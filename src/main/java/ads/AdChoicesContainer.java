/*
 * FrameLayout holding one StatsFragment child, which gets 2 dp padding and a fixed height of 17 dp
 * at construction. When both setSize values are positive, onMeasure replaces the parent's specs so
 * width is capped and height forced to those values; otherwise measuring is left to FrameLayout.
 */
package ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdChoicesContainer extends FrameLayout {

    public final StatsFragment adChoicesView;

    public int fixedHeight;

    public int fixedWidth;

    public AdChoicesContainer(Context context) {
        this(context, null);
    }

    public AdChoicesContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdChoicesContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adChoicesView = new StatsFragment(context);
        int padding = AppContexts.dp(2, context);
        adChoicesView.setPadding(padding, padding, padding, padding);
        int defaultSize = AppContexts.dp(17, context);
        adChoicesView.setFixedHeight(defaultSize);

        addView(adChoicesView);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values must be positive, so setSize(100, 0) keeps the parent's specs. Width uses
        // AT_MOST so narrower content can stay narrower, while height uses EXACTLY.
        if (fixedWidth > 0 && fixedHeight > 0) {
            int widthSpec = MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Fix size of view, you can use value 0, that means no change value in onMeasure method.
     */
    public void setSize(int width, int height) {
        // Only stores the values; no new layout is requested, so they take effect at the next
        // measure pass.
        this.fixedWidth = width;
        this.fixedHeight = height;
    }

    public StatsFragment getAdChoicesView() {
        return adChoicesView;
    }
}
