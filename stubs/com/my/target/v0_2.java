// Stand-in for a myTarget ad SDK internal class (obfuscated name kept as the callers import it): loads and shows no ad.
package com.my.target;

/** A view that can present an ad. */
public interface v0_2 {
}
