/*
 * Drives FragmentLogin through its own form against a StubServer on a free port, hosted in Host, a
 * LoginListener activity that records the result it is given. login() fills the site, email and
 * password fields, ticks remember-me, taps Login and pumps the main looper until Host has a
 * result; other test classes reuse it to get a logged-in session. The tests check what a
 * successful login leaves in the app preferences, AppUtils and the local user table, and that a
 * wrong password or an empty field leaves no stored session.
 */
package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.database.AppUserHelper;
import com.ixbevia.teamkonnect.listeners.LoginListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * FragmentLogin against the backend stand-in, hosted as ActivityLogin hosts it (in a LoginListener
 * activity; ActivityLogin itself is built once MainActivity compiles).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentLoginTest {

    /**
     * Adds FragmentLogin in onCreate, so the form is in place once setup() returns; of the
     * listener callbacks only onUserLoginResult records anything.
     */
    public static class Host extends FragmentActivity implements LoginListener {
        /**
         * Boxed so that null means no result yet; login() waits on exactly that.
         */
        Boolean success;
        String message;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow rather than commit, so the fragment's views exist before the test looks
            // them up; the fragment is tagged "1000".
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentLogin(), "1000").commitNow();
        }

        @Override
        public void onUserLoginResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        @Override
        public void onUserPasswordChangedResult(boolean success, String message) {
        }

        @Override
        public void onForgotPassword() {
        }

        @Override
        public void onUserRegisterSelected() {
        }
    }

    /**
     * A new StubServer per test, so each test starts from the server's initial data.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the form as the user would and waits for the result; the host. */
    static Host login(String siteUrl, String email, String password) throws InterruptedException {
        // A new Host for each call, so one login's result never shows through in another's.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ((EditText) host.findViewById(R.id.txtSiteURLInLG)).setText(siteUrl);
        ((EditText) host.findViewById(R.id.txtEmailInLG)).setText(email);
        ((EditText) host.findViewById(R.id.txtPasswordInLG)).setText(password);
        // A click toggles the box; the first test asserts Shared_RememberMe is true afterwards, so
        // the form starts with it unticked.
        host.findViewById(R.id.chkRememberMeInLG).performClick();
        host.findViewById(R.id.btnLoginInLG).performClick();
        // Up to 500 rounds of 20 ms (about 10 s): sleeping lets the background request progress,
        // and idling delivers its callback on the main looper. If no result comes in time, the
        // host is returned with success still null.
        for (int i = 0; i < 500 && host.success == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return host;
    }

    private String site() {
        // Ends in a slash, as a user might type it; the first test expects it stored without one.
        return "http://127.0.0.1:" + server.port() + "/";
    }

    @Test
    public void loginStoresTheSessionTheSplashAndScreensRead() throws Exception {
        Host host = login(site(), "manager@example.com", "manager123");
        // The host's message is the failure text, so a refused login reports why.
        assertTrue(host.message, host.success);

        SharedPreferences pref = AppUtils.getAppPreference();
        String userId = "549b9c00-cb82-4711-b126-97219e2aab8f";
        assertEquals(userId, pref.getString("Shared_UserId", "NA"));
        assertEquals(site().replaceAll("/$", ""), pref.getString("Shared_SiteURL", "NA"));
        assertEquals("5", pref.getString("Shared_UserType", "NA"));
        assertEquals("2daa9115-c7d6-4ce2-b051-b590822aa7d1", pref.getString("Shared_CompanyId", "NA"));
        assertTrue(pref.getBoolean("Shared_RememberMe", false));
        assertEquals("manager@example.com", pref.getString("Shared_Email", "NA"));
        // Even with remember-me ticked, no password is stored: the lookup falls back to its "NA"
        // default.
        assertEquals("NA", pref.getString("Shared_Password", "NA"));
        assertEquals(userId, AppUtils.G_USERID);
        assertEquals("Mark Manager", new AppUserHelper(host).getUserDetail(userId).getUName());
        JSONObject row = new AppUserHelper(host).getUserRow(userId);
        // The local user row keeps no password either, while IsRememberable records the ticked box
        // as "1".
        assertTrue(row.isNull("Password"));
        assertEquals("1", row.getString("IsRememberable"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        Host host = login(site(), "manager@example.com", "wrong");
        assertFalse(host.success);
        assertEquals("Invalid email or password", host.message);
        // "NA" is the lookup's default, so a refused login stores no user id.
        assertEquals("NA", AppUtils.getAppPreference().getString("Shared_UserId", "NA"));
        // A refused login writes no local user row.
        assertNull(new AppUserHelper(host).getUserDetail("549b9c00-cb82-4711-b126-97219e2aab8f"));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyCall() throws Exception {
        // An empty password is caught by the form itself: the message is the app's own string
        // resource, not one from the server.
        Host host = login(site(), "manager@example.com", "");
        assertFalse(host.success);
        assertEquals(host.getString(R.string.login_enter_password), host.message);
        assertEquals("NA", AppUtils.getAppPreference().getString("Shared_UserId", "NA"));
    }
}
