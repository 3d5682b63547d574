package com.ralvatro.www;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.fgecctv.mqttserve.CloudringSDK;
import com.fgecctv.mqttserve.server.CloudServer;
import com.ralvatro.server.BackendServer;
import com.ralvatro.www.ui.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one stand-in backend per test JVM (on the port of the app's setting, with
 * one registered parent), a login through the launcher's form, settling the main looper while
 * the stand-in servers answer from their threads, and the latest toast.
 */
public final class TestSupport {
    public static final String PHONE = "13800138000", PASSWORD = "123456", NICK = "家长";
    /** The seeded robot that the parent owns after login(). */
    public static final String DEVICE = "RB1000001";
    private static BackendServer backend;

    private TestSupport() {
    }

    public static synchronized BackendServer backend() {
        if (backend == null) {
            BackendServer server = new BackendServer();
            try {
                server.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            server.addUser(PHONE, PASSWORD, NICK);
            backend = server;
        }
        return backend;
    }

    /**
     * Earlier tests' screens forgotten, a fresh cloud with DEVICE bound to the parent, then the launcher's login form filled in and
     * sent. Returns the screen the login opens (the main screen), started and settled.
     */
    public static Activity login() {
        forgetScreens();
        CloudringSDK.getInstance().disConnect();
        CloudServer.get().reset();
        CloudServer.get().bind(backend().userId(PHONE), NICK, PHONE, DEVICE, "妈妈");
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.login_phone_et)).setText(PHONE);
        ((EditText) form.findViewById(R.id.login_password_et)).setText(PASSWORD);
        form.findViewById(R.id.login_btn).performClick();
        return start(next(form));
    }

    /** Waits (settling) up to five seconds for the screen that the activity starts next. */
    public static Intent next(Activity activity) {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            settle(50);
        }
        assertNotNull("no screen started by " + activity.getClass().getSimpleName(), null);
        return null;
    }

    /** Starts the activity that the intent names, as the system would, and settles. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for a while, so that answers posted from the servers' threads arrive. */
    public static void settle(long millis) {
        try {
            for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Settles until the condition holds, for up to five seconds; returns whether it holds. */
    public static boolean until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle(50);
        }
        return condition.getAsBoolean();
    }

    /** Settles until the latest toast says text (up to five seconds), then checks that it does. */
    public static void awaitToast(String text) {
        until(() -> text.equals(toast()));
        org.junit.Assert.assertEquals(text, toast());
    }

    /**
     * Unregisters the cloud observers that earlier tests' screens left behind (Robolectric does not
     * destroy them, and PRClien is one per JVM): they would act on this test's events.
     */
    public static void forgetScreens() {
        try {
            java.lang.reflect.Field observers = com.ralvatro.www.ui.ClienManager.PRClien.class.getDeclaredField("mObservers");
            observers.setAccessible(true);
            ((java.util.List<?>) observers.get(com.ralvatro.www.ui.ClienManager.PRClien.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
