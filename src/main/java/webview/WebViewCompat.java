/*
 * Static entry points for WebView features, each routed through a provider from getFactory. Every
 * public operation first checks one feature flag on s and throws the exception s.a() returns when
 * that check is false. Per-WebView calls wrap a provider created from the given WebView in a new
 * u_2 adapter and call it. Global queries go through the factory's statics.
 */
package webview;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.util.Set;

import k4.s;
import k4.t_2;
import k4.u_2;
import k4.v_2;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public class WebViewCompat {
    private static final Uri anyOriginUri = Uri.parse("*");
    private static final Uri emptyOriginUri = Uri.parse("");

    /**
     * Callback that receives each posted message, the WebView it came from, the source origin,
     * whether it came from the main frame, and a proxy for replies.
     */
    public interface WebMessageListener {
        void onPostMessage(
                WebView view,
                WebMessagePayload message,
                Uri sourceOrigin,
                boolean isMainFrame,
                j4.a_2 replyProxy
        );
    }

    public static j4.b_2 addDocumentStartJavaScript(WebView webview, String script, Set<String> allowedOriginRules) {
        if (!s.V.d()) {
            throw s.a();
        } else {
            // The origin rules are copied into an array because the adapter takes a String[].
            return createAdapter(webview).a(script, allowedOriginRules.toArray(new String[0]));
        }
    }

    public static void addWebMessageListener(
            WebView webview,
            String jsObjectName,
            Set<String> allowedOriginRules,
            WebMessageListener listener
    ) {
        if (!s.U.d()) {
            throw s.a();
        } else {
            // Uses the same flag as removeWebMessageListener, so adding and removing are supported
            // or unsupported together.
            createAdapter(webview).b(jsObjectName, allowedOriginRules.toArray(new String[0]), listener);
        }
    }

    public static PackageInfo getCurrentWebViewPackage() {
        return k4.b_2.a();
    }

    private static v_2 getFactory() {
        return t_2.c();
    }

    private static WebViewProviderBoundaryInterface createWebViewProvider(WebView webView) {
        return getFactory().createWebView(webView);
    }

    /**
     * A new adapter and provider are built on every call; none is cached.
     */
    private static u_2 createAdapter(WebView webView) {
        return new u_2(createWebViewProvider(webView));
    }

    public static void setFeatureEnabled(
            WebView webview,
            boolean feature
    ) {
        if (!s.f0.d()) {
            throw s.a();
        } else {
            createAdapter(webview).d(feature);
        }
    }

    public static void removeWebMessageListener(WebView webView, String jsObjectName) {
        if (!s.U.d()) {
            throw s.a();
        } else {
            createAdapter(webView).c(jsObjectName);
        }
    }

    public static String getVariationsHeader2() {
        // Unlike the per-WebView methods, this needs no WebView and reads from the factory's
        // statics.
        if (s.X.d()) {
            return getFactory().getStatics().getVariationsHeader();
        } else {
            throw s.a();
        }
    }

    public static boolean isMultiProcessEnabled2() {
        if (s.R.d()) {
            return getFactory().getStatics().isMultiProcessEnabled();
        } else {
            throw s.a();
        }
    }
}
