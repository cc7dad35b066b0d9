/*
 * Plain overlay description: text, position fractions, colour, size and typeface.
 */
package running.tracker.gps.map.vo;

import android.graphics.Typeface;

/**
 * A text drawn over a share picture. x and y are fractions of the picture size; negative values
 * count from the right or bottom edge.
 */
public class TextItem {
    /**
     * Starts as an empty string, not null.
     */
    public String text = "";
    public float x;
    public float y;
    public int color;
    /** in sp */
    public float textSize;
    public Typeface typeface;
}
