package com.telnovik.car.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.function.ThrowingRunnable;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.telnovik.car.wallpaper.data.room_sqlite.MyRoomDatabase;

import contentserver.ContentServer;

/**
 * Base of the app's tests: the content server runs in-process on a free loopback port (Remote
 * Config finds it through content.server.url), and the static caches that outlive Robolectric's
 * per-test application are reset: the database singleton, the view models' factory (it keeps the
 * first test's application) and FileProvider's roots (the first test's directories).
 */
public abstract class AppTest {
    protected static ContentServer server;

    @BeforeClass
    public static void startServer() {
        // The server is static, so it is started once and shared by every test class in the same
        // JVM. Port 0 lets the system pick a free port.
        if (server == null) {
            server = ContentServer.start(0);
            System.setProperty("content.server.url", server.getBaseUrl());
        }
    }

    @Before
    public void resetCaches() throws Exception {
        // The factory is cleared before each test and rebuilt on first use, so view models get the
        // current test's application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Drops the singleton without closing it: the app never closes its database, and a close here
     * can deadlock with a screen's LiveData query that is still opening it.
     */
    @After
    public void forgetDatabase() throws Exception {
        Field field = MyRoomDatabase.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** A copy of the content server's data, without the files that keep refuses. */
    protected static Path copyOfData(Predicate<Path> keep) throws IOException {
        // This is a new directory under the working directory's target folder on every call, and
        // it is never deleted here.
        Path data = Files.createTempDirectory(Paths.get("target"), "data");
        Path source = Paths.get("stubs/contentserver/data");
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk yields directories too, parents before their contents. So keep must
            // accept the directories that hold kept files, or copying those files fails. The first
            // entry is source itself, which maps onto the new empty data directory;
            // REPLACE_EXISTING lets it be replaced.
            for (Path file : (Iterable<Path>) files::iterator) {
                if (keep.test(file)) {
                    Files.copy(file, data.resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return data;
    }

    /** Runs the steps with the app pointed at a second content server that serves data. */
    protected static void withServerOn(Path data, ThrowingRunnable steps) throws Throwable {
        // The first server's URL is saved so the finally block can point the app back at it.
        String url = System.getProperty("content.server.url");
        System.setProperty("content.server.data", data.toString());
        ContentServer other = ContentServer.start(0);
        System.setProperty("content.server.url", other.getBaseUrl());
        try {
            steps.run();
        } finally {
            // This restore also runs when the steps fail, so later tests reach the shared server
            // again.
            System.setProperty("content.server.url", url);
            System.clearProperty("content.server.data");
            other.stop();
        }
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before the looper runs, so one that already holds returns at
        // once without idling.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Idling runs what is posted to the main looper, such as LiveData deliveries and
            // callbacks. The sleep gives background threads time to work between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                throw new AssertionError(e);
            }
        }
    }
}
