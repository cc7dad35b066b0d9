package webview;

import k4.s;

public class FeatureCheck {

    /**
     * Delegates entirely to s.b; nothing else affects the result.
     */
    public static boolean isFeatureSupported(String feature) {
        return s.b(feature);
    }
}
