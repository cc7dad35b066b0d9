/*
 * Tip view for the pace chart: createTipView inflates the popup layout and keeps its value and
 * unit text views, which setPaceText fills before showing the tip in the given colours.
 */
package running.tracker.gps.map.views.popubWindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.ArrowTipLayout;

import running.tracker.gps.map.R;

public class PacePopubWindowView extends ArrowTipLayout {

    private TextView valueTv, unitTv;
    private LinearLayout container;

    public PacePopubWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createTipView(View contentView) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popub_pace_chart, this, false);
        container = (LinearLayout)view;
        valueTv = view.findViewById(R.id.pace_tv);
        unitTv = view.findViewById(R.id.pace_unit_tv);
        return view;
    }

    public void setPaceText(String value, String unit, int[] colors) {
        // Text is skipped while the tip view is not yet created, but showTipAt still runs.
        if(valueTv != null) {
            valueTv.setText(value);
        }
        if(unitTv != null) {
            unitTv.setText(unit);
        }
        showTipAt(colors);
    }
}
