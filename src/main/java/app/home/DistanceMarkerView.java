package app.home;

import android.content.Context;
import android.widget.TextView;

import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util.NumberFormatter;

import d9.h_2;

import e9.l_2;

import g9.d_2;

import running.tracker.gps.map.R;

public class DistanceMarkerView extends h_2 {

    private TextView valueText;
    private Context context;

    public DistanceMarkerView(Context context, int progressBarResId, int layoutResId) {
        super(context, layoutResId);
        this.context = context;
        valueText = (TextView) findViewById(R.id.textView);
        d(-(getWidth() / 2), -getHeight() - ScreenUtils.dpToPx(context, 6.0F));
    }

    @Override
    public void b(l_2 chartEntry, d_2 highlight) {
        int unitType = NumberFormatter.getUnitType(context);
        String addString = context.getString(unitType == 1 ? 2131821861 : 2131821857);
        valueText.setText(AppContexts.roundToScale(chartEntry.c(), 1) + addString);
    }
}
