/*
 * Singleton Executor that queues each command on a Handler for the main thread's Looper. Commands
 * always run later, in posting order, even when posted from the main thread.
 */
package app.threading;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
    INSTANCE;

    @SuppressLint("ThreadPoolCreation")
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        mainHandler.post(command);
    }
}
