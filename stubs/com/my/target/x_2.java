// Stand-in for a myTarget ad SDK internal class (obfuscated name kept as the callers import it): loads and shows no ad.
package com.my.target;

import android.content.Context;
import android.widget.FrameLayout;

/** A video ad view, built with the factory that made it. */
public class x_2 extends FrameLayout implements v0_2 {
    public x_2(Context context, Object factory) {
        super(context);
    }
}
