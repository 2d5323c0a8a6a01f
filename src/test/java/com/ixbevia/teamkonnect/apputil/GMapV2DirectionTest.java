/*
 * Fetches a walking route with GMapV2Direction from a local StubServer and checks the points it
 * yields, and that with no active network the route is empty. Each test starts the server on a
 * free port and points the static AppUtils.G_SITE_URL at it, so getDocument requests go to that
 * server. Each test stops the server afterwards.
 */
package com.ixbevia.teamkonnect.apputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The job direction map's route (GMapV2Direction) from the backend stand-in's directions service. */
@RunWith(RobolectricTestRunner.class)
public class GMapV2DirectionTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose any free port, which port() then reads back.
        server = StubServer.start(0);
        // The field is static, so it has to be set before GMapV2Direction builds its request.
        AppUtils.G_SITE_URL = "http://127.0.0.1:" + server.port();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void routeRunsFromTheOriginToTheDestination() {
        GMapV2Direction md = new GMapV2Direction();
        List<String> points = new ArrayList<>();
        // getDocument fetches the directions for origin, destination and mode, and getDirection
        // turns that answer into LatLng points in route order.
        for (LatLng p : md.getDirection(md.getDocument(new LatLng(51.5, -0.12), new LatLng(51.6, -0.1), "walking"))) {
            points.add(p.latitude + "," + p.longitude);
        }
        // Three points: the origin, a corner at the destination's latitude and the origin's
        // longitude, then the destination.
        assertEquals(List.of("51.5,-0.12", "51.6,-0.12", "51.6,-0.1"), points);
    }

    @Test
    public void withoutANetworkThereIsNoRoute() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's connectivity check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        GMapV2Direction md = new GMapV2Direction();
        // getDirection still returns a list here, and it holds no points.
        assertTrue(md.getDirection(md.getDocument(new LatLng(51.5, -0.12), new LatLng(51.6, -0.1), "walking")).isEmpty());
    }
}
