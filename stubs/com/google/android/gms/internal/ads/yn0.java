// Stand-in for yn0, an obfuscated internal class of the Google Mobile Ads SDK (no registry serves
// it): the SDK's executors. Only the members the app's ads/ classes use.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class yn0 {
    /** Background executor. */
    public static final Executor b = Executors.newCachedThreadPool();
}
