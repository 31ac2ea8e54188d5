/*
 * Runnable that keeps an ad request's context, parameters, identifier info and callback, and when
 * run builds a ch0 from them and calls its b method with the callback.
 */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.ch0;

import adrequest.AdIdentifierInfo;
import adrequest.AdRequestParams;

public final class AdLoadTask implements Runnable {
    public final Context context;
    public final AdRequestParams request;
    public final AdIdentifierInfo info;
    public final AdCallback callback;

    public AdLoadTask(Context context, AdRequestParams request, AdIdentifierInfo info, AdCallback callback) {
        this.context = context;
        this.request = request;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A null info is passed on as a null identifier instead of being dereferenced, matching
        // the inline path in AdLoader.loadAd.
        new ch0(context, request, info == null ? null : info.getIdentifier()).b(callback);
    }
}
