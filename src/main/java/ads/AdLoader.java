/*
 * Starts an ad load either on the calling thread or by handing an AdLoadTask to yn0.b.execute,
 * chosen by two flags checked on each call. getUnitId only reads the unit id from the AdSettings
 * given at construction.
 */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.ch0;
import com.google.android.gms.internal.ads.e20;
import com.google.android.gms.internal.ads.p00;
import com.google.android.gms.internal.ads.yn0;

import adrequest.AdIdentifierInfo;
import adrequest.AdRequestParams;

import adconfig.AdSettings;
import adconfig.SettingsRegistry;

public class AdLoader {
    private final AdSettings settings;

    public AdLoader(AdSettings settings) {
        this.settings = settings;
    }

    public static void loadAd(Context ctx, AdRequestParams request, AdIdentifierInfo info, AdCallback callback) {
        // Called first and unconditionally, before either flag is read.
        p00.c(ctx);
        // Deferral needs both e20.k.e() and the registry value for p00.n9 to be true; if either is
        // false the ch0 is built and run below on the calling thread.
        if (e20.k.e() && SettingsRegistry.getInstance().get(p00.n9)) {
            yn0.b.execute(new AdLoadTask(ctx, request, info, callback));
            return;
        }

        new ch0(ctx, request, info == null ? null : info.getIdentifier()).b(callback);
    }

    public String getUnitId() {
        return this.settings.getAdUnitId();
    }
}
