/*
 * Answers whether the certificate in an SSL error is within its validity dates and signed by the
 * key of a given certificate.
 */
package ssl;

import android.net.http.SslCertificate;
import android.net.http.SslError;

import java.security.cert.X509Certificate;

/**
 * Checks whether the certificate behind an SSL error was issued by a trusted certificate.
 */
public final class CertVerifier {

    public static boolean verify(SslError error, X509Certificate trusted) {
        if (error == null || trusted == null) {
            return false;
        }
        SslCertificate certificate = error.getCertificate();
        X509Certificate served = certificate != null ? certificate.getX509Certificate() : null;
        if (served == null) {
            return false;
        }
        // checkValidity and verify both throw on failure, and any exception gives false. Null
        // inputs or a missing served certificate also give false.
        try {
            served.checkValidity();
            served.verify(trusted.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
