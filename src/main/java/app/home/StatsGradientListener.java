/*
 * Sets a deferred gradient for ProfileRouteFragment when the footer title has no layout yet: on
 * the first layout change it unregisters itself and shades the title across its measured width.
 */
package app.home;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;

import app.databinding.FragmentAnalysisBinding;

/**
 * Applies a cyan-to-green gradient to the stats summary title TextView once it has a width.
 */
public final class StatsGradientListener implements View.OnLayoutChangeListener {

    final FragmentAnalysisBinding binding;

    public StatsGradientListener(FragmentAnalysisBinding b) {
        this.binding = b;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing itself first applies the gradient only once, so later layouts keep this width.
        v.removeOnLayoutChangeListener(this);
        int parseColor = Color.parseColor("#5bd5da");
        int parseColor2 = Color.parseColor("#74e67d");
        // Measures the footer title from the binding rather than v. This is the view it was
        // registered on, and no invalidate follows.
        int measuredWidth = binding.includeFooter.tvTitle.getMeasuredWidth();
        LinearGradient gr = new LinearGradient(
                0.0f,
                0.0f,
                (float) measuredWidth,
                0.0f,
                new int[]{parseColor, parseColor2},
                null,
                Shader.TileMode.CLAMP
        );

        binding.includeFooter.tvTitle.getPaint().setShader(gr);
    }
}
