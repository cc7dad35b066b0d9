// Stand-in for a myTarget ad SDK internal class (obfuscated name kept as the callers import it): loads and shows no ad.
package com.my.target;

import android.view.View;

/** A carousel card view. */
public interface p2_2 {
    View a();
}
