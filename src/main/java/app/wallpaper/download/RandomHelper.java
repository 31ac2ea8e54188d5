package app.wallpaper.download;

import java.util.Random;

public class RandomHelper {
    private static volatile RandomHelper instance = null;
    private final Random random = new Random();

    private RandomHelper() {

    }

    public static synchronized RandomHelper getInstance() {
        if (instance == null) {
            synchronized (RandomHelper.class) {
                if (instance == null) {
                    instance = new RandomHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A random number from min to maxInclusive, both included.
     */
    public int nextInt(int min, int maxInclusive) {
        // Example: nextInt(1, 6) calls random.nextInt(6) for 0..5, then adds 1 for 1..6.
        // maxInclusive below min throws IllegalArgumentException.
        return min + random.nextInt(maxInclusive - min + 1);
    }

    /**
     * The number in the text, or 0 when the text holds no number.
     */
    public double parseNumber(String text) {
        try {
            // "NaN" and "Infinity" parse to those values, not 0.
            return Double.parseDouble(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A stable hash of a page-name suffix such as "_3.json": the same suffix always gives the same
     * value, on every run. Null gives 0.
     */
    public long hashSuffix(String suffix) {
        // String.hashCode is fixed by the language, hence stable; different suffixes can share a
        // value.
        return suffix == null ? 0 : suffix.hashCode();
    }
}
