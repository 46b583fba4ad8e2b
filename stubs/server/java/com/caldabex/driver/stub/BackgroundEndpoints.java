/*
 * Part of the stand-in server (stubs/): the location uploads made without a screen. Each
 * updatelocation.php post (from the location receiver, or Global's stored location record)
 * becomes the driver's last position in the "background" store.
 */
package com.caldabex.driver.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class BackgroundEndpoints {
    private BackgroundEndpoints() {
    }

    static void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("updatelocation.php", BackgroundEndpoints::updateLocation);
    }

    private static String updateLocation(StubRequest request) {
        JsonObject reply = new JsonObject();
        JsonElement vehicle = Store.area("login").getAsJsonObject("vehicles").get(request.param("vehicle_id"));
        if (vehicle == null || !vehicle.getAsJsonObject().get("driver_id").getAsString().equals(request.param("driver_id"))) {
            reply.addProperty("status", "failed");
            reply.addProperty("message", "Driver and vehicle do not match");
            return reply.toString();
        }
        JsonObject position = new JsonObject();
        for (Map.Entry<String, String> field : request.params.entrySet()) {
            if (!field.getKey().equals("driver_id") && !field.getKey().equals("vehicle_id")) {
                position.addProperty(field.getKey(), field.getValue());
            }
        }
        Store.area("background").getAsJsonObject("last_positions").add(request.param("driver_id"), position);
        reply.addProperty("status", "success");
        reply.addProperty("message", "Location updated");
        return reply.toString();
    }
}
