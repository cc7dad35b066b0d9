/*
 * Immutable pair of a display string and a float pace value, compared and hashed by both fields.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;
import app.util2.StringDecoder;

public final class SplitPaceData {

    private final String showLeftValue;

    private final float paceValue;

    public SplitPaceData(String showLeftValue, float paceValue) {
        // A null string is rejected at construction, which lets hashCode call
        // showLeftValue.hashCode without a null check.
        Intrinsics.checkNotNullParameter(showLeftValue, StringDecoder.decode("", ""));
        this.showLeftValue = showLeftValue;
        this.paceValue = paceValue;
    }


    public final float getPaceValue() {
        return this.paceValue;
    }


    public final String getShowLeftValue() {
        return this.showLeftValue;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SplitPaceData)) {
            return false;
        } else {
            SplitPaceData that = (SplitPaceData) other;
            if (!Intrinsics.areEqual(this.showLeftValue, that.showLeftValue)) {
                return false;
            } else {
                // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This
                // matches Float.hashCode, so equal objects hash alike.
                return Float.compare(this.paceValue, that.paceValue) == 0;
            }
        }
    }

    public int hashCode() {
        int result = this.showLeftValue.hashCode();
        return result * 31 + Float.hashCode(this.paceValue);
    }


    public String toString() {
        return "SplitsPaceData(showLeftValue=" + this.showLeftValue + ", paceValue=" + this.paceValue + ")";
    }
}
