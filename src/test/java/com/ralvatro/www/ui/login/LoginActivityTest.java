/*
 * Robolectric tests of the account flows: the launcher's login form, where a login leads, login
 * errors, registration and password reset by SMS code, password change, logout, an expired token
 * and a login from elsewhere. The tests drive real activities against TestSupport's backend and
 * cloud servers. They read toasts and recorded intents, and start each following screen by hand
 * with TestSupport.start. The same RegisterActivity serves registration, reset and password
 * change, chosen by the "Action" extra. The helpers fill two EditTexts per call and settle after
 * each click, so the click's background work can finish before anything is asserted.
 */
package com.ralvatro.www.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fgecctv.mqttserve.CloudringSDK;
import com.fgecctv.mqttserve.server.CloudServer;
import com.magic.publiclib.model.repository.Account;
import com.ralvatro.server.BackendServer;
import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.MainActivity;
import com.ralvatro.www.ui.device.scannerforsuperapp.SimpleScannerFragmentActivity;
import com.ralvatro.www.ui.register.RegisterActivity;
import com.ralvatro.www.ui.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.ralvatro.www.TestSupport.PASSWORD;
import static com.ralvatro.www.TestSupport.PHONE;
import static com.ralvatro.www.TestSupport.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void forgetEarlierScreens() {
        TestSupport.forgetScreens();
    }

    @Test
    public void manifestLauncherShowsTheLoginForm() {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent has to resolve to LoginActivity for this test to mean
        // anything.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());

        // setup runs create, start and resume, so the views are attached and visible and isShown
        // can be true.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        for (int id : new int[]{R.id.login_phone_et, R.id.login_password_et, R.id.login_btn,
                R.id.login_register_tv, R.id.login_forget_tv}) {
            // isShown is true only when the view and every ancestor are visible.
            assertTrue(activity.findViewById(id).isShown());
        }
        assertTrue(activity.findViewById(R.id.login_phone_et) instanceof EditText);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_btn).getVisibility());
    }

    @Test
    public void launcherGoesOnForALoggedInUser() {
        // Finishing the returned main screen keeps the account logged in while a new LoginActivity
        // is built.
        TestSupport.login().finish();
        // Intents that login recorded are cleared, so the next look returns only what the launcher
        // itself forwards to.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent main = TestSupport.next(Robolectric.buildActivity(LoginActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A logged-in user with a robot goes to the main screen with connectTcp set to true.
        assertTrue(main.getBooleanExtra("connectTcp", false));
        // With the user's only robot unbound, the same launcher goes to the scanner instead.
        // settle lets the unbind reach the app first.
        CloudServer.get().unbind(TestSupport.backend().userId(TestSupport.PHONE), TestSupport.DEVICE);
        TestSupport.settle(100);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent scanner = TestSupport.next(Robolectric.buildActivity(LoginActivity.class).setup().get());
        assertEquals(SimpleScannerFragmentActivity.class.getName(), scanner.getComponent().getClassName());
    }

    @Test
    public void loginWithPhoneAndPassword() {
        BackendServer backend = TestSupport.backend();
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds a phone, a password and the expected toast. The two empty-field rows
        // expect resource strings; the wrong-password row expects the backend's wrong-credentials
        // message.
        String[][] mistakes = {{"", PASSWORD, form.getString(R.string.account_phone_empty)},
                {PHONE, "", form.getString(R.string.account_password_empty)}, {PHONE, "wrong1", "手机号或密码错误"}};
        for (String[] m : mistakes) {
            fill(form, R.id.login_phone_et, m[0], R.id.login_password_et, m[1]);
            click(form, R.id.login_btn);
            awaitToast(m[2]);
        }
        // None of the failed attempts logged in or started a screen.
        assertFalse(Account.isLogin());
        assertNull(shadowOf(form).getNextStartedActivity());

        assertTrue(TestSupport.login() instanceof MainActivity);
        assertTrue(Account.isLogin());
        assertEquals(backend.userId(PHONE), Account.getUserId());
        assertFalse(Account.getLoginToken().isEmpty());
        // The IM token saved under "IMToken" must be the one the backend issued for this phone.
        assertEquals(backend.imToken(PHONE), SpUtil.readString("IMToken"));
        // A successful login also connects the cloud SDK.
        assertTrue(CloudringSDK.getInstance().isConnected());
        assertEquals(TestSupport.DEVICE, MainApplication.getInstance().getmDeviceBean().getDeviceId());
    }

    @Test
    public void registerWithSmsCode() {
        String phone = "13711110003";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_register_tv);
        // Registration is started for a result, and "register" is its Action value.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("register", intent.getStringExtra("Action"));
        RegisterActivity reg = (RegisterActivity) TestSupport.start(intent);
        Button code = reg.findViewById(R.id.btn_get_captcha);

        // A seven-digit phone is refused with the invalid-phone toast before any code is asked
        // for.
        fill(reg, R.id.phone_et, "1371111", R.id.password_et, "abc123");
        click(reg, R.id.btn_get_captcha);
        awaitToast(reg.getString(R.string.account_phone_invalid));
        // The confirm field gets a value that differs from the password on purpose, so the later
        // mismatch check fires.
        fill(reg, R.id.phone_et, phone, R.id.confirm_et, "abc124");
        click(reg, R.id.btn_get_captcha);
        // Asking for a code starts a 120 s countdown and disables the button. Idling the looper
        // for 121 s lets it run out, showing the resend label and enabling the button again.
        assertEquals("120s", code.getText().toString());
        assertFalse(code.isEnabled());
        shadowOf(reg.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(reg.getString(R.string.resent), code.getText().toString());
        assertTrue(code.isEnabled());
        // The SMS code is produced in the background, so the test polls the backend until it
        // exists.
        assertTrue(TestSupport.until(() -> TestSupport.backend().smsCode(phone) != null));
        String sms = TestSupport.backend().smsCode(phone);

        fill(reg, R.id.edt_captcha, sms, R.id.confirm_et, "abc124");
        click(reg, R.id.reg_btn);
        awaitToast(reg.getString(R.string.account_password_differ));
        // This picks a code that differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        fill(reg, R.id.edt_captcha, sms.equals("000000") ? "111111" : "000000", R.id.confirm_et, "abc123");
        click(reg, R.id.reg_btn);
        awaitToast("验证码错误或已过期");
        fill(reg, R.id.edt_captcha, sms, R.id.confirm_et, "abc123");
        click(reg, R.id.reg_btn);
        // The real code together with matching passwords registers the phone.
        awaitToast("注册成功");
        assertTrue(reg.isFinishing());
        // Registration ends with RESULT_CODE, and the backend now has a user for the phone.
        assertEquals(RegisterActivity.RESULT_CODE, shadowOf(reg).getResultCode());
        assertNotNull(TestSupport.backend().userId(phone));
    }

    @Test
    public void forgotPasswordThenTheNewOneLogsIn() {
        String phone = "13711110004";
        // This seeds an account whose old password the reset will replace.
        TestSupport.backend().addUser(phone, "oldpw1", "忘记");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_forget_tv);
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("reg_forget", intent.getStringExtra("Action"));
        // Clearing here means next(login) later returns the screen after the new login, not the
        // reset intent.
        shadowOf(login).clearNextStartedActivities();
        RegisterActivity reg = (RegisterActivity) TestSupport.start(intent);
        fill(reg, R.id.phone_et, phone, R.id.password_et, "newpw1");
        // The captcha field is emptied before a code is asked for.
        fill(reg, R.id.confirm_et, "newpw1", R.id.edt_captcha, "");
        click(reg, R.id.btn_get_captcha);
        TestSupport.until(() -> TestSupport.backend().smsCode(phone) != null);
        fill(reg, R.id.edt_captcha, TestSupport.backend().smsCode(phone), R.id.confirm_et, "newpw1");
        click(reg, R.id.reg_btn);
        awaitToast("密码已重置，请重新登录");
        // The reset screen's result is handed back to the login screen the way a finished child's
        // result would be.
        shadowOf(login).receiveResult(intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());

        // The old password no longer works after the reset.
        fill(login, R.id.login_phone_et, phone, R.id.login_password_et, "oldpw1");
        click(login, R.id.login_btn);
        awaitToast("手机号或密码错误");
        fill(login, R.id.login_phone_et, phone, R.id.login_password_et, "newpw1");
        click(login, R.id.login_btn);
        // This user has no robot yet: on to the scanner.
        assertEquals(SimpleScannerFragmentActivity.class.getName(), TestSupport.next(login).getComponent().getClassName());
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        Activity centre = personalCentre(TestSupport.login());
        click(centre, R.id.more_pc_password_rl);
        Intent intent = TestSupport.next(centre);
        assertEquals("change_password", intent.getStringExtra("Action"));
        RegisterActivity reg = (RegisterActivity) TestSupport.start(intent);
        // A new password without the old one is refused with the old-password-empty toast.
        fill(reg, R.id.password_et, "abcdef", R.id.confirm_et, "abcdef");
        click(reg, R.id.reg_btn);
        awaitToast(reg.getString(R.string.account_old_password_empty));
        fill(reg, R.id.old_pw_et, PASSWORD, R.id.confirm_et, "abcdef");
        click(reg, R.id.reg_btn);
        awaitToast("密码修改成功");
        assertTrue(reg.isFinishing());

        // Back to the first password: the old one is now the changed one.
        reg = (RegisterActivity) TestSupport.start(intent);
        // PASSWORD is now wrong as the old password, because the first round changed it to abcdef.
        fill(reg, R.id.old_pw_et, PASSWORD, R.id.password_et, PASSWORD);
        fill(reg, R.id.confirm_et, PASSWORD, R.id.edt_captcha, "");
        click(reg, R.id.reg_btn);
        awaitToast("原密码错误");
        // This round sets the password back to PASSWORD, so TestSupport.login works again with it.
        fill(reg, R.id.old_pw_et, "abcdef", R.id.edt_captcha, "");
        click(reg, R.id.reg_btn);
        awaitToast("密码修改成功");
    }

    @Test
    public void logoutReturnsToLogin() {
        // Sessions are expired before login, so hasSession afterwards refers only to this login's
        // session. Its being false after logout shows that logout ended it on the backend.
        TestSupport.backend().expireSessions(PHONE);
        Activity main = TestSupport.login();
        assertTrue(TestSupport.backend().hasSession(PHONE));
        Activity centre = personalCentre(main);
        click(centre, R.id.more_pc_logout_btn);
        // The login screen is started from the main screen, and both that screen and the personal
        // centre finish.
        assertEquals(LoginActivity.class.getName(), TestSupport.next(main).getComponent().getClassName());
        assertFalse(TestSupport.backend().hasSession(PHONE));
        assertFalse(Account.isLogin());
        assertNull(Account.getUser());
        assertTrue(centre.isFinishing());
        assertTrue(main.isFinishing());

        // The same with no current device (the last robot removed while the scanner was open).
        main = TestSupport.login();
        centre = personalCentre(main);
        // Logout has to work even when there is no current device.
        MainApplication.getInstance().setmDeviceBean(null);
        click(centre, R.id.more_pc_logout_btn);
        assertEquals(LoginActivity.class.getName(), TestSupport.next(main).getComponent().getClassName());
        assertNull(Account.getUser());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void invalidTokenAsksToLogInAgain() {
        Activity centre = personalCentre(TestSupport.login());
        // The session is expired after the centre is open, so the next request, made when the
        // nickname dialog is confirmed, carries a dead token.
        TestSupport.backend().expireSessions(PHONE);
        click(centre, R.id.more_pc_nick_rl);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The token-invalid answer logs the account out and starts a dialog screen from the
        // centre, offering login and cancel.
        Activity dialog = TestSupport.start(TestSupport.next(centre));
        assertFalse(Account.isLogin());
        assertEquals(centre.getString(R.string.activity_dialog_tokenInvalid), text(dialog, R.id.pub_dialog_message_tv));
        assertEquals(centre.getString(R.string.activity_dialog_login), text(dialog, R.id.pub_dialog_confirm_btn));
        assertEquals(centre.getString(R.string.activity_dialog_cancel), text(dialog, R.id.pub_dialog_cancel_btn));
        click(dialog, R.id.pub_dialog_confirm_btn);
        assertEquals(LoginActivity.class.getName(), TestSupport.next(centre).getComponent().getClassName());
    }

    @Test
    public void accountConflictClosesTheScreens() {
        Activity main = TestSupport.login();
        click(main, R.id.family_rl);
        Activity family = TestSupport.start(TestSupport.next(main));
        // The cloud server reports a login elsewhere. The family screen and the main screen both
        // finish, the account is logged out and the cloud SDK disconnects.
        CloudServer.get().loginElsewhere(TestSupport.backend().userId(PHONE));
        TestSupport.until(main::isFinishing);
        assertTrue(family.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(Account.isLogin());
        assertFalse(CloudringSDK.getInstance().isConnected());
    }

    /** The personal centre, opened from the "me" tab of the main screen (older requests dropped). */
    private static Activity personalCentre(Activity main) {
        click(main, R.id.personal_center_rl);
        Intent intent = TestSupport.next(main);
        // Clearing main's recorded intents means a later next(main) returns only screens started
        // after this, such as login after logout.
        shadowOf(main).clearNextStartedActivities();
        return TestSupport.start(intent);
    }

    private static void fill(Activity activity, int field, String text, int field2, String text2) {
        ((EditText) activity.findViewById(field)).setText(text);
        ((EditText) activity.findViewById(field2)).setText(text2);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A settle after every click gives the click's asynchronous answer time to arrive before
        // the caller asserts.
        TestSupport.settle(50);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
