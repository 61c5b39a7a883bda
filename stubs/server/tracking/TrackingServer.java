// Stand-in for the company's GPS fleet-tracking server, which can't be had here. It keeps in memory
// each event it is sent on /gprmc/Data and answers /events/data.jsonx from them; it cannot geocode,
// so an event's Address is made from its latitude and longitude.
// Start: java stubs/server/tracking/TrackingServer.java PORT
package tracking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrackingServer {

    private final HttpServer server;
    private final Map<String, List<Map<String, String>>> events = new HashMap<>();

    public TrackingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/gprmc/Data", this::store);
        server.createContext("/events/data.jsonx", this::answer);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Tracking server on " + new TrackingServer(Integer.parseInt(args[0])).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Stores an event (time, lat, lon, code, msg, Address) for device id. */
    private synchronized void store(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        Map<String, String> event = new LinkedHashMap<>();
        event.put("Timestamp_time", LocalTime.now().withNano(0).toString());
        for (String key : new String[]{"lat", "lon", "code", "msg"}) {
            event.put(key, q.get(key));
        }
        event.put("Address", q.get("lat") + ", " + q.get("lon"));
        events.computeIfAbsent(q.get("id"), id -> new ArrayList<>()).add(event);
        reply(exchange, "OK");
    }

    /** Answers account a with the last l events of device d, oldest first. */
    private synchronized void answer(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        List<Map<String, String>> all = events.getOrDefault(q.get("d"), new ArrayList<>());
        List<String> last = new ArrayList<>();
        for (Map<String, String> event : all.subList(Math.max(0, all.size() - Integer.parseInt(q.get("l"))), all.size())) {
            List<String> fields = new ArrayList<>();
            event.forEach((key, value) -> fields.add(quote(key) + ": " + quote(value)));
            last.add("{" + String.join(", ", fields) + "}");
        }
        reply(exchange, "{\"Account\": " + quote(q.get("a")) + ", \"DeviceList\": [{\"Device\": " + quote(q.get("d"))
                + ", \"EventData\": [" + String.join(", ", last) + "]}]}");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
