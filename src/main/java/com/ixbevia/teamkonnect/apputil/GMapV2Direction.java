package com.ixbevia.teamkonnect.apputil;

import android.util.Log;
import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.ixbevia.teamkonnect.MyApplication;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches a route from a directions service and reads its points, for the job direction map.
 *
 * Request: GET <directions URL>?origin=<lat>,<lng>&destination=<lat>,<lng>&mode=<mode>
 * The directions URL is the preference "directions_url"; by default it is the site URL the user
 * logged in with + "/maps/api/directions/xml", so the backend stand-in (stubs/server) answers it.
 *
 * Reply: XML shaped like the Google Directions XML output, of which only this is read:
 * <pre>
 * &lt;DirectionsResponse&gt;
 *   &lt;status&gt;OK&lt;/status&gt;               (anything else: no route, no points)
 *   &lt;route&gt;&lt;leg&gt;
 *     &lt;step&gt;                             (one or more, in travel order)
 *       &lt;start_location&gt;&lt;lat&gt;51.5&lt;/lat&gt;&lt;lng&gt;-0.12&lt;/lng&gt;&lt;/start_location&gt;
 *       &lt;end_location&gt;&lt;lat&gt;51.6&lt;/lat&gt;&lt;lng&gt;-0.10&lt;/lng&gt;&lt;/end_location&gt;
 *     &lt;/step&gt;
 *   &lt;/leg&gt;&lt;/route&gt;
 * &lt;/DirectionsResponse&gt;
 * </pre>
 * The route's points are each step's start_location followed by the last step's end_location.
 */
public class GMapV2Direction {
    public static final String MODULE = "GMapV2Direction";
    public static String TAG = "";

    /** The reply as a DOM document, or null when there is no connection or the reply isn't XML. */
    public Document getDocument(LatLng start, LatLng end, String mode) {
        TAG = "getDocument";
        Log.d(MODULE, TAG);
        try {
            String url = AppUtils.getAppPreference().getString("directions_url",
                    AppUtils.G_SITE_URL + "/maps/api/directions/xml");
            List<Pair<String, String>> params = new ArrayList<>();
            params.add(new Pair<>("origin", start.latitude + "," + start.longitude));
            params.add(new Pair<>("destination", end.latitude + "," + end.longitude));
            params.add(new Pair<>("mode", mode));
            String reply = new ConnectionUtil().makeServiceCall(url, 1, params, MyApplication.getAppContext());
            if (reply == null || reply.equals("UH") || reply.equals("INA")) {
                return null;
            }
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(reply.getBytes("UTF-8")));
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            return null;
        }
    }

    /** The route's points in travel order; empty when the document holds no route. */
    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> points = new ArrayList<>();
        if (doc == null) {
            return points;
        }
        NodeList status = doc.getElementsByTagName("status");
        if (status.getLength() == 0 || !status.item(0).getTextContent().trim().equals("OK")) {
            return points;
        }
        NodeList steps = doc.getElementsByTagName("step");
        for (int i = 0; i < steps.getLength(); i++) {
            points.add(location((Element) steps.item(i), "start_location"));
        }
        if (steps.getLength() > 0) {
            points.add(location((Element) steps.item(steps.getLength() - 1), "end_location"));
        }
        return points;
    }

    private static LatLng location(Element step, String name) {
        Element location = (Element) step.getElementsByTagName(name).item(0);
        return new LatLng(Double.parseDouble(location.getElementsByTagName("lat").item(0).getTextContent().trim()),
                Double.parseDouble(location.getElementsByTagName("lng").item(0).getTextContent().trim()));
    }
}
