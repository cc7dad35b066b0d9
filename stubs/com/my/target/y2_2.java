// Stand-in for a myTarget ad SDK internal class (obfuscated name kept as the callers import it): loads and shows no ad.
package com.my.target;

import android.content.Context;

/** A video player engine; it has no media to play. */
public class y2_2 {
    public y2_2(Context context, boolean enabled) {
    }
}
