// Stand-in for MPAndroidChart's Legend: only its on/off switch (the stand-in chart draws no legend).
package com.github.mikephil.charting.components;

/**
 * Adds nothing to the shared component settings.
 */
public class Legend extends ComponentBase {
}
