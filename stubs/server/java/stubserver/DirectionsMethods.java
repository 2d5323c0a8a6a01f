// Backend stand-in (stubs/server), not Google's directions service: answers the job direction map's
// route request (apputil.GMapV2Direction, GET <site URL>/maps/api/directions/xml?origin=<lat>,<lng>
// &destination=<lat>,<lng>&mode=<mode>) with a route worked out from the request: along the
// meridian from the origin to the destination's latitude, then along that parallel to the
// destination, one step per stretch, in the Directions XML that GMapV2Direction reads.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DirectionsMethods implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        // <DirectionsResponse><status/><route><leg><step><start_location/><end_location/></step>...
        server.method("/maps/api/directions/xml", params -> {
            double[] origin = point(params.get("origin"));
            double[] destination = point(params.get("destination"));
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>");
            if (origin == null || destination == null) {
                xml.append("<status>INVALID_REQUEST</status>");
            } else {
                List<double[]> points = new ArrayList<>();
                points.add(origin);
                double[] corner = {destination[0], origin[1]};
                if (!Arrays.equals(corner, origin) && !Arrays.equals(corner, destination)) {
                    points.add(corner);
                }
                points.add(destination);
                xml.append("<status>OK</status><route><leg>");
                for (int i = 1; i < points.size(); i++) {
                    xml.append("<step>").append(location("start_location", points.get(i - 1)))
                            .append(location("end_location", points.get(i))).append("</step>");
                }
                xml.append("</leg></route>");
            }
            return new StubServer.Text("text/xml; charset=utf-8", xml.append("</DirectionsResponse>").toString());
        });
    }

    /** "lat,lng" as {lat, lng}; null when missing or not two numbers. */
    private static double[] point(String value) {
        String[] parts = value == null ? new String[0] : value.split(",");
        try {
            return parts.length == 2 ? new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String location(String name, double[] point) {
        return "<" + name + "><lat>" + point[0] + "</lat><lng>" + point[1] + "</lng></" + name + ">";
    }
}
