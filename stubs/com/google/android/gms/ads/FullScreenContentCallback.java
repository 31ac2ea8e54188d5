// Stand-in for Google Mobile Ads' FullScreenContentCallback: what a full-screen placeholder ad
// reports when shown; every method is optional, as in the SDK.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
