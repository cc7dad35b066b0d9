// Stand-in for a myTarget ad SDK internal class (obfuscated name kept as the callers import it): loads and shows no ad.
package com.my.target;

/** A carousel card's data. */
public class p_2 {
}
