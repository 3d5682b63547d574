/*
 * Robolectric tests of the "me" tab and the screens it opens: feedback, download and install of an
 * app update, profile and avatar editing, baby and family info, settings pages, robot management
 * and the good-habits page. Each test logs in through TestSupport, picks the tab with
 * robot_message_rb, taps a row and starts the intent that the tap recorded. Results are checked
 * against TestSupport's backend and cloud server, whose bind and unbind calls change the family of
 * DEVICE between steps. WebView pages are checked by fetching their URL from the backend. Update
 * packages get their signer filled in by hand, because Robolectric cannot collect it.
 */
package com.ralvatro.www.ui.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.fgecctv.mqttserve.server.CloudServer;
import com.magic.publiclib.download.DownloadEvent;
import com.magic.publiclib.download.FileHelper;
import com.magic.publiclib.model.repository.Account;
import com.ralvatro.server.BackendServer;
import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.MainActivity;
import com.ralvatro.www.ui.login.LoginActivity;
import com.ralvatro.www.ui.more.helpandfeedback.FAQActivity;
import com.ralvatro.www.ui.more.helpandfeedback.FeedBackActivity;
import com.ralvatro.www.ui.more.my.MeizhiBabyInfoActivity;
import com.ralvatro.www.ui.more.my.MeizhiFamilyInfoActivity;
import com.ralvatro.www.ui.more.my.RudyInfoActivity;
import com.ralvatro.www.ui.more.personalcenter.PersonalCenterActivity;
import com.ralvatro.www.ui.more.setting.PrivacyPolicyActivity;
import com.ralvatro.www.ui.more.setting.SystemSettingActivity;
import com.ralvatro.www.ui.more.setting.aboutus.AboutUsActivity;
import com.ralvatro.www.ui.more.setting.update.APPUpdateActivity;
import com.ralvatro.www.ui.parentscare.habit.FormGoodHabitFragmentActivity;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.ralvatro.www.TestSupport.DEVICE;
import static com.ralvatro.www.TestSupport.NICK;
import static com.ralvatro.www.TestSupport.PHONE;
import static com.ralvatro.www.TestSupport.backend;
import static com.ralvatro.www.TestSupport.login;
import static com.ralvatro.www.TestSupport.next;
import static com.ralvatro.www.TestSupport.settle;
import static com.ralvatro.www.TestSupport.start;
import static com.ralvatro.www.TestSupport.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {

    // Feedback from the me tab reaches the backend with the user's id; the screen shows the
    // answer and closes. An empty text or a server that is down gives a message and keeps the screen.
    @Test
    public void feedbackIsSent() throws Exception {
        Activity main = login();
        // This radio button shows the "me" tab; settle lets the tab switch before its rows are
        // tapped.
        main.findViewById(R.id.robot_message_rb).performClick();
        settle(100);
        main.findViewById(R.id.feed_back_rl).performClick();
        Activity screen = start(next(main));
        EditText text = screen.findViewById(R.id.more_feedback_et);
        View submit = screen.findViewById(R.id.more_feedback_submit_btn);
        // Submitting empty text gives the empty-feedback toast.
        submit.performClick();
        settle(100);
        assertEquals(screen.getString(R.string.more_feedback_empty), toast());

        text.setText("多放些英语儿歌");
        BackendServer backend = backend();
        // The backend is stopped to make the submit fail. The finally block restarts it on the
        // port in api_base_url, so the server is back even if the submit throws.
        backend.stop();
        try {
            submit.performClick();
            settle(1000);
        } finally {
            backend.start(Uri.parse(screen.getString(R.string.api_base_url)).getPort());
        }
        assertEquals(screen.getString(R.string.connect_fail), toast());
        assertFalse(screen.isFinishing());
        assertEquals("多放些英语儿歌", text.getText().toString());

        // After the restart the same text goes through. Since the backend holds only this one
        // entry, the failed attempt stored nothing.
        submit.performClick();
        settle(1000);
        assertEquals("感谢您的反馈", toast());
        assertTrue(screen.isFinishing());
        assertEquals(Collections.singletonList("多放些英语儿歌"), backend.feedback(backend.userId(PHONE)));
    }

    // The served update package downloads; "download complete, install now" starts the
    // installer on it; the same package signed by another key is refused. A screen left before
    // the download follows it no longer.
    @Test
    public void downloadedUpdateInstalls() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        try (InputStream in = getClass().getResourceAsStream("/update-signer.cer")) {
            // The installed app's signature is set to the certificate in update-signer.cer.
            // Downloaded packages are later compared with this signer.
            shadowOf(pm).getInternalMutablePackageInfo("com.ralvatro.www").signatures = new Signature[]{
                    new Signature(CertificateFactory.getInstance("X.509").generateCertificate(in).getEncoded())};
        }
        Activity main = login();
        main.findViewById(R.id.robot_message_rb).performClick();
        settle(100);
        main.findViewById(R.id.setting_rl).performClick();
        Activity settings = start(next(main));
        settings.findViewById(R.id.rl_updata).performClick();
        Intent update = next(settings);
        // This first update screen is set up and then destroyed before any download starts. Its
        // button tag is checked at the end to still be NORMAL.
        ActivityController<APPUpdateActivity> left = Robolectric.buildActivity(APPUpdateActivity.class, update).setup();
        settle(300);
        left.pause().stop().destroy();
        Activity screen = start(update);
        View button = screen.findViewById(R.id.btn_update);
        button.performClick();
        // The loop polls at most 100 times, settling 50 each time, until the button's tag reads
        // COMPLETED. If it never does, the text assertion below fails.
        for (int i = 0; i < 100 && !button.getTag().equals(DownloadEvent.COMPLETED); i++) settle(50);
        assertEquals(screen.getString(R.string.msg_updata_now), ((TextView) button).getText().toString());
        assertEquals(DownloadEvent.NORMAL, left.get().findViewById(R.id.btn_update).getTag());

        // The download is saved as SmartRobot.apk in FileHelper's apk cache directory.
        File apk = new File(FileHelper.getDownloadApkCachePath(), "SmartRobot.apk");
        readArchive(pm, apk);
        button.performClick();
        // With a matching signer, the second tap starts an intent of the package-archive type, and
        // its data path is checked.
        assertEquals("/apk/SmartRobot.apk", installer(screen).getData().getPath());

        try (InputStream in = getClass().getResourceAsStream("/other-signer.apk")) {
            // The downloaded file is overwritten with a package that has another signer, so the
            // same tap must start no installer.
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        readArchive(pm, apk);
        button.performClick();
        assertNull(installer(screen));
    }

    /** The installer intent among the screens started since the last call, or null. */
    private static Intent installer(Activity screen) {
        settle(100);
        // This drains every intent recorded since the last call and returns the first one whose
        // type is the package-archive MIME type. The other intents are used up along the way.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if ("application/vnd.android.package-archive".equals(i.getType())) return i;
        }
        return null;
    }

    /**
     * Robolectric parses an archive's package but cannot collect its signer (StrictJarFile's native
     * zip reader has no shadow): the device's part is played here with the JDK's verifying jar reader.
     */
    private static void readArchive(PackageManager pm, File apk) throws Exception {
        PackageInfo info = pm.getPackageArchiveInfo(apk.getPath(), 0);
        // versionCode 2 is what both packages used in this test carry.
        assertEquals(2, info.versionCode);
        try (JarFile jar = new JarFile(apk)) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            // The JDK returns an entry's certificates only after the entry has been read to the
            // end, so its bytes are read and thrown away first.
            jar.getInputStream(manifest).readAllBytes();
            // The encoded first certificate of the manifest entry becomes the package's only
            // signature.
            info.signatures = new Signature[]{new Signature(manifest.getCertificates()[0].getEncoded())};
        }
        // Later getPackageArchiveInfo calls for this path, including the app's own, return this
        // info with its signer.
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), info);
    }

    /** A second family member of the robot. */
    private static final String FATHER = "20002", FATHER_PHONE = "13900000002";

    /** Logs in and shows the me tab. */
    private static Activity me() {
        Activity main = TestSupport.login();
        main.findViewById(R.id.robot_message_rb).performClick();
        return main;
    }

    /** Taps the view (settling the click debouncer); returns the screen it starts, not yet started. */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent intent = next(activity);
        settle(0);
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page the screen's WebView loads, checked to be served by the backend. */
    private static String page(Activity activity, int id) throws Exception {
        String url = shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
        // The URL has to answer 200 from a real request. It is returned relative to the backend's
        // base URL.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        return url.substring(backend().baseUrl().length());
    }

    /** Identity (and phone, where shown) of each family member the screen lists. */
    private static List<String> family(Activity activity) {
        List<String> family = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.relation_family_recycle);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this is
        // used only on lists short enough to lay out every row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView phone = row.findViewById(R.id.device_phone_tv);
            // A row without a device_phone_tv view gives its name only; a row with one gives the
            // name, a space and the phone.
            family.add(((TextView) row.findViewById(R.id.device_name_tv)).getText() + (phone == null ? "" : " " + phone.getText()));
        }
        return family;
    }

    @Test
    public void meTabHeaderAndRows() {
        Activity main = me();
        // The header shows the logged-in user's nickname.
        assertEquals(NICK, text(main, R.id.baby_name_text));
        // rows and screens are parallel arrays: tapping rows[i] must start screens[i].
        int[] rows = {R.id.personal_center_rl, R.id.baby_rl, R.id.family_rl, R.id.setting_rl, R.id.my_collection_rl,
                R.id.user_desc_rl, R.id.rudy_manager_rl, R.id.feed_back_rl};
        Class<?>[] screens = {PersonalCenterActivity.class, MeizhiBabyInfoActivity.class, MeizhiFamilyInfoActivity.class,
                SystemSettingActivity.class, FormGoodHabitFragmentActivity.class, FAQActivity.class, RudyInfoActivity.class,
                FeedBackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), tap(main, rows[i]).getComponent().getClassName());
        }

        // With the login flag cleared, a new main screen shows the not-logged-in header, and the
        // personal-centre row leads to login instead.
        Account.setLogin(false);
        main = start(new Intent(main, MainActivity.class));
        main.findViewById(R.id.robot_message_rb).performClick();
        assertEquals(main.getString(R.string.not_logged_in), text(main, R.id.baby_name_text));
        assertEquals(LoginActivity.class.getName(), tap(main, R.id.personal_center_rl).getComponent().getClassName());
    }

    @Test
    public void personalCentreEditsTheProfile() throws Exception {
        Activity centre = start(tap(me(), R.id.personal_center_rl));
        assertEquals(PHONE, text(centre, R.id.more_pc_phone_tv));
        assertEquals(NICK, text(centre, R.id.more_pc_nick_tv));
        // edit returns true when the dialog stays open. A blank name is refused with the
        // fill-in-the-name toast, while a real name closes the dialog and updates the row.
        assertTrue(edit(centre, R.id.more_pc_name_rl, " "));
        assertEquals(centre.getString(R.string.fill_in_the_name), toast());
        assertFalse(edit(centre, R.id.more_pc_name_rl, "王芳"));
        assertEquals("王芳", text(centre, R.id.more_pc_name_tv));
        assertTrue(edit(centre, R.id.more_pc_nick_rl, ""));
        assertEquals(centre.getString(R.string.fill_nick), toast());
        assertFalse(edit(centre, R.id.more_pc_nick_rl, "芳芳"));
        assertEquals("芳芳", text(centre, R.id.more_pc_nick_tv));
        // The nickname is set back to NICK, which the header checks rely on.
        edit(centre, R.id.more_pc_nick_rl, NICK);

        // The avatar: picked, uploaded with the Qiniu config, then saved in the user.
        File picked = new File(centre.getCacheDir(), "picked.png");
        // Three known bytes stand in as the picked image. Their file URI goes back to the centre
        // as the picker's result.
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        centre.findViewById(R.id.more_pc_head_rl).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(centre).getNextStartedActivityForResult();
        shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle(1500);
        // The upload key is the head-picture URL without the base URL and "files/". The backend
        // must hold exactly the three bytes under that key.
        String key = Account.getUser().getHeadPic().substring(backend().baseUrl().length() + "files/".length());
        assertArrayEquals(new byte[]{1, 2, 3}, backend().uploadedFile(key));
    }

    /** Edits a field in its dialog; true when the dialog stays open. */
    private static boolean edit(Activity centre, int row, String value) {
        centre.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The field sits in the dialog's appcompat custom panel as its first child.
        ViewGroup custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(500);
        // A dialog still showing after the positive button means the value was refused.
        return dialog.isShowing();
    }

    @Test
    public void babyInfoShowsTheRobotsChild() {
        Activity main = me();
        // FATHER is bound to DEVICE as a second member, so the list shows the logged-in member
        // first and then FATHER.
        CloudServer.get().bind(FATHER, "爸爸", FATHER_PHONE, DEVICE, "爸爸");
        Intent intent = tap(main, R.id.baby_rl);
        Activity baby = start(intent);
        assertEquals("乐乐", text(baby, R.id.baby_name_tv));
        assertEquals("2016-05-01", text(baby, R.id.baby_birthday_tv));
        assertEquals(baby.getString(R.string.baby_sex_boy_text), text(baby, R.id.baby_sex_tv));
        assertEquals(Arrays.asList("妈妈", "爸爸"), family(baby));

        // With no current device the screen opens empty.
        MainApplication.getInstance().setmDeviceBean(null);
        // The saved intent is started again, now with no current device.
        assertTrue(family(start(intent)).isEmpty());
    }

    @Test
    public void familyMembersWithIdentityAndPhone() {
        Activity main = me();
        CloudServer.get().bind(FATHER, "爸爸", FATHER_PHONE, DEVICE, "爸爸");
        Intent intent = tap(main, R.id.family_rl);
        assertEquals(Arrays.asList("妈妈 " + PHONE, "爸爸 " + FATHER_PHONE), family(start(intent)));

        // Scrolled down a long family, the rows taken over from members with a phone show no
        // phone for members without one.
        for (int i = 0; i < 12; i++) CloudServer.get().bind("3000" + i, "亲人", "", DEVICE, "亲人");
        RecyclerView list = start(intent).findViewById(R.id.relation_family_recycle);
        // Scrolling by 10000 reaches the end of the list, so the visible rows belong to the
        // phoneless members at its tail.
        list.scrollBy(0, 10000);
        StringBuilder phones = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) phones.append(((TextView) list.getChildAt(i).findViewById(R.id.device_phone_tv)).getText());
        assertEquals("", phones.toString());

        // Once out of the family, the cloud's refusal is shown.
        CloudServer.get().unbind(backend().userId(PHONE), DEVICE);
        // The screen is opened again after the unbind, and its request is refused by the cloud.
        start(intent);
        assertEquals("您没有该设备的使用权限", toast());

        // With no current device (the last robot removed while the scanner was open) the screen opens empty.
        MainApplication.getInstance().setmDeviceBean(null);
        assertTrue(family(start(intent)).isEmpty());
    }

    @Test
    public void settingsEntries() throws Exception {
        // No newer version on offer, so that earlier tests' main screens, whose version checks
        // run five seconds after they open, cannot raise the update flag again once it is lowered.
        backend().setAppVersion("1.0.0", 0);
        Intent intent = tap(me(), R.id.setting_rl);
        // The flag is lowered before the settings screen opens, so the red point is hidden.
        // Turning it on again shows the point on a newly started screen.
        MainApplication.getInstance().setUpdate(false);
        Activity settings = start(intent);
        // A newer version is offered again only after this screen has opened.
        backend().setAppVersion("1.1.0", 2);
        assertEquals(View.GONE, settings.findViewById(R.id.red_point).getVisibility());
        MainApplication.getInstance().setUpdate(true);
        assertEquals(View.VISIBLE, start(intent).findViewById(R.id.red_point).getVisibility());

        // Both pages are given as paths relative to the backend's base URL.
        assertEquals("lamp/app/privacy_policy.html", page(start(tap(settings, R.id.privacy_policy_tv)), R.id.more_web_view));
        assertEquals("lamp/app/about_us.html", page(start(tap(settings, R.id.about_rl)), R.id.more_web_view));
        assertEquals(APPUpdateActivity.class.getName(), tap(settings, R.id.rl_updata).getComponent().getClassName());
    }

    @Test
    public void robotManagementUnbinds() {
        Activity robot = start(tap(me(), R.id.rudy_manager_rl));
        String me = backend().userId(PHONE);
        CloudServer.get().unbind(me, DEVICE);
        // While the user is not a member, deleting fails with the cloud's not-member toast and the
        // screen stays open.
        confirmDelete(robot);
        assertEquals("您不是该设备的家庭成员", toast());
        assertFalse(robot.isFinishing());

        // Once the user is bound again, the delete succeeds, the screen finishes and DEVICE is
        // left with an empty owner_id.
        CloudServer.get().bind(me, NICK, PHONE, DEVICE, "妈妈");
        confirmDelete(robot);
        assertTrue(robot.isFinishing());
        assertEquals("", CloudServer.get().deviceState(DEVICE).optString("owner_id"));
    }

    private static void confirmDelete(Activity robot) {
        robot.findViewById(R.id.home_delete_device).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.pub_confirm_yes_btn).performClick();
        // settle gives the delete request time to be answered before the caller checks the toast
        // or the screen's state.
        settle(600);
    }

    @Test
    public void goodHabitsPageOpens() throws Exception {
        Activity habits = start(tap(me(), R.id.my_collection_rl));
        // The good-habits row opens a web page the backend serves at this path.
        assertEquals("lamp/app/takeCare/goodhabit.html", page(habits, R.id.more_web_view));
    }
}
