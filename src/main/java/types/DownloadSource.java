package types;

/**
 * The action that started a download, so its result is handled the matching way.
 */
public enum DownloadSource {
    /**
     * Each constant selects how the finished download is handled.
     */
    KEY_DOWNLOAD_CLICKED,
    KEY_SET_WALLPAPER_CLICKED,
    KEY_SHARE_CLICKED
}
