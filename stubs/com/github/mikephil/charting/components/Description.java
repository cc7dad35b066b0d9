// Stand-in for MPAndroidChart's Description: a text drawn in the chart's lower right corner.
package com.github.mikephil.charting.components;

/**
 * Holds the description text for chart code to read.
 */
public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
