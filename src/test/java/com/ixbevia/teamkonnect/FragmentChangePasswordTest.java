/*
 * Checks that FragmentChangePassword changes the password on the StubServer, not only in the form.
 * The test logs in with the old password, fills the change form in a bare FragmentActivity, taps
 * the button and waits until no progress dialog is the latest one. Two fresh logins then show that
 * the old password is refused and the new one accepted. A StubServer starts on a free port before
 * each test and stops after it.
 */
package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Change Password against the backend stand-in, then login with the new password. */
@RunWith(RobolectricTestRunner.class)
public class FragmentChangePasswordTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; port() reports the one bound, so every URL in
        // the test is built from it.
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        String site = "http://127.0.0.1:" + server.port();
        // The change is made by a user who has just logged in with the old password; if that login
        // fails, the test stops here.
        assertTrue(FragmentLoginTest.login(site, "engineer@example.com", "engineer123").success);

        // setup() runs the activity's lifecycle so the fragment can be added at once with
        // commitNow and its views found by id.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentChangePassword()).commitNow();
        ((EditText) activity.findViewById(R.id.txtOldPasswordInCP)).setText("engineer123");
        ((EditText) activity.findViewById(R.id.txtNewPasswordInCP)).setText("n3w-pass");
        ((EditText) activity.findViewById(R.id.txtConfirmPasswordInCP)).setText("n3w-pass");
        activity.findViewById(R.id.btnChangePasswordInCP).performClick();
        // The change request runs off the main thread, so the test polls: up to 500 rounds of 20
        // ms (about 10 s), idling the main looper each time, while the latest dialog is still a
        // ProgressDialog. The loop ends early once another dialog, or none, is the latest; it
        // asserts nothing when time runs out.
        Dialog shown = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 500 && shown instanceof ProgressDialog; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowDialog.getLatestDialog();
        }

        // The old password is tried first: both logins go through the same StubServer state the
        // change left behind.
        assertFalse(FragmentLoginTest.login(site, "engineer@example.com", "engineer123").success);
        assertTrue(FragmentLoginTest.login(site, "engineer@example.com", "n3w-pass").success);
    }
}
