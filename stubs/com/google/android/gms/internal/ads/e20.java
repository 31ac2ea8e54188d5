// Stand-in for e20, an obfuscated internal class of the Google Mobile Ads SDK (no registry serves
// it): a setting of the SDK with its value. Only the members the app's ads/ classes use.
package com.google.android.gms.internal.ads;

public final class e20<T> {
    /** Whether ads are loaded on the background executor (yn0.b); off. */
    public static final e20<Boolean> k = new e20<>(false);

    private final T value;

    e20(T value) {
        this.value = value;
    }

    /** The setting's value. */
    public T e() {
        return value;
    }
}
