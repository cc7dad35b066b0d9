/*
 * WebViewClient base whose SSL error callback proceeds only when CertVerifier.verify accepts the
 * error against the certificate from GovCertificates.getCertData(). Otherwise the load is
 * cancelled and the reason logged, including when no certificate data is available.
 */
package ads;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import certs.CertData;
import ssl.CertVerifier;

public abstract class SslWebViewClient extends WebViewClient {

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        CertData certData = GovCertificates.getCertData();
        if (certData == null) {
            TargetLog.log("MyTargetWebViewClient: can't verify ssl Error – certData is null");
            handler.cancel();
            return;
        }

        boolean verified = CertVerifier.verify(error, certData.certificate);
        if (verified) {
            handler.proceed();
        } else {
            TargetLog.log("MyTargetWebViewClient: ssl error not verified");
            handler.cancel();
        }
    }
}
