/*
 * Pairs a certificate with an SSLContext in public final fields; the constructor stores both
 * references as given.
 */
package certs;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;

/**
 * A trusted root certificate and the SSL context built to trust it.
 */
public class CertData {
    public final X509Certificate certificate;
    public final SSLContext sslContext;

    public CertData(X509Certificate certificate, SSLContext sslContext) {
        this.certificate = certificate;
        this.sslContext = sslContext;
    }
}
