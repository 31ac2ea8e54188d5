/*
 * Holds the resource id of a transparent theme style in a class that cannot be instantiated.
 */
package com.google.android.play.core.client;

public final class R$style {
    public static final int Theme_PlayCore_Transparent = 2132083281;

    private R$style() {
    }
}
