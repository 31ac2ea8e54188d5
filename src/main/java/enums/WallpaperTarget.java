package enums;

/**
 * The screens a wallpaper is applied to.
 */
public enum WallpaperTarget {
    KEY_HOME_SCREEN,
    KEY_LOCK_SCREEN,
    KEY_HOME_AND_LOCK_SCREEN
}
