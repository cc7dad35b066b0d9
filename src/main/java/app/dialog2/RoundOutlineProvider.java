package app.dialog2;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundOutlineProvider extends ViewOutlineProvider {
    final float radius;

    RoundOutlineProvider(float radius) {
        this.radius = radius;
    }

    // rounds only the top corners by extending the rect below the view
    @Override
    public void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        float height = view.getHeight();
        float cornerRadius = this.radius;
        outline.setRoundRect(0, 0, width, (int) (height + cornerRadius), cornerRadius);
    }
}
