package com.ralvatro.www.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.magic.publiclib.download.DownloadEvent;
import com.magic.publiclib.download.FileHelper;

import com.ralvatro.server.BackendServer;
import com.ralvatro.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.cert.CertificateFactory;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import static com.ralvatro.www.TestSupport.PHONE;
import static com.ralvatro.www.TestSupport.backend;
import static com.ralvatro.www.TestSupport.login;
import static com.ralvatro.www.TestSupport.next;
import static com.ralvatro.www.TestSupport.settle;
import static com.ralvatro.www.TestSupport.start;
import static com.ralvatro.www.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {

    // Y7: feedback from the me tab reaches the backend with the user's id; the screen shows the
    // answer and closes. An empty text or a server that is down gives a message and keeps the screen.
    @Test
    public void feedbackIsSent() throws Exception {
        Activity main = login();
        main.findViewById(R.id.robot_message_rb).performClick();
        settle(100);
        main.findViewById(R.id.feed_back_rl).performClick();
        Activity screen = start(next(main));
        EditText text = screen.findViewById(R.id.more_feedback_et);
        View submit = screen.findViewById(R.id.more_feedback_submit_btn);
        submit.performClick();
        settle(100);
        assertEquals(screen.getString(R.string.more_feedback_empty), toast());

        text.setText("多放些英语儿歌");
        BackendServer backend = backend();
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

        submit.performClick();
        settle(1000);
        assertEquals("感谢您的反馈", toast());
        assertTrue(screen.isFinishing());
        assertEquals(Collections.singletonList("多放些英语儿歌"), backend.feedback(backend.userId(PHONE)));
    }

    // Y6: the served update package downloads; "download complete, install now" starts the
    // installer on it; the same package signed by another key is refused.
    @Test
    public void downloadedUpdateInstalls() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        try (InputStream in = getClass().getResourceAsStream("/update-signer.cer")) {
            shadowOf(pm).getInternalMutablePackageInfo("com.ralvatro.www").signatures = new Signature[]{
                    new Signature(CertificateFactory.getInstance("X.509").generateCertificate(in).getEncoded())};
        }
        Activity main = login();
        main.findViewById(R.id.robot_message_rb).performClick();
        settle(100);
        main.findViewById(R.id.setting_rl).performClick();
        Activity settings = start(next(main));
        settings.findViewById(R.id.rl_updata).performClick();
        Activity screen = start(next(settings));
        View button = screen.findViewById(R.id.btn_update);
        button.performClick();
        for (int i = 0; i < 100 && !button.getTag().equals(DownloadEvent.COMPLETED); i++) settle(50);
        assertEquals(screen.getString(R.string.msg_updata_now), ((TextView) button).getText().toString());

        File apk = new File(FileHelper.getDownloadApkCachePath(), "SmartRobot.apk");
        readArchive(pm, apk);
        button.performClick();
        assertEquals("/apk/SmartRobot.apk", installer(screen).getData().getPath());

        try (InputStream in = getClass().getResourceAsStream("/other-signer.apk")) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        readArchive(pm, apk);
        button.performClick();
        assertNull(installer(screen));
    }

    /** The installer intent among the screens started since the last call, or null. */
    private static Intent installer(Activity screen) {
        settle(100);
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
        assertEquals(2, info.versionCode);
        try (JarFile jar = new JarFile(apk)) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            jar.getInputStream(manifest).readAllBytes();
            info.signatures = new Signature[]{new Signature(manifest.getCertificates()[0].getEncoded())};
        }
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), info);
    }
}
