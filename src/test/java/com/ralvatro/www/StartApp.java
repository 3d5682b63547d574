package com.ralvatro.www;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fgecctv.mqttserve.server.CloudServer;
import com.ralvatro.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.ralvatro.www.TestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the stand-in servers, opens the manifest's launcher in
 * Robolectric, saves a PNG of each screen it passes into target/screens/ and prints the screen's
 * visible texts. With -Dphone and -Dpassword it logs in (the stand-in backend gets that account,
 * with the robot RB1000001 bound to it in the stand-in cloud) and goes on to the main screen.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    private int screens;

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer();
        backend.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        try {
            String phone = System.getProperty("phone");
            String password = System.getProperty("password");
            Activity screen = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            if (phone == null || password == null) {
                return;
            }
            String userId = backend.addUser(phone, password, "家长");
            CloudServer.get().bind(userId, "家长", phone, "RB1000001", "妈妈");
            ((EditText) screen.findViewById(R.id.login_phone_et)).setText(phone);
            ((EditText) screen.findViewById(R.id.login_password_et)).setText(password);
            screen.findViewById(R.id.login_btn).performClick();
            Intent next = null;
            for (int i = 0; i < 200 && next == null; i++) {
                settle(50);
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("No next screen after login; the login screen shows:");
                show(screen);
                return;
            }
            show(next);
        } finally {
            backend.stop();
        }
    }

    /** Starts the screen of the intent, lets its first answers arrive, then saves and prints it. */
    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(2000);
        return show(activity);
    }

    private Activity show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png.getPath() + ")");
        printTexts(root);
        return activity;
    }

    private static void printTexts(View view) {
        // Pages of a pager that are off screen are laid out too: only what lies on screen counts.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("   " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
