// Stand-in for a myTarget ad SDK internal class (obfuscated name kept as the callers import it): loads and shows no ad.
package com.my.target;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Builds carousel card views. */
public class f0_2 {
    private final Context context;

    public f0_2(Context context) {
        this.context = context;
    }

    public p2_2 h() {
        final View view = new FrameLayout(context);
        return new p2_2() {
            @Override
            public View a() {
                return view;
            }
        };
    }
}
