/*
 * Exposes two drawable resource IDs as shared constants.
 */
package app.res;

import app.R;

public final class ResourceIds {
    public static final int firstResId = R.drawable.cover;
    public static final int secondResId = R.drawable.cover_pagine;
}
