// Stand-in for p00, an obfuscated internal class of the Google Mobile Ads SDK (no registry serves
// it): the SDK's setting definitions. Only the members the app's ads/ classes use.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class p00 {
    /** Second switch for loading ads on the background executor; off. */
    public static final e20<Boolean> n9 = new e20<>(false);

    /** Prepares the settings for the given context; the stand-in's settings keep their values. */
    public static void c(Context context) {
    }
}
