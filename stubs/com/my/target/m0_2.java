// Stand-in for a myTarget ad SDK internal class (obfuscated name kept as the callers import it): loads and shows no ad.
package com.my.target;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner ad view. */
public class m0_2 extends FrameLayout {
    public m0_2(Context context, Object scale, boolean portrait, boolean enabled) {
        super(context);
    }
}
