/*
 * Wraps one ImageView in a FrameLayout, sized to its content and centered, so a bitmap sits in the
 * middle of whatever space the frame gets.
 */
package ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CenteredImageView extends FrameLayout {

    public final ImageView imageView;

    public CenteredImageView(Context context) {
        super(context);
        this.imageView = new ImageView(context);
        // -2 is WRAP_CONTENT for width and height, so the image keeps its own size inside the
        // frame.
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        // Gravity.CENTER
        layoutParams.gravity = 17;
        this.addView(this.imageView, layoutParams);
    }

    /**
     * Forwards to the inner image view; the frame draws nothing itself.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
    }
}
