/*
 * Makes random tokens: 16 bytes from one shared SecureRandom, Base64-encoded URL-safe with no
 * padding or line breaks, which gives 22 characters.
 */
package ipc;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Random;

public final class TokenGenerator {
    private static final Random random = new SecureRandom();


    public static String generateToken() {
        byte[] buffer = new byte[16];
        random.nextBytes(buffer);
        return Base64.encodeToString(buffer, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
