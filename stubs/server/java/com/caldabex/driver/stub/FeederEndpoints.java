/*
 * Part of the stand-in server (stubs/): the feeder (shuttle) vehicle. Stations near the vehicle,
 * its onboarding / start / stop status and departure time, ticket checks and the passengers
 * boarded on the current trip, all kept in the "feeder" store.
 */
package com.caldabex.driver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class FeederEndpoints {
    private FeederEndpoints() {
    }

    static void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("feeder_destination_list.php", FeederEndpoints::destinationList);
        routes.put("feeder_start_stop.php", FeederEndpoints::startStop);
        routes.put("update_departure_time.php", FeederEndpoints::departureTime);
        routes.put("scan_ticket_qrcode.php", FeederEndpoints::scanTicket);
        routes.put("feeder_trip_details.php", FeederEndpoints::tripDetails);
    }

    /** Stations within the store's reach of the posted position. */
    private static String destinationList(StubRequest request) {
        JsonObject store = Store.area("feeder");
        double lat = Double.parseDouble(request.param("latitude"));
        double lon = Double.parseDouble(request.param("longitude"));
        JsonArray list = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("stations")) {
            JsonObject station = e.getAsJsonObject();
            if (km(lat, lon, station.get("latitude").getAsDouble(), station.get("longitude").getAsDouble())
                    <= store.get("reach_km").getAsDouble()) {
                JsonObject row = new JsonObject();
                row.add("destination_station_id", station.get("destination_station_id"));
                row.add("destination_station_name", station.get("destination_station_name"));
                list.add(row);
            }
        }
        if (list.size() == 0) {
            return reply("failed", "No destination station near your location");
        }
        JsonObject reply = status("success", "");
        reply.add("destination_list", list);
        return reply.toString();
    }

    /** onboarding (from stop or none, with a station), start (after onboarding), stop (after start). */
    private static String startStop(StubRequest request) {
        JsonObject vehicle = vehicle(request);
        if (vehicle == null) {
            return reply("failed", "Vehicle not found");
        }
        String action = request.param("action");
        String current = vehicle.get("status").getAsString();
        switch (action) {
            case "onboarding":
                if (current.equals("onboarding") || current.equals("start")) {
                    return reply("failed", "Vehicle is already " + current);
                }
                if (request.param("destination_station_id").isEmpty()) {
                    return reply("failed", "Select a destination station");
                }
                vehicle.addProperty("destination_station_id", request.param("destination_station_id"));
                vehicle.add("passengers", new JsonArray());
                break;
            case "start":
                if (!current.equals("onboarding")) {
                    return reply("failed", "Onboard the vehicle before starting");
                }
                break;
            case "stop":
                if (!current.equals("start")) {
                    return reply("failed", "Start the trip before stopping");
                }
                vehicle.addProperty("departure_time", "");
                break;
            default:
                return reply("failed", "Unknown action");
        }
        vehicle.addProperty("status", action);
        return reply("success", "Vehicle status changed to " + action);
    }

    /** The departure time can be set only while the vehicle is onboarding. */
    private static String departureTime(StubRequest request) {
        JsonObject vehicle = vehicle(request);
        if (vehicle == null) {
            return reply("failed", "Vehicle not found");
        }
        if (!vehicle.get("status").getAsString().equals("onboarding")
                || !request.param("action").equalsIgnoreCase("onboarding")) {
            return reply("failed", "Departure time can be set only while onboarding");
        }
        vehicle.addProperty("departure_time", request.param("departure_date"));
        return reply("success", "Departure time updated to " + request.param("departure_date"));
    }

    /** An unused ticket for the vehicle's destination boards its passengers. */
    private static String scanTicket(StubRequest request) {
        JsonObject vehicle = vehicle(request);
        if (vehicle == null) {
            return reply("failed", "Vehicle not found");
        }
        String status = vehicle.get("status").getAsString();
        if (!status.equals("onboarding") && !status.equals("start")) {
            return reply("failed", "Onboard the vehicle before checking tickets");
        }
        JsonObject ticket = null;
        for (JsonElement e : Store.area("feeder").getAsJsonArray("tickets")) {
            if (e.getAsJsonObject().get("ticket_id").getAsString().equals(request.param("ticket_id"))) {
                ticket = e.getAsJsonObject();
            }
        }
        if (ticket == null) {
            return reply("failed", "Ticket not found");
        }
        if (ticket.get("used").getAsBoolean()) {
            return reply("failed", "Ticket already used");
        }
        if (!ticket.get("destination_station_id").equals(vehicle.get("destination_station_id"))) {
            return reply("failed", "Ticket is for " + ticket.get("park_name").getAsString());
        }
        ticket.addProperty("used", true);
        vehicle.getAsJsonArray("passengers").add(ticket.get("ticket_id"));
        JsonObject reply = status("success", "Ticket verified");
        for (String key : new String[] {"ticket_id", "customer_name", "no_of_passengers", "park_name"}) {
            reply.add(key, ticket.get(key));
        }
        return reply.toString();
    }

    /** The tickets boarded on the vehicle's current trip. */
    private static String tripDetails(StubRequest request) {
        JsonObject vehicle = vehicle(request);
        if (vehicle == null) {
            return reply("failed", "Vehicle not found");
        }
        JsonArray passengers = vehicle.getAsJsonArray("passengers");
        JsonArray data = new JsonArray();
        for (JsonElement e : Store.area("feeder").getAsJsonArray("tickets")) {
            JsonObject ticket = e.getAsJsonObject();
            if (passengers.contains(ticket.get("ticket_id"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[] {"ticket_id", "customer_name", "no_of_passengers"}) {
                    row.add(key, ticket.get(key));
                }
                data.add(row);
            }
        }
        JsonObject reply = status("success", "");
        reply.add("data", data);
        return reply.toString();
    }

    private static JsonObject vehicle(StubRequest request) {
        JsonElement vehicle = Store.area("feeder").getAsJsonObject("vehicles").get(request.param("vehicle_id"));
        return vehicle == null ? null : vehicle.getAsJsonObject();
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject status(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static String reply(String status, String message) {
        return status(status, message).toString();
    }
}
