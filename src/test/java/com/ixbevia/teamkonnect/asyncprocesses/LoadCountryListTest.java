/*
 * Runs LoadCountryList against a local StubServer and checks the country list and result code it
 * reports. The fragment below is the CountryListListener that receives them. startServer points
 * AppUtils.G_SITE_URL at the server's port before each test, so every load goes to that server.
 * load starts the process and pumps the main looper until the listener has filled the fragment.
 * The tests cover a full load, a missing active network and a country row without a name.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.Country;
import com.ixbevia.teamkonnect.listeners.CountryListListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** LoadCountryList through ConnectionUtil against the backend stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class LoadCountryListTest {

    /**
     * Listener that only records the last callback; countries stays null until the process
     * reports, and load polls on that.
     */
    public static class CountryFragment extends Fragment implements CountryListListener {
        ArrayList<Country> countries;
        int code;

        @Override
        public void onCountryListLoaded(boolean success, ArrayList<Country> countryList, int from, ProgressDialog progressDialog) {
            countries = countryList;
            code = from;
        }

        @Override
        public ProgressDialog showProgressDialog() {
            // The process is given no progress dialog by this listener.
            return null;
        }
    }

    private StubServer server;
    private Activity activity;
    /**
     * JUnit 4 makes a new test instance for each test method, so each test starts with a fresh
     * fragment whose fields are null and 0.
     */
    private final CountryFragment fragment = new CountryFragment();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which server.port() reads back.
        server = StubServer.start(0);
        AppUtils.G_SITE_URL = "http://127.0.0.1:" + server.port();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private int load() throws InterruptedException {
        new LoadCountryList(activity, fragment, null, "", false).execute();
        // Polls up to 500 times at 20 ms (about 10 s), idling the main looper on each pass so work
        // posted to the main thread, such as the result callback, actually runs under Robolectric.
        for (int i = 0; i < 500 && fragment.countries == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment.code;
    }

    @Test
    public void loadsTheServersCountries() throws Exception {
        assertEquals(1, load());
        List<String> names = new ArrayList<>();
        // Joining ID and name into one string per country makes the comparison check order and
        // content of both fields.
        fragment.countries.forEach(c -> names.add(c.getCountryID() + " " + c.getCountryName()));
        List<String> held = new ArrayList<>();
        server.store.all("country").forEach(c -> held.add(c.get("CountryID") + " " + c.get("CountryName")));
        assertEquals(held, names);
    }

    @Test
    public void withoutANetworkGivesCode4() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the process finds no connection, and the test expects result
        // code 4.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(4, load());
    }

    @Test
    public void aCountryWithoutANameGivesCode5AndKeepsTheOnesBefore() throws Exception {
        int before = server.store.all("country").size();
        // A row holding only an empty CountryID gives a country with no name.
        Map<String, Object> nameless = Collections.singletonMap("CountryID", "");
        server.store.insert("country", "CountryID", nameless);
        assertEquals(5, load());
        // The list still holds as many countries as the store had before the insert, so the rows
        // ahead of the nameless one are kept.
        assertEquals(before, fragment.countries.size());
    }
}
