// Stand-in for the Google Mobile Ads SDK's InitializationStatus: no adapter is present.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
