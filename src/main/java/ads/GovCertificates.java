/*
 * Loads certificate data once into shared static state and lets HTTP connections use its SSL
 * context. init must run before applySslFactory. Until then, or if loading returned null,
 * applySslFactory leaves connections unchanged.
 */
package ads;

import android.content.Context;

import certs.CertData;
import certs.CertDataLoader;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public abstract class GovCertificates
{
    public static CertData certData;
    public static boolean initialized;

    public static CertData getCertData()
    {
        return certData;
    }

    public static void init(Context context)
    {
        if (initialized)
        {
            return;
        }

        final CertDataLoader utils = new CertDataLoader();
        certData = utils.load(context);

        if (certData == null)
        {
            TargetLog.warning("DigitalGovCertsUtils: can't init digital gov certs \u2013 certData is null");
        }
        // Set even when loading failed, so a null result is not retried on later calls.
        initialized = true;
    }

    public static void applySslFactory(HttpURLConnection connection)
    {
        if (certData == null)
        {
            return;
        }

        if (connection instanceof HttpsURLConnection)
        {
            try
            {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
                httpsURLConnection.setSSLSocketFactory(certData.sslContext.getSocketFactory());
            } catch (Throwable t)
            {
                TargetLog.error("DigitalGovCertsUtils: can't setSSLSocketFactory to httpsURLConnection" + t.getMessage());
            }
        }
    }
}
