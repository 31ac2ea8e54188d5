/*
 * Returns a recoverable security exception's own message for the error broadcast.
 */
package app.wallpaper.download;

import android.app.RecoverableSecurityException;

public final class SecurityExceptions {

    public static String extractMessage(RecoverableSecurityException e) {
        return e.getMessage();
    }
}
