// Stands in for the app's web services: the fuel-price API, the banner service, the imprint page
// and the images their answers name. A JDK HttpServer on 127.0.0.1 that answers from the data in
// stubs/server/ (read by file path relative to the project root, where Maven runs).

package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StubServer implements HttpHandler {

    static final File DIR = new File("stubs/server");

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final HttpServer server;
    private volatile String lastRequest;

    /** Binds 127.0.0.1 on the given port (0: any free port); start() begins serving. */
    public StubServer(final int port) throws IOException {
        data = mapper.readTree(new File(DIR, "stations.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Points the app's three addresses (the settings the app reads) at this server. */
    public void pointAppHere() {
        System.setProperty("aral.fuelApi", getBaseUrl());
        System.setProperty("aral.banner", getBaseUrl() + "app/");
        System.setProperty("aral.imprint", getBaseUrl() + "static/imprint.xml");
    }

    /** Path and query of the last request served. */
    public String getLastRequest() {
        return lastRequest;
    }

    @Override
    public void handle(final HttpExchange exchange) throws IOException {
        lastRequest = exchange.getRequestURI().toString();
        try {
            final String path = exchange.getRequestURI().getRawPath();
            final String name = path.substring(path.lastIndexOf('/') + 1);
            final Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
            final ObjectNode root = mapper.createObjectNode();
            if (name.startsWith(";type=json")) {
                banner(root, name);
            } else if (name.equals("getFuelTypes") || name.equals("getServices") || name.equals("getNearbyStations")
                    || name.equals("getStationDetails") || name.equals("getStationsById")) {
                answer(response(root), name, query);
            } else {
                final File file = new File(DIR, name);
                if ((name.endsWith(".png") || name.endsWith(".xml")) && file.isFile()) {
                    send(exchange, name.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8",
                            Files.readAllBytes(file.toPath()));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                return;
            }
            send(exchange, "application/json; charset=UTF-8", mapper.writeValueAsBytes(root));
        } finally {
            exchange.close();
        }
    }

    private void answer(final ObjectNode response, final String name, final Map<String, List<String>> query) {
        if (name.equals("getFuelTypes")) {
            final ArrayNode result = response.putArray("result");
            for (final JsonNode fuel : data.get("fuels")) {
                final ObjectNode item = result.addObject();
                item.putObject("attributes").put("id", fuel.get("id").getTextValue());
                item.put("text", fuel.get("name").getTextValue());
            }
        } else if (name.equals("getServices")) {
            final ArrayNode result = response.putArray("result");
            for (final JsonNode service : data.get("services")) {
                final ObjectNode item = result.addObject();
                item.put("result_id", service.get("id").getTextValue());
                item.put("result_value", service.get("name").getTextValue());
                item.put("result_icon", getBaseUrl() + service.get("icon").getTextValue());
            }
        } else if (name.equals("getNearbyStations")) {
            nearby(response, query);
        } else if (name.equals("getStationDetails")) {
            final JsonNode station = findStation(first(query, "id"));
            if (station == null) {
                final ObjectNode attributes = response.putObject("error").putObject("attributes");
                attributes.put("id", "stationNotFound");
                attributes.put("text", "Unbekannte Tankstelle: " + first(query, "id"));
            } else {
                details(response.putArray("group"), station);
            }
        } else {
            final ArrayNode result = response.putArray("result");
            for (final String id : values(query, "id")) {
                final JsonNode station = findStation(id);
                if (station != null) {
                    station(result.addObject(), station, null);
                }
            }
        }
    }

    /** The stations within radiusKm of geox (longitude) / geoy (latitude) offering every selectedService, nearest first. */
    private void nearby(final ObjectNode response, final Map<String, List<String>> query) {
        final double lon = Double.parseDouble(first(query, "geox"));
        final double lat = Double.parseDouble(first(query, "geoy"));
        final List<String> wanted = values(query, "selectedService");
        final List<JsonNode> found = new ArrayList<JsonNode>();
        final Map<JsonNode, Double> distances = new HashMap<JsonNode, Double>();
        for (final JsonNode station : data.get("stations")) {
            final double km = distanceKm(lat, lon, Double.parseDouble(station.get("lat").getTextValue()),
                    Double.parseDouble(station.get("lon").getTextValue()));
            final List<String> offered = new ArrayList<String>();
            for (final JsonNode service : station.get("services")) {
                offered.add(service.getTextValue());
            }
            if (km <= data.get("radiusKm").getDoubleValue() && offered.containsAll(wanted)) {
                found.add(station);
                distances.put(station, km);
            }
        }
        Collections.sort(found, new Comparator<JsonNode>() {
            @Override
            public int compare(final JsonNode a, final JsonNode b) {
                return distances.get(a).compareTo(distances.get(b));
            }
        });
        final ArrayNode result = response.putArray("result");
        for (final JsonNode station : found) {
            station(result.addObject(), station, String.format(Locale.US, "%.2f", distances.get(station)));
        }
    }

    /** One station as a result item: the shape JsonResponseParser.parseResultItem reads. */
    private void station(final ObjectNode item, final JsonNode station, final String distance) {
        item.put("result_id", station.get("id").getTextValue());
        item.put("result_name", station.get("name").getTextValue());
        item.put("result_street", station.get("street").getTextValue());
        item.put("result_postCode", station.get("postCode").getTextValue());
        item.put("result_city", station.get("city").getTextValue());
        final ObjectNode gps = item.putObject("result_gps");
        gps.put("result_geo_x", station.get("lon").getTextValue());
        gps.put("result_geo_y", station.get("lat").getTextValue());
        if (distance != null) {
            item.put("result_distance", distance);
        }
        final ArrayNode services = item.putObject("result_services").putArray("result_service");
        for (final JsonNode id : station.get("services")) {
            final JsonNode service = findService(id.getTextValue());
            final ObjectNode entry = services.addObject();
            entry.putObject("attributes").put("icon", getBaseUrl() + service.get("icon").getTextValue());
            entry.put("text", service.get("name").getTextValue());
        }
        final ArrayNode prices = item.putObject("result_prices").putArray("result_price");
        for (final Iterator<Map.Entry<String, JsonNode>> it = station.get("prices").getFields(); it.hasNext();) {
            final Map.Entry<String, JsonNode> price = it.next();
            final ObjectNode entry = prices.addObject();
            final ObjectNode attributes = entry.putObject("attributes");
            attributes.put("product_id", price.getKey());
            attributes.put("product_name", fuelName(price.getKey()));
            attributes.put("currency", "EUR");
            entry.put("text", price.getValue().getTextValue());
        }
    }

    /** The groups StationDetailsActivity reads: address, communication, opening, geo, prices, services. */
    private void details(final ArrayNode groups, final JsonNode station) {
        ArrayNode group = group(groups, "address");
        entry(group, "name", station.get("name").getTextValue());
        entry(group, "street", station.get("street").getTextValue());
        entry(group, "postCode", station.get("postCode").getTextValue());
        entry(group, "city", station.get("city").getTextValue());
        group = group(groups, "communication");
        entry(group, "tel", station.get("tel").getTextValue());
        entry(group, "fax", station.get("fax").getTextValue());
        group = group(groups, "opening");
        for (final JsonNode opening : station.get("opening")) {
            entry(group, opening.get(0).getTextValue(), opening.get(1).getTextValue());
        }
        group = group(groups, "geo");
        entry(group, "x", station.get("lon").getTextValue());
        entry(group, "y", station.get("lat").getTextValue());
        group = group(groups, "prices");
        entry(group, "created", station.get("created").getTextValue());
        entry(group, "asOf", station.get("asOf").getTextValue());
        for (final Iterator<Map.Entry<String, JsonNode>> it = station.get("prices").getFields(); it.hasNext();) {
            final Map.Entry<String, JsonNode> price = it.next();
            entry(group, fuelName(price.getKey()), price.getValue().getTextValue());
        }
        group = group(groups, "services");
        for (final JsonNode id : station.get("services")) {
            final JsonNode service = findService(id.getTextValue());
            entry(group, id.getTextValue(), service.get("name").getTextValue())
                    .put("result_icon", getBaseUrl() + service.get("icon").getTextValue());
        }
    }

    /** The banner image for the widest width not above the one asked for (else the narrowest), and its link. */
    private void banner(final ObjectNode root, final String matrixParams) {
        int width = 0;
        for (final String param : matrixParams.split(";")) {
            if (param.startsWith("width=")) {
                width = Integer.parseInt(param.substring(6));
            }
        }
        final JsonNode banner = data.get("banner");
        String image = banner.get("images").get(0).get(1).getTextValue();
        for (final JsonNode candidate : banner.get("images")) {
            if (candidate.get(0).getIntValue() <= width) {
                image = candidate.get(1).getTextValue();
            }
        }
        final ObjectNode answer = root.putObject("banner");
        answer.put("imgUrl", getBaseUrl() + image);
        answer.put("altText", banner.get("altText").getTextValue());
        final ObjectNode dates = answer.putObject("dates");
        dates.put("startDate", banner.get("startDate").getTextValue());
        dates.put("endDate", banner.get("endDate").getTextValue());
        answer.put("href", banner.get("href").getTextValue());
    }

    /** Every answer of the fuel API: response with url.attributes.value carrying this server's base URL. */
    private ObjectNode response(final ObjectNode root) {
        final ObjectNode response = root.putObject("response");
        response.putObject("url").putObject("attributes").put("value", getBaseUrl());
        return response;
    }

    private static ArrayNode group(final ArrayNode groups, final String name) {
        final ObjectNode group = groups.addObject();
        group.put("group_name", name);
        return group.putArray("result");
    }

    private static ObjectNode entry(final ArrayNode group, final String key, final String value) {
        final ObjectNode entry = group.addObject();
        entry.put("result_key", key);
        entry.put("result_value", value);
        return entry;
    }

    private JsonNode findStation(final String id) {
        for (final JsonNode station : data.get("stations")) {
            if (station.get("id").getTextValue().equals(id)) {
                return station;
            }
        }
        return null;
    }

    private JsonNode findService(final String id) {
        for (final JsonNode service : data.get("services")) {
            if (service.get("id").getTextValue().equals(id)) {
                return service;
            }
        }
        return null;
    }

    private String fuelName(final String id) {
        for (final JsonNode fuel : data.get("fuels")) {
            if (fuel.get("id").getTextValue().equals(id)) {
                return fuel.get("name").getTextValue();
            }
        }
        return id;
    }

    static double distanceKm(final double lat1, final double lon1, final double lat2, final double lon2) {
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLon = Math.toRadians(lon2 - lon1);
        final double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742.0 * Math.asin(Math.sqrt(a));
    }

    private static Map<String, List<String>> parseQuery(final String rawQuery) throws IOException {
        final Map<String, List<String>> query = new HashMap<String, List<String>>();
        if (rawQuery != null) {
            for (final String pair : rawQuery.split("&")) {
                final int eq = pair.indexOf('=');
                final String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                final String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (!query.containsKey(key)) {
                    query.put(key, new ArrayList<String>());
                }
                query.get(key).add(value);
            }
        }
        return query;
    }

    private static List<String> values(final Map<String, List<String>> query, final String key) {
        return query.containsKey(key) ? query.get(key) : Collections.<String>emptyList();
    }

    private static String first(final Map<String, List<String>> query, final String key) {
        return query.containsKey(key) ? query.get(key).get(0) : null;
    }

    private static void send(final HttpExchange exchange, final String type, final byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }
}
