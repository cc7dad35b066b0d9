// Stand-in for the Google Mobile Ads SDK's AdInspectorError.
package com.google.android.gms.ads;

public class AdInspectorError {
    private final String message;

    AdInspectorError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
