/*
 * Part of the stand-in server (stubs/): trips. Open bookings are listed to drivers; accepting one
 * takes it for the driver (a taken booking cannot be taken again); the driver's no-vacant choice
 * and the rating that closes a trip are recorded.
 */
package com.caldabex.driver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class TripEndpoints {
    /** Fields the store keeps on a booking that are not part of a listed trip. */
    private static final String[] INTERNAL = {"test", "accepted_by", "booking_id", "closing_otp", "status"};

    private TripEndpoints() {
    }

    static void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("outer_area_booking_list.php", TripEndpoints::bookingList);
        routes.put("accept_request.php", TripEndpoints::accept);
        routes.put("updatenonet.php", TripEndpoints::noNet);
        routes.put("updaterating.php", TripEndpoints::rating);
    }

    private static JsonObject trip() {
        return Store.area("trip");
    }

    /** The driver (login's record) when the vehicle sent is the driver's. */
    private static JsonObject driver(StubRequest request) {
        JsonObject login = Store.area("login");
        JsonObject vehicle = login.getAsJsonObject("vehicles").getAsJsonObject(request.param("vehicle_id"));
        if (vehicle == null || !vehicle.get("driver_id").getAsString().equals(request.param("driver_id"))) {
            return null;
        }
        return login.getAsJsonObject("drivers").getAsJsonObject(request.param("driver_id"));
    }

    private static JsonObject booking(String key, String value) {
        for (JsonElement e : trip().getAsJsonArray("bookings")) {
            if (!value.isEmpty() && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The bookings nobody has taken yet, for OuterareaActivity and AdvanceBookingActivity. */
    private static String bookingList(StubRequest request) {
        JsonObject reply = new JsonObject();
        JsonArray data = new JsonArray();
        reply.add("data", data);
        if (driver(request) == null) {
            reply.addProperty("status", "failed");
            reply.addProperty("status_code", "401");
            reply.addProperty("msg", "Invalid driver or vehicle.");
            return reply.toString();
        }
        for (JsonElement e : trip().getAsJsonArray("bookings")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            if (row.get("accepted_by").getAsString().isEmpty()) {
                for (String key : INTERNAL) {
                    row.remove(key);
                }
                data.add(row);
            }
        }
        reply.addProperty("status", "success");
        reply.addProperty("status_code", "200");
        reply.addProperty("msg", data.size() == 0 ? "No trips available right now." : data.size() + " trips available.");
        return reply.toString();
    }

    /** Takes the booking request_id for the driver: "test" for a test booking, "failed" once taken. */
    private static String accept(StubRequest request) {
        JsonObject reply = new JsonObject();
        JsonObject driver = driver(request);
        JsonObject booking = booking("request_id", request.param("request_id"));
        if (driver == null || booking == null || !booking.get("accepted_by").getAsString().isEmpty()) {
            reply.addProperty("status", "failed");
            return reply.toString();
        }
        if (booking.get("test").getAsBoolean()) {
            reply.addProperty("status", "test");
            return reply.toString();
        }
        long id = trip().get("next_booking_id").getAsLong();
        trip().addProperty("next_booking_id", id + 1);
        booking.addProperty("accepted_by", request.param("driver_id"));
        booking.addProperty("booking_id", "B" + id);
        booking.addProperty("status", "ongoing");
        booking.addProperty("accept_lat", request.param("accept_lat"));
        booking.addProperty("accept_long", request.param("accept_long"));
        booking.addProperty("accept_place", request.param("accept_place"));
        reply.addProperty("status", "success");
        reply.addProperty("booking_id", "B" + id);
        reply.addProperty("bookingtype", booking.get("bookingtype").getAsString());
        reply.addProperty("pickup_place", booking.get("pickup_place").getAsString());
        for (Map.Entry<String, JsonElement> setting : trip().getAsJsonObject("accept_settings").entrySet()) {
            reply.add(setting.getKey(), setting.getValue());
        }
        return reply.toString();
    }

    /**
     * Global's stored network record (field "network") is kept; otherwise NoVancentActivity's
     * choice: status "true" (balance left) puts the driver back to vacant, else on break.
     */
    private static String noNet(StubRequest request) {
        JsonObject driver = driver(request);
        if (driver == null) {
            return "failed";
        }
        if (request.params.containsKey("network")) {
            JsonObject record = new JsonObject();
            record.addProperty("driver_id", request.param("driver_id"));
            record.addProperty("vehicle_id", request.param("vehicle_id"));
            record.addProperty("network", request.param("network"));
            record.addProperty("datetime", request.param("datetime"));
            trip().getAsJsonArray("network_records").add(record);
            return "success";
        }
        String duty = request.param("status").equals("true") ? "vacant" : "break";
        driver.addProperty("duty", duty);
        return duty;
    }

    /** Closes the driver's ongoing booking with the rating, checking its closing OTP if it has one. */
    private static String rating(StubRequest request) {
        JsonObject reply = new JsonObject();
        JsonObject driver = driver(request);
        JsonObject booking = booking("booking_id", request.param("booking_id"));
        if (driver == null || booking == null
                || !booking.get("accepted_by").getAsString().equals(request.param("driver_id"))) {
            reply.addProperty("status", "failed");
            reply.addProperty("message", "Invalid booking.");
        } else if (!booking.get("status").getAsString().equals("ongoing")) {
            reply.addProperty("status", "failed");
            reply.addProperty("message", "This trip is already closed.");
        } else if (!booking.get("closing_otp").getAsString().isEmpty()
                && !booking.get("closing_otp").getAsString().equals(request.param("closing_otp"))) {
            reply.addProperty("status", "failed");
            reply.addProperty("message", "Invalid OTP.");
        } else {
            booking.addProperty("status", "completed");
            booking.addProperty("rating", request.param("rating"));
            boolean outdated = Store.area("version").getAsJsonArray("outdated")
                    .contains(new JsonPrimitive(request.param("version")));
            reply.addProperty("status", "success");
            reply.addProperty("current_balance", Store.area("wallet").getAsJsonObject("accounts")
                    .getAsJsonObject(request.param("vehicle_id")).get("balance").getAsDouble());
            reply.addProperty("action", outdated ? "update" : "");
        }
        return reply.toString();
    }
}
