package webview;

import androidx.webkit.internal.WebViewFeatureInternal;

public class FeatureCheck {

    /**
     * Delegates entirely to WebViewFeatureInternal.isSupported; nothing else affects the result.
     */
    public static boolean isFeatureSupported(String feature) {
        return WebViewFeatureInternal.isSupported(feature);
    }
}
