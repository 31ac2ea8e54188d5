package adconfig;

import com.google.android.gms.internal.ads.e20;

/**
 * Reads the ad SDK's settings.
 */
public final class SettingsRegistry {
    /**
     * Created when the class loads; every getInstance call returns it.
     */
    private static final SettingsRegistry INSTANCE = new SettingsRegistry();

    public static SettingsRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The current value of the given setting.
     */
    public <T> T get(e20<T> setting) {
        return setting.e();
    }
}
