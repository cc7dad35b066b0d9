/*
 * Holds one process-wide cache of Typeface objects. getInstance creates the shared instance on
 * first use, and each getter loads its font on its first call, stores it in a field and returns
 * that same object afterwards. Fonts come from app resources, bundled assets, a system font file
 * or platform family names. A load that throws is logged and replaced by a platform default, which
 * is then cached so the failing load is not tried again.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Typeface;

import running.tracker.gps.map.R;

public class FontCache {
    private static FontCache instance;

    private Typeface robotoBold;
    private Typeface condensedBold;
    private Typeface barlowBold;
    private Typeface barlowSemibold;
    private Typeface mediumSans;
    private Typeface sansSerif;
    private Typeface bebasNeue;

    private FontCache() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance; the getters
     * themselves take no lock.
     */
    public static synchronized FontCache getInstance() {
        if (instance == null) {
            instance = new FontCache();
        }
        return instance;
    }

    public Typeface getBarlowBold(Context context) {
        // Null means not yet loaded. Because the fallback is stored too, the field is not null
        // after the first call.
        if (barlowBold == null) {
            try {
                barlowBold = context.getResources().getFont(R.font.barlowcondensed_bold);
            } catch (Exception e) {
                e.printStackTrace();
                barlowBold = Typeface.DEFAULT;
            }
        }
        return barlowBold;
    }

    public Typeface getBarlowSemibold(Context context) {
        if (barlowSemibold == null) {
            try {
                barlowSemibold = context.getResources().getFont(R.font.barlowcondensed_semibold);
            } catch (Exception e) {
                e.printStackTrace();
                barlowSemibold = Typeface.DEFAULT;
            }
        }
        return barlowSemibold;
    }

    public Typeface getBebasNeue(Context context) {
        if (bebasNeue == null) {
            try {
                // Loaded by path from the app's assets directory; if the file is missing, the call
                // throws and the default is used.
                bebasNeue = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeueCyrillic.ttf");
            } catch (Exception e) {
                e.printStackTrace();
                bebasNeue = Typeface.DEFAULT;
            }
        }
        return bebasNeue;
    }

    public Typeface getRobotoBold() {
        if (robotoBold == null) {
            try {
                // Read directly from a file in the device's system font directory. On failure it
                // falls back to the platform bold typeface rather than the regular default.
                robotoBold = Typeface.createFromFile("/system/fonts/Roboto-Bold.ttf");
            } catch (Exception e) {
                e.printStackTrace();
                robotoBold = Typeface.DEFAULT_BOLD;
            }
        }
        return robotoBold;
    }

    public Typeface getCondensedBold() {
        if (condensedBold == null) {
            try {
                // Resolved by family name, with the style flag requesting the bold variant of that
                // family.
                condensedBold = Typeface.create("sans-serif-condensed", Typeface.BOLD);
            } catch (Exception e) {
                e.printStackTrace();
                condensedBold = Typeface.DEFAULT;
            }
        }
        return condensedBold;
    }

    public Typeface getMediumSans() {
        if (mediumSans == null) {
            try {
                mediumSans = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
                mediumSans = Typeface.DEFAULT;
            }
        }
        return mediumSans;
    }

    public Typeface getSansSerif(Context context) {
        // Nothing is loaded here: the platform sans-serif constant is cached, and the context
        // argument is not consulted.
        if (sansSerif == null)
            sansSerif = Typeface.SANS_SERIF;
        return sansSerif;
    }
}
