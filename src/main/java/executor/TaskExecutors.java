package executor;

import app.threading.MainThreadExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A background executor and the main-thread executor. Every instance shares one background
 * thread, so background tasks run one at a time in the order they were submitted.
 */
public class TaskExecutors {
    /**
     * A task that blocks or runs long holds up every task queued after it.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "task-executors-background");
        // A daemon thread does not keep the process alive on its own.
        thread.setDaemon(true);
        return thread;
    });

    public TaskExecutors() {
    }

    public Executor getExecutor() {
        return BACKGROUND;
    }

    public Executor getMainThreadExecutor() {
        return MainThreadExecutor.INSTANCE;
    }
}
