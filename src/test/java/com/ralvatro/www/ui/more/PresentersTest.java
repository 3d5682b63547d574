/*
 * Tests that drive presenters directly, without their screens: the add and delete family
 * presenters report to one recording view, and the system settings presenter is invoked by
 * reflection. Network availability is switched through Robolectric's ConnectivityManager shadow,
 * and offline() returns the previous network so it can be restored. Backend state and forced HTTP
 * statuses go through TestSupport.backend(). Presenter answers arrive on HTTP threads, so Recorder
 * keeps a thread-safe log and the tests wait for it to reach a given size instead of sleeping a
 * fixed time.
 */
package com.ralvatro.www.ui.more;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.ui.device.scannerforsuperapp.addfamily.AddFamilyPresenter;
import com.ralvatro.www.ui.device.scannerforsuperapp.addfamily.AddFamilyView;
import com.ralvatro.www.ui.more.deletefamily.DeleteFamilyPresenter;
import com.ralvatro.www.ui.more.deletefamily.DeleteFamilyView;
import com.ralvatro.www.ui.more.setting.SystemSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.ralvatro.www.TestSupport.DEVICE;
import static com.ralvatro.www.TestSupport.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PresentersTest {

    @Before
    public void forgetEarlierScreens() {
        // Runs before each test so screens left by earlier tests do not affect this one.
        TestSupport.forgetScreens();
    }

    @Test
    public void familyPresentersAddAndDelete() {
        Activity main = TestSupport.login();
        // The backend's ID for the logged-in phone, which is the user both presenters add and
        // delete.
        String user = TestSupport.backend().userId(PHONE);
        // One Recorder serves both presenters, so their messages are interleaved in a single log
        // in the order they arrive.
        Recorder view = new Recorder();
        AddFamilyPresenter add = new AddFamilyPresenter();
        add.attachView(view);
        DeleteFamilyPresenter delete = new DeleteFamilyPresenter();
        delete.attachView(view);

        // Takes the device offline; the returned network is kept so it can be put back after the
        // offline checks.
        NetworkInfo network = offline(null);
        add.addFamilyRequest(user, DEVICE, PHONE, "妈妈", main);
        delete.deleteFamilyRequest(user, DEVICE, main);
        TestSupport.settle(500);
        // Offline, each request gives hideLoading and then the network-unavailable text, four
        // entries in all, which is why a fixed settle is used here instead of await.
        assertEquals("[hideLoading, 网络不可用，请检查网络设置, hideLoading, 网络不可用，请检查网络设置]", view.log.toString());
        // Clearing the log makes the counts passed to await below start from zero.
        view.log.clear();
        offline(network);

        add.addFamilyRequest(user, DEVICE, PHONE, "妈妈", main);
        // A successful add logs two entries, the success text and "home".
        view.await(2);
        assertEquals(Collections.singletonList(user), TestSupport.backend().family(DEVICE));
        add.addFamilyRequest(user, DEVICE, PHONE, "妈妈", main);
        // Adding the same member again logs one entry, the already-a-member message, which brings
        // the total to 3.
        view.await(3);
        delete.deleteFamilyRequest(user, DEVICE, main);
        // A delete logs its success text and "home", which brings the total to 5.
        view.await(5);
        assertEquals("[添加家庭成员成功, home, 已是该设备的家庭成员, 删除家庭成员成功, home]", view.log.toString());
        assertTrue(TestSupport.backend().family(DEVICE).isEmpty());

        // An HTTP error answer has no body: the server is busy.
        TestSupport.backend().setStatus("family/add", 500);
        TestSupport.backend().setStatus("family/delete", 500);
        // The finally block resets both endpoints to 0, so a failed await does not leave later
        // tests facing a busy server.
        try {
            add.addFamilyRequest(user, DEVICE, PHONE, "妈妈", main);
            view.await(6);
            delete.deleteFamilyRequest(user, DEVICE, main);
            view.await(7);
        } finally {
            TestSupport.backend().setStatus("family/add", 0);
            TestSupport.backend().setStatus("family/delete", 0);
        }
        // Entries 6 and 7, after the five earlier ones, are the two server-busy messages.
        assertEquals("[服务器繁忙，请稍后再试, 服务器繁忙，请稍后再试]", view.log.subList(5, 7).toString());
    }

    @Test
    public void settingPresenterChecksNetworkAndStoresPush() throws Exception {
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // Online, the version check shows no toast at all.
        call(settings.sSettingPresenter, "detectionVersion");
        assertNull(TestSupport.toast());
        offline(null);
        call(settings.sSettingPresenter, "detectionVersion");
        assertEquals(settings.getString(R.string.msg_family_network_unavailable), TestSupport.toast());
        // Each pass stores one value; reading with the opposite default makes the assertion fail
        // if nothing was written under "message".
        for (boolean on : new boolean[]{true, false}) {
            call(settings.sSettingPresenter, "msgBtnClick", on);
            assertEquals(on, settings.getSharedPreferences("account", Context.MODE_PRIVATE).getBoolean("message", !on));
        }
    }

    /** Sets the active network (null: none); returns the one before. */
    private static NetworkInfo offline(NetworkInfo network) {
        // Robolectric's shadow of the real ConnectivityManager lets the active network be
        // replaced, including with null for no network.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(network);
        return before;
    }

    /** The presenters' methods for callers in their own package. */
    private static void call(Object presenter, String name, Object... args) throws ReflectiveOperationException {
        // Only methods declared on the presenter's own class are searched, not inherited ones, and
        // the first one whose name matches is invoked; args must fit its parameters.
        for (Method method : presenter.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(presenter, args);
                return;
            }
        }
        // A misspelled or missing method name fails the test with the name instead of doing
        // nothing silently.
        throw new NoSuchMethodException(name);
    }

    /** A caller's view: what the presenters tell it, in order (answers come from HTTP threads). */
    private static class Recorder implements AddFamilyView, DeleteFamilyView {
        /**
         * Writes come from HTTP threads while the test thread reads, so a copy-on-write list is
         * used.
         */
        final List<String> log = new CopyOnWriteArrayList<>();

        void await(int size) {
            // Blocks until at least size entries have been logged, so a wait for 2 also passes
            // once 3 are there.
            TestSupport.until(() -> log.size() >= size);
        }

        @Override
        public void navigateToHome() {
            log.add("home");
        }

        @Override
        public void showMsg(String msg) {
            log.add(msg);
        }

        @Override
        public void showMsg(int msg) {
            // Resolves a string resource ID to its text, so the log holds readable messages
            // whatever form the presenter used.
            log.add(RuntimeEnvironment.getApplication().getString(msg));
        }

        @Override
        public void hideLoading() {
            log.add("hideLoading");
        }
    }
}
