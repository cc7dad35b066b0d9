// Stand-in for a myTarget ad SDK internal class (obfuscated name kept as the callers import it): loads and shows no ad.
package com.my.target;

import android.content.Context;
import android.widget.FrameLayout;

/** A standard ad view. */
public class k1_2 extends FrameLayout implements v0_2 {
    public k1_2(Context context, boolean enabled) {
        super(context);
    }
}
