// Stand-in for a myTarget ad SDK internal class (obfuscated name kept as the callers import it): loads and shows no ad.
package com.my.target;

import android.content.Context;
import android.widget.FrameLayout;

/** A native ad view. */
public class o_2 extends FrameLayout {
    public o_2(Context context) {
        super(context);
    }
}
