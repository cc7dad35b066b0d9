/*
 * load always returns null, whatever context is given, so every caller must handle a null result.
 */
package certs;

import android.content.Context;

/**
 * Loads the extra root certificate the ad web views trust. Stand-in: the ad library's certificate
 * bundle is not part of this build, so there is nothing to load.
 */
public class CertDataLoader {

    public CertData load(Context context) {
        return null;
    }
}
