package com.selnovia.wanyemarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import backend.BackendServer;

import org.cj.config.BaseConfig;
import org.cj.http.HttpClientFactory;
import org.cj.util.SharedPrefs;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Shared test support: the backend stand-in, idling the main looper, and following screens. */
public final class TestSupport {

    private static Work work = new Work();

    private TestSupport() {
    }

    /** Starts the backend stand-in and points the app's server setting at it. */
    public static BackendServer startServer() {
        // the host's part at process start: create the app's content provider
        Robolectric.setupContentProvider(com.selnovia.wanyemarket.data.CacheDatabase.class);
        work.shutdown();
        work = new Work();
        HttpClientFactory.getInstance().getClient().setThreadPool(work);
        ShadowPausedAsyncTask.overrideExecutor(work);
        BackendServer server = BackendServer.start();
        System.setProperty(BaseConfig.SERVER_URL_KEY, server.baseUrl());
        return server;
    }

    /**
     * Stops the stand-in and closes the screens a test left open: the app's listener registries
     * are static, so live screens of one test would otherwise hear the next test's events.
     */
    public static void stopServer(BackendServer server) {
        for (Stage stage : Stage.values()) {
            if (stage != Stage.DESTROYED && stage != Stage.PRE_ON_CREATE) {
                for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
                }
            }
        }
        System.clearProperty(BaseConfig.SERVER_URL_KEY);
        server.stop();
    }

    /**
     * Lets the app run until the condition holds: first until it is quiet, then, while the
     * condition is false, on its own clock in steps of 100 ms, quiet again after each. Gives up
     * once 30 s of real time and 2 min of the app's time have both passed.
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        for (long appTime = 0; ; appTime += 100) {
            settle();
            if (condition.getAsBoolean()) {
                settle();
                return true;
            }
            if (appTime > 120_000 && System.currentTimeMillis() > deadline) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pause(5); // threads of the app's own that are not counted
        }
    }

    /**
     * Lets the app finish what it has started: every request and background task has ended and
     * what it posted back to the main thread has run. A reply that never comes ends the wait
     * after a minute.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 60_000;
        do {
            main.idle();
            if (work.running.get() == 0 && main.isIdle()) {
                return;
            }
            pause(5);
        } while (System.currentTimeMillis() < deadline);
    }

    /** Lets the app's clock run on by the given time, each reply handled as it comes. */
    public static void settle(long millis) {
        settle();
        for (long step; millis > 0; millis -= step) {
            step = Math.min(millis, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The app's requests and background tasks run here, counted, so that a wait can tell when
     * each has ended; a new one for each test, so that nothing left by a test counts in the next.
     */
    private static final class Work extends ThreadPoolExecutor {
        final AtomicInteger running = new AtomicInteger();

        Work() {
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>());
        }

        @Override
        public void execute(Runnable task) {
            running.incrementAndGet();
            try {
                super.execute(task);
            } catch (RuntimeException e) {
                running.decrementAndGet();
                throw e;
            }
        }

        @Override
        protected void afterExecute(Runnable task, Throwable error) {
            running.decrementAndGet();
        }
    }

    /**
     * Waits for the verification code the stand-in sent under "tel/type", and for the app to have
     * handled the reply that carried it; returns the code, as the SMS would show it.
     */
    public static String awaitCode(BackendServer server, String key) {
        if (!idleUntil(() -> server.store().codes.containsKey(key))) {
            throw new AssertionError("no code for " + key);
        }
        return server.store().codes.get(key);
    }

    /** Waits for the screen the given one starts next, starts it, and lets it load. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        if (!idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen; last toast: "
                    + ShadowToast.getTextOfLatestToast());
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a person sees under the view, in layout order. */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Starts the app from its launcher as after the first run (the guide already seen), and
     * follows it to the main screen. The launcher logs in with a login stored by
     * {@link #rememberLogin} only once the regions are synced (it skips the login on the launch
     * that syncs them), so a fresh app is launched twice, as a device would be.
     */
    public static com.selnovia.wanyemarket.ui.MainActivity startApp() {
        SharedPrefs.getInstance().put("FIRST", false);
        if (SharedPrefs.getInstance().getString("LOCAL_SUPPLY").isEmpty()) {
            launch().finish();
        }
        return launch();
    }

    private static com.selnovia.wanyemarket.ui.MainActivity launch() {
        Activity loading = Robolectric.buildActivity(com.selnovia.wanyemarket.ui.Loading.class).setup().get();
        return next(loading);
    }

    /** Stores a login the way the login screen does, so the next start logs in by itself. */
    public static void rememberLogin(String tel, String password) {
        com.selnovia.wanyemarket.bean.cache.User user = new com.selnovia.wanyemarket.bean.cache.User();
        user.setTel(tel);
        user.setPwd(password);
        app().putCache("USR", user);
        app().putCache("LOGIN", tel + "," + org.cj.util.Md5.hex(password));
    }

    public static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }
}
