// Stand-in for UMP's UserMessagingPlatform: one ConsentInformation for the process; a consent
// form loads only while consent is required, which only the test hook setConsentRequired sets.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    /** FormError code the SDK calls INVALID_OPERATION. */
    private static final int INVALID_OPERATION = 3;
    private static final ConsentInformation consentInformation = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (consentInformation.isConsentFormAvailable()) {
                onSuccess.onConsentFormLoadSuccess(new ConsentForm(consentInformation));
            } else {
                onFailure.onConsentFormLoadFailure(new FormError(INVALID_OPERATION, "No available form."));
            }
        });
    }

    /**
     * Test hook (not in the SDK): makes consent required and a form available (true), or neither
     * (false, the default), and resets the consent status to UNKNOWN.
     */
    public static void setConsentRequired(boolean required) {
        consentInformation.consentRequired = required;
        consentInformation.consentStatus = ConsentInformation.ConsentStatus.UNKNOWN;
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
