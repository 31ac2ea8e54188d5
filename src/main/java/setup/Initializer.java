package setup;

import executor.TaskExecutorsProvider;

/**
 * Called once at application start. Nothing in the app needs work done here, so init does
 * nothing with the provider.
 */
public class Initializer {

    public Initializer() {
    }

    /**
     * Keeps no state, so calling it again changes nothing.
     */
    public static void init(TaskExecutorsProvider provider) {
    }
}
