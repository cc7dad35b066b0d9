// Stand-in for a myTarget ad SDK internal class (obfuscated name kept as the callers import it): loads and shows no ad.
package com.my.target;

/** The ad loader the view factories belong to. */
public class j1_2 {
}
