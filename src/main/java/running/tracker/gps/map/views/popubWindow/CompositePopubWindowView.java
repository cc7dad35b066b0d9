/*
 * Tip view for the composite chart: createTipView inflates the popup layout and keeps its root,
 * and setColor repaints that root with a gradient from transparent into the given colour.
 */
package running.tracker.gps.map.views.popubWindow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppContexts;

import app.widget.ArrowTipLayout;

import running.tracker.gps.map.R;

public class CompositePopubWindowView extends ArrowTipLayout {

    private LinearLayout container;
    private TextView textView;

    public CompositePopubWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createTipView(View contentView) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popub_composite_chart, this, false);
        container = (LinearLayout)view;
        textView = view.findViewById(R.id.textView);
        return view;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        // container is only assigned in createTipView, so this relies on the tip view having been
        // created first.
        AppContexts.setGradientBackground(container
                ,
                new int[]{Color.TRANSPARENT,color,color}
                , 4.0F);
    }
}
