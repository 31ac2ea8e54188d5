// Stand-in for ch0, an obfuscated internal class of the Google Mobile Ads SDK (no registry serves
// it): one ad load. With no ad server, it answers at once with a plain placeholder result made for
// the requested ad unit. Only the members the app's ads/ classes use.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adconfig.AdSettings;
import adrequest.AdRequestParams;
import ads.AdCallback;
import ads.AdLoader;

public final class ch0 {
    private final String identifier;

    public ch0(Context context, AdRequestParams request, String identifier) {
        this.identifier = identifier;
    }

    /** Runs the load and reports its result to the callback. */
    public void b(AdCallback callback) {
        callback.onSuccess(new AdLoader(new AdSettings(identifier)));
    }
}
