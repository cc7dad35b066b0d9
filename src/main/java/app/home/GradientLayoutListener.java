/*
 * Paints the bound title text with a left-to-right two-color gradient once the view has a measured
 * width, acting as a one-shot layout listener that detaches itself on its first callback.
 */
package app.home;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;

import app.databinding.ProfileActivityBinding2;

public final class GradientLayoutListener
        implements View.OnLayoutChangeListener {
    final ProfileActivityBinding2 binding;

    public GradientLayoutListener(ProfileActivityBinding2 binding){
        this.binding=binding;
    }
    @Override
    public void onLayoutChange(
            View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom
    ) {
        // Removed first so later relayouts do not rebuild the shader; the gradient keeps the first
        // measured width.
        v.removeOnLayoutChangeListener(this);
        LinearGradient shader = new LinearGradient(
                0f, 0f, binding.titleView.getWidth(), 0f,
                new int[]{
                        android.graphics.Color.parseColor("#5BD5DA"),
                        android.graphics.Color.parseColor("#74E67D"),},
                null,
                Shader.TileMode.CLAMP);
        binding.titleView.getPaint().setShader(shader);
        binding.titleView.invalidate();
    }
}
