// Stand-in for Google Mobile Ads' AdError: the error a full-screen ad reports when it cannot show.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * The code and domain are dropped; the SDK's AdError keeps them for getCode and getDomain.
     */
    public AdError(int code, String message, String domain) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
