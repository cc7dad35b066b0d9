// Stand-in for the Google Mobile Ads SDK's ad inspector callback.
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
