/*
 * Sets a deferred gradient for ProfileRouteFragment when the header title has no layout yet: on
 * the first layout change it unregisters itself and shades the title across the laid-out width of
 * v.
 */
package app.home;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;

import app.databinding.FragmentAnalysisBinding;

/**
 * Applies a cyan-to-green gradient to the header title TextView once it has a width.
 */
public final class TitleGradientListener implements View.OnLayoutChangeListener {

    final FragmentAnalysisBinding binding;

    public TitleGradientListener(FragmentAnalysisBinding b) {
        this.binding = b;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing itself first applies the gradient once; later width changes keep the first
        // shader.
        v.removeOnLayoutChangeListener(this);
        LinearGradient gradient = new LinearGradient(
                0.0f,
                0.0f,
                v.getWidth(),
                0.0f,
                new int[]{
                        Color.parseColor("#5BD5DA"),
                        Color.parseColor("#74E67D")
                },
                null,
                Shader.TileMode.CLAMP
        );
        // Setting a shader on the paint does not by itself trigger a redraw, so invalidate follows
        // to show the gradient now.
        binding.includeHeader.tvTitle.getPaint().setShader(gradient);
        binding.includeHeader.tvTitle.invalidate();
    }
}
