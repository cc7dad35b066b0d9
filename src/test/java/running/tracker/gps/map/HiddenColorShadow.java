/*
 * A Robolectric shadow of android.graphics.Color that replaces only parseColor. An empty string
 * gives Color.GRAY, and every other string goes to the real method through a reflector.
 */
package running.tracker.gps.map;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Test-side only (registered for every test in robolectric.properties): the app's colours hidden behind StringDecoder reach Color.parseColor as "" (the pass-through
 * decoder), which Android rejects; here such a hidden colour reads as one placeholder grey. Any other colour string
 * goes to the real parseColor.
 */
@Implements(Color.class)
public class HiddenColorShadow {
    @Implementation
    protected static int parseColor(String colorString) {
        // Any non-empty string, valid or not, reaches the real parser, so malformed colours still
        // throw as they do on a device.
        return colorString.isEmpty() ? Color.GRAY : reflector(ColorReflector.class).parseColor(colorString);
    }

    @ForType(Color.class)
    interface ColorReflector {
        @Static
        @Direct
        int parseColor(String colorString);
    }
}
