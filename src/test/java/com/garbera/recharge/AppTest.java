/*
 * Base class for the app's Robolectric tests. Before each test it starts the backend once and
 * keeps it in a static field, points the app at it, and sets up content providers and permissions.
 * It also empties FileProvider's cached roots. The helpers let tests drive the UI: prefs reads the
 * app's default preferences; waitFor and waitForToast pump the main looper until background work
 * is done; and assertRequestOffMainThread checks that a tap's request leaves the UI thread free.
 */
package com.garbera.recharge;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.squareup.picasso.PicassoProvider;

/** What the app's tests share: the stand-in backend behind the proxy setting, preferences, waiting on the main looper. */
public abstract class AppTest {

    /**
     * Static so it outlives each test instance: JUnit creates a new instance for every test, and
     * the backend started by the first test is reused by the rest.
     */
    static StubBackend backend;

    @Before
    public void startBackend() throws ReflectiveOperationException {
        if (backend == null) {
            backend = StubBackend.start(0);
        }
        // useAsProxy and reset are called on every test, not only on the first start, so each test
        // gets them whether or not the backend is new.
        backend.useAsProxy();
        backend.reset();
        // as a phone does at the app's start: the providers the libraries rely on
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        // the person using the app has granted what it asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a new process: FileProvider forgets the storage roots of the test before (each test has its own)
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field of FileProvider reached by reflection; if the library
        // renames it, getDeclaredField throws NoSuchFieldException and every test fails in setup.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Idles the main looper, with short sleeps for the app's threads, until none of them is at work, all they handed
     * to the main looper is done, and the condition holds; or a minute passes (CI machines are slow and shared).
     * So no answer of an earlier step comes late, over what the next step looks at.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // settled is taken before idling and checked again afterwards, so work that the idle
            // itself started, such as a posted task that begins a request, keeps the loop going.
            boolean settled = !appAtWork();
            shadowOf(Looper.getMainLooper()).idle();
            // The condition counts only when the app is quiet on both sides of the idle, so a
            // condition that is already true still waits for a pending reply.
            if (settled && !appAtWork() && condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives background threads time to run, and the next pass idles
                // the looper again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Whether a thread of the app (a request, its short pause before one, an AsyncTask) has still to answer. */
    private static boolean appAtWork() {
        // The cast assumes AsyncTask.THREAD_POOL_EXECUTOR is a ThreadPoolExecutor. The queue check
        // catches tasks that were accepted but have not yet started.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Threads whose class lies in the app's package also count, for example a Thread subclass
        // the app defines; plain java.lang.Thread instances escape this check.
        return tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() || Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.isAlive() && t.getClass().getName().startsWith("com.garbera.recharge."));
    }

    /**
     * Runs action (a tap that sends a request) with the backend's answers held, and checks that the request reaches
     * the backend while the main looper is free. A request sent from the main thread blocks it until the answers
     * are let go, after 20 s, and then this fails. Call it once the screen is settled (waitFor).
     */
    static void assertRequestOffMainThread(Runnable action) {
        // The backend waits on this latch, which the timer counts down after 20 s, or the finally
        // block counts down sooner.
        CountDownLatch gate = new CountDownLatch(1);
        Timer release = new Timer(true);
        release.schedule(new TimerTask() {
            @Override
            public void run() {
                gate.countDown();
            }
        }, 20000);
        backend.hold(gate);
        try {
            action.run();
            long end = System.currentTimeMillis() + 60000;
            // Each pass idles the looper, so the tap's handler and anything it posts get to run;
            // the loop ends as soon as held() is above zero or a minute passes.
            while (backend.held() == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Assert.assertTrue("no request reached the backend", backend.held() > 0);
            // A count of zero means the timer already fired: the request got through only because
            // of the timeout, so action.run held the main thread for the full 20 s.
            Assert.assertTrue("the request blocked the main thread", gate.getCount() > 0);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            // Runs in every outcome: the timer is stopped, holding ends and the gate opens, so
            // waiting requests proceed and later tests are not held.
            release.cancel();
            backend.hold(null);
            gate.countDown();
        }
    }

    /**
     * Waits until the latest toast's text equals text exactly; an earlier toast with the same text
     * does not count if another came after it.
     */
    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset(); // seen: a later wait ends on a toast of its own
    }
}
