/*
 * Chart marker that shows the highlighted entry's Y value rounded to one decimal place, followed
 * by a unit label picked from the current unit setting. The offset set in the constructor places
 * the marker left by half its width and above the point by its height plus a 6 dp gap.
 */
package app.home;

import android.content.Context;
import android.widget.TextView;

import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util.NumberFormatter;

import com.github.mikephil.charting.components.MarkerView;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;

import running.tracker.gps.map.R;

public class DistanceMarkerView extends MarkerView {

    private TextView valueText;
    private Context context;

    public DistanceMarkerView(Context context, int progressBarResId, int layoutResId) {
        super(context, layoutResId);
        this.context = context;
        valueText = (TextView) findViewById(R.id.textView);
        setOffset(-(getWidth() / 2), -getHeight() - ScreenUtils.dpToPx(context, 6.0F));
    }

    @Override
    public void refreshContent(Entry chartEntry, Highlight highlight) {
        int unitType = NumberFormatter.getUnitType(context);
        // Unit type 1 selects one label resource and any other value selects the other; the label
        // is appended straight after the number with nothing between them.
        String addString = context.getString(unitType == 1 ? 2131821861 : 2131821857);
        valueText.setText(AppContexts.roundToScale(chartEntry.getY(), 1) + addString);
        // The base call runs after the text is set, so the marker view is measured and laid out
        // with the new, possibly longer, text.
        super.refreshContent(chartEntry, highlight);
    }
}
