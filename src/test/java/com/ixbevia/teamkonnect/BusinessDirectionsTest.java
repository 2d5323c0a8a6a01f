/*
 * Puts FragmentDetailDirection into a minimal host activity, with a business built from the stub
 * server's company record, then checks what the fragment draws on its map. Each test starts a stub
 * server on a free port and uses it as the site URL. open commits the fragment and waits for its
 * map, and await idles the main looper between short sleeps. The tests compare the map's markers
 * and route points against a simulated device location, or against its absence.
 */
package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Directions to a business: FragmentDetailDirection put in content_frame with the business
 * as FragmentBusinessDetail's direction button puts it, the route coming from the backend
 * stand-in's directions service. (Through the detail screen itself once it builds.)
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessDirectionsTest {

    /** MainActivity's frame for its screens and its custom action bar. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate so that the support action bar exists
            // for the calls below.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // Gives the frame the id that the fragment transaction in open targets.
            frame.setId(R.id.content_frame);
            setContentView(frame);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(R.layout.app_title);
        }
    }

    private StubServer server;
    private Host host;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server take any free port, which port() then reports for the site URL.
        server = StubServer.start(0);
        AppUtils.G_SITE_URL = "http://127.0.0.1:" + server.port();
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private FragmentDetailDirection open(Map<String, Object> company) throws InterruptedException {
        BusinessListClass business = new BusinessListClass();
        business.setCompanyID((String) company.get("CompanyID"));
        business.setCompanyName((String) company.get("CompanyName"));
        business.setLatitude((String) company.get("Latitude"));
        business.setLongitude((String) company.get("Longitude"));
        Bundle args = new Bundle();
        // The fragment reads the business from this argument key.
        args.putParcelable("B_BusinessObject", business);
        FragmentDetailDirection directions = new FragmentDetailDirection();
        directions.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, directions).addToBackStack("").commit();
        // Returns only once the fragment has set mMap, so the tests can inspect markers and lines
        // on it.
        await(() -> directions.mMap != null);
        return directions;
    }

    /**
     * Checks done up to 500 times, 20 ms apart (about 10 seconds), running the main looper's
     * posted callbacks each time so background results land; fails if done is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void theRouteRunsFromTheBusinessToTheDevice() throws Exception {
        LocationManager locations = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.90);
        here.setLongitude(-8.47);
        // The location is stamped with the current time, like a freshly delivered location.
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);

        FragmentDetailDirection directions = open(server.store.findOne("company", "CompanyName", "Blarney Dairy Co-op"));
        // The route is drawn only once the directions reply has been handled, so the test waits
        // for it separately from the map.
        await(() -> !directions.mMap.getPolylines().isEmpty());

        List<String> titles = new ArrayList<>();
        for (MarkerOptions marker : directions.mMap.getMarkers()) {
            titles.add(marker.getTitle());
        }
        // The business marker is added before the device's marker.
        assertEquals(List.of("Blarney Dairy Co-op", "Current Location"), titles);
        List<String> route = new ArrayList<>();
        for (LatLng point : directions.mMap.getPolylines().get(0).getPoints()) {
            route.add(point.latitude + "," + point.longitude);
        }
        assertEquals("51.9333,-8.5667", route.get(0));
        // The route ends exactly at the simulated location; 51.90 and -8.47 print as "51.9,-8.47".
        assertEquals("51.9,-8.47", route.get(route.size() - 1));
    }

    @Test
    public void withoutTheDevicesLocationNoRouteIsDrawn() throws Exception {
        // With no location simulated, neither marker is added (not even the business's) and no
        // route is drawn.
        FragmentDetailDirection directions = open(server.store.findOne("company", "CompanyName", "Blarney Dairy Co-op"));
        assertTrue(directions.mMap.getMarkers().isEmpty());
        assertTrue(directions.mMap.getPolylines().isEmpty());
    }
}
