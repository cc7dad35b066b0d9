/*
 * Builds the step-length screen and checks two things: its height row contains the stored height,
 * formatted in the current unit, and that height carries the row's single underline span.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.NumberFormatter;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;

/** The step-length screen that the profile opens: its height row names the profile's height, underlined. */
@RunWith(RobolectricTestRunner.class)
public class StepLengthTest {

    @Test
    public void theHeightRowUnderlinesTheProfilesHeight() {
        StartTest.prepareDevice();
        StartTest.keepMainThreadAfterFailures();
        StepLengthActivity screen = Robolectric.buildActivity(StepLengthActivity.class).setup().get();
        // Spaces are stripped from the formatted height, so the match holds only if the row shows
        // it without them; for example, a formatted "170 cm" is looked for as "170cm".
        String height = NumberFormatter.formatHeight(screen, NumberFormatter.getHeight(screen),
                NumberFormatter.getCurrentUnitType(screen)).replaceAll(" ", "");
        CharSequence row = ((TextView) screen.findViewById(R.id.tv_height_info)).getText();
        int at = row.toString().indexOf(height);
        assertTrue(row + " names " + height, at >= 0);
        // Exactly one underline may exist in the whole row, and it must start at the height's
        // index, so an underline on any other part of the text fails.
        UnderlineSpan[] underlined = ((Spanned) row).getSpans(0, row.length(), UnderlineSpan.class);
        assertEquals(1, underlined.length);
        assertEquals(at, ((Spanned) row).getSpanStart(underlined[0]));
    }
}
