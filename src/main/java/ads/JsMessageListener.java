package ads;

import android.webkit.JavascriptInterface;

/**
 * Implementations must keep the annotation for WebView to expose the method.
 */
public interface JsMessageListener {

    /**
     * Receives a message from JavaScript.
     */
    @JavascriptInterface
    void sendMessage(String name, String action, String data);
}
