/*
 * Keeps two in-memory maps from an image key to a colour, one for backgrounds and one for text,
 * behind a single lazily created instance. Every read, write and clear is synchronized on that
 * instance, so callers on different threads see the maps in a consistent state, and clear empties
 * both maps together.
 */
package app.wallpaper.download;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory colours per image key: a background colour and a text colour. -1 means none stored.
 */
public class ColorCache {
    private static volatile ColorCache instance = null;
    private final Map<String, Integer> backgroundColors = new HashMap<>();
    private final Map<String, Integer> textColors = new HashMap<>();

    private ColorCache() {

    }

    public static synchronized ColorCache getInstance() {
        if (instance == null) {
            synchronized (ColorCache.class) {
                if (instance == null) {
                    instance = new ColorCache();
                }
            }
        }
        return instance;
    }

    public synchronized int getBackgroundColor(String key) {
        Integer color = backgroundColors.get(key);
        // A missing key yields -1. A stored value of -1 reads the same as no entry.
        return color == null ? -1 : color;
    }

    public synchronized int getTextColor(String key) {
        Integer color = textColors.get(key);
        return color == null ? -1 : color;
    }

    public synchronized void putBackgroundColor(String key, int color) {
        // A second put for the same key replaces the earlier colour. HashMap also accepts a null
        // key here.
        backgroundColors.put(key, color);
    }

    public synchronized void putTextColor(String key, int color) {
        textColors.put(key, color);
    }

    public synchronized void clear() {
        backgroundColors.clear();
        textColors.clear();
    }
}
