/*
 * Wraps a MaterialDialog around a seek bar whose progress counts tenths of a step, so dragging
 * moves smoothly while the value it reports is rounded to whole units above minValue. When the
 * thumb is released it snaps to the rounded position. While it moves, the value text shows the
 * label followed by the current value. After the dialog starts, a posted task shrinks the value
 * text until it fits its view and copies that size to the low and high texts. create sets the seek
 * bar layout on the builder; the constructor needs it to find its views.
 */
package app.dialog2;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util2.StringDecoder;

import running.tracker.gps.map.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class SeekBarDialog extends MaterialDialog implements SeekBar.OnSeekBarChangeListener {
    SeekBar seekBar;
    String label = null;
    TextView valueText;
    TextView lowText;
    TextView highText;

    String [] labels = null;
    int[] values = null;
    int maxValue;
    int minValue;


    public SeekBarDialog(MaterialDialog.Builder builder) {
        super(builder);
        seekBar = (SeekBar) findViewById(R.id.sb_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        valueText = (TextView)findViewById(R.id.tv_seek_bar_value);
        lowText = (TextView)findViewById(R.id.tv_seek_bar_low);
        highText = (TextView)findViewById(R.id.tv_seek_bar_high);
    }

    /**
     * Lowers the paint's text size by 2px per pass until the measured text fits the view width. A
     * width of 0, as before layout, skips the loop. Returns whether any shrinking happened.
     */
    private boolean shrinkTextSize(TextView textView, String text) {
        Paint textPain = textView.getPaint();
        int width = textView.getWidth();
        boolean resized = false;
        while(width > 0 && textPain.measureText(text) > width) {
            textPain.setTextSize(textPain.getTextSize() - 2f);
            resized = true;
        }

        return resized;
    }



    private void syncTextSizes() {
        String text = label + StringDecoder.decode("", "");
        if (shrinkTextSize(valueText, text)) {
            // The low and high texts take the value text's new pixel size only when it actually
            // shrank, so all three stay the same size.
            lowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueText.getTextSize());
            highText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueText.getTextSize());
        }
    }

    static void adjustTextSizes(SeekBarDialog dialog) {
        dialog.syncTextSizes();
    }

    public static SeekBarDialog create(MaterialDialog.Builder builder) {
        builder.customView(R.layout.dialog_seek_bar, false);
        return new SeekBarDialog(builder);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(label != null) {
            String s = label + " " + getCurrentValue();
            valueText.setText(s);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Posting delays the fit until the views are laid out, when getWidth returns a real width.
        valueText.post(new Runnable() {
            @Override
            public void run() {
                adjustTextSizes(SeekBarDialog.this);
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Snaps the thumb to the rounded value. For example, progress 27 with min 3 gives value 6,
        // so the thumb moves to 30.
        seekBar.setProgress((getCurrentValue() - minValue) * 10);
    }

    public int getCurrentValue() {
        // Rounds to the nearest step, with halves going up. With min 3, progress 24 gives 29/10 =
        // 2, so the value is 5; progress 25 gives 30/10 = 3, so the value is 6.
        return (seekBar.getProgress() + 5) / 10 + minValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValues(String [] labels, int [] values, int currentValue, int maxValue, int minValue) {
        this.values = values;
        this.labels = labels;
        this.maxValue = maxValue;
        this.minValue = minValue;

        // Example: max 10 and min 3 give a range of 70; a current value of 6 gives progress 30.
        // Call this before reading values, because minValue starts at 0.
        seekBar.setMax((maxValue - minValue) * 10);
        seekBar.setProgress((currentValue - this.minValue) * 10);
    }
}
