/*
 * An image view whose height follows its width at the drawable's aspect ratio. onMeasure sets an
 * exact height of width / (intrinsicWidth / intrinsicHeight), so a 300-wide view with a 200x100
 * drawable is 150 high.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ScalingImageView extends AppCompatImageView {
    public ScalingImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            i2 = MeasureSpec.makeMeasureSpec((int) (((float) MeasureSpec.getSize(i)) / (((float) drawable.getIntrinsicWidth()) / ((float) drawable.getIntrinsicHeight()))), 1073741824);
        }
        super.onMeasure(i, i2);
    }
}
