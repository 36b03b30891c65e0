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
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.squareup.picasso.PicassoProvider;

/** What the app's tests share: the stand-in backend behind the proxy setting, preferences, waiting on the main looper. */
public abstract class AppTest {

    static StubBackend backend;

    @Before
    public void startBackend() throws ReflectiveOperationException {
        if (backend == null) {
            backend = StubBackend.start(0);
        }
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
            boolean settled = !appAtWork();
            shadowOf(Looper.getMainLooper()).idle();
            if (settled && !appAtWork() && condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Whether a thread of the app (a request, its short pause before one, an AsyncTask) has still to answer. */
    private static boolean appAtWork() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() || Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.isAlive() && t.getClass().getName().startsWith("com.garbera.recharge."));
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset(); // seen: a later wait ends on a toast of its own
    }
}
