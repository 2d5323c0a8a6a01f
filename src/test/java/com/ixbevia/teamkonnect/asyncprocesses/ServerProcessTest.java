package com.ixbevia.teamkonnect.asyncprocesses;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ixbevia.teamkonnect.apputil.AppUtils;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the backend stand-in for a test of server processes and waits for their callbacks. */
public abstract class ServerProcessTest {

    protected StubServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        AppUtils.G_SITE_URL = "http://127.0.0.1:" + server.port();
        activity = buildActivity();
    }

    /** The activity the processes run in; a test whose listener is the activity overrides it. */
    protected Activity buildActivity() {
        return org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the process's callback has run. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the callback ran", done.getAsBoolean());
    }

    /** Points the app at a port nothing listens on, so every call gets no reply. */
    protected static void unreachable() throws java.io.IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            AppUtils.G_SITE_URL = "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    protected void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
