package executor;

/**
 * Handed to setup.Initializer at application start.
 */
public class TaskExecutorsProvider {

    public TaskExecutorsProvider() {
    }
}
