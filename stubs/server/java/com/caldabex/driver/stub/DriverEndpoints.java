/*
 * Part of the stand-in server (stubs/): the driver's own screens - home location, documents,
 * vehicle categories, vehicle insight, Gold plan, rating, ride status and notifications. Every
 * reply is computed from the "driver" area of the store; drivers and vehicles are login's.
 */
package com.caldabex.driver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class DriverEndpoints {
    private DriverEndpoints() {
    }

    static void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("get_landmark.php", DriverEndpoints::landmarks);
        routes.put("save_home_location.php", DriverEndpoints::saveHomeLocation);
        routes.put("listDocumentTypes.php", r -> documentTypes());
        routes.put("getDocumentStatus.php", DriverEndpoints::documentStatus);
        routes.put("uploadDocument.php", DriverEndpoints::uploadDocument);
        routes.put("vehicle_categories_opted.php", DriverEndpoints::categories);
        routes.put("save_vehicle_categories.php", DriverEndpoints::saveCategories);
        routes.put("vehicle_in_sight.php", DriverEndpoints::vehicleInsight);
        routes.put("enable_target_commission.php", DriverEndpoints::enableGoldPlan);
        routes.put("assigning_rating.php", DriverEndpoints::rating);
        routes.put("ride_status.php", DriverEndpoints::rideStatus);
        routes.put("notifications.php", DriverEndpoints::notifications);
    }

    private static JsonObject store() {
        return Store.area("driver");
    }

    private static JsonObject driver(String id) {
        JsonObject drivers = Store.area("login").getAsJsonObject("drivers");
        return drivers.has(id) ? drivers.getAsJsonObject(id) : null;
    }

    private static String reply(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply.toString();
    }

    /** The driver's saved home locations (mydata) and the landmarks of the branch, filtered by search. */
    private static String landmarks(StubRequest request) {
        JsonObject driver = driver(request.param("driver_id"));
        String branch = !request.param("branch_id").isEmpty() ? request.param("branch_id")
                : driver == null ? "" : driver.get("branch_id").getAsString();
        String search = request.param("search").toLowerCase(Locale.ROOT);
        JsonArray all = new JsonArray();
        for (JsonElement e : store().getAsJsonArray("landmarks")) {
            JsonObject landmark = e.getAsJsonObject();
            if (landmark.get("branch_id").getAsString().equals(branch)
                    && landmark.get("places_address").getAsString().toLowerCase(Locale.ROOT).contains(search)) {
                all.add(landmark);
            }
        }
        JsonArray mine = new JsonArray();
        for (JsonElement e : store().getAsJsonArray("home_locations")) {
            if (e.getAsJsonObject().get("driver_id").getAsString().equals(request.param("driver_id"))) {
                mine.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("mydata", mine);
        data.add("alldata", all);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply.toString();
    }

    private static String saveHomeLocation(StubRequest request) {
        if (driver(request.param("driver_id")) == null) {
            return reply("failed", "Unknown driver");
        }
        JsonObject home = new JsonObject();
        home.addProperty("driver_id", request.param("driver_id"));
        home.addProperty("places_address", request.param("location_name"));
        home.addProperty("latitude", request.param("location_latitude"));
        home.addProperty("longitude", request.param("location_longitude"));
        home.addProperty("current_latitude", request.param("current_latitude"));
        home.addProperty("current_longitude", request.param("current_longitude"));
        store().getAsJsonArray("home_locations").add(home);
        return reply("success", "Home location set to " + request.param("location_name"));
    }

    private static String documentTypes() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("status_code", "200");
        reply.add("data", store().getAsJsonArray("document_types"));
        return reply.toString();
    }

    private static String documentName(String type) {
        for (JsonElement e : store().getAsJsonArray("document_types")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(type)) {
                return e.getAsJsonObject().get("document_name").getAsString();
            }
        }
        return null;
    }

    private static String documentStatus(StubRequest request) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store().getAsJsonArray("documents")) {
            JsonObject document = e.getAsJsonObject();
            if (document.get("driver_id").getAsString().equals(request.param("driver_id"))) {
                JsonObject item = new JsonObject();
                item.addProperty("document_name", documentName(document.get("document_type").getAsString()));
                item.addProperty("verification_status", document.get("verification_status").getAsString());
                data.add(item);
            }
        }
        if (data.size() == 0) {
            return reply("failed", "No documents uploaded yet");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("message", data.size() + " documents");
        reply.add("data", data);
        return reply.toString();
    }

    /** Multipart: the file field "document", driver_id, vehicle_id and document_type. */
    private static String uploadDocument(StubRequest request) {
        Integer size = request.files.get("document");
        if (size == null || size == 0) {
            return reply("failed", "No document file received");
        }
        String name = documentName(request.param("document_type"));
        if (name == null) {
            return reply("failed", "Unknown document type");
        }
        JsonArray documents = store().getAsJsonArray("documents");
        String id = String.valueOf(documents.size() + 1);
        JsonObject document = new JsonObject();
        document.addProperty("document_id", id);
        document.addProperty("driver_id", request.param("driver_id"));
        document.addProperty("vehicle_id", request.param("vehicle_id"));
        document.addProperty("document_type", request.param("document_type"));
        document.addProperty("verification_status", "Pending");
        document.addProperty("size", size);
        documents.add(document);
        JsonObject data = new JsonObject();
        data.addProperty("document_id", id);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("message", name + " uploaded");
        reply.add("data", data);
        return reply.toString();
    }

    private static String categories(StubRequest request) {
        JsonObject opted = store().getAsJsonObject("opted_categories");
        String vehicle = request.param("vehicle_id");
        if (!opted.has(vehicle)) {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "failed");
            reply.addProperty("description", "No categories for vehicle " + vehicle);
            return reply.toString();
        }
        JsonArray chosen = opted.getAsJsonArray(vehicle);
        JsonArray list = new JsonArray();
        for (JsonElement e : store().getAsJsonArray("categories")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("isselected", chosen.contains(item.get("category_id")) ? "1" : "0");
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("description", "Vehicle " + vehicle + " takes rides of " + chosen.size() + " of "
                + list.size() + " categories");
        reply.add("list", list);
        return reply.toString();
    }

    /** JSON body: vehicle_id, driver_id, categories_opted_in_array. */
    private static String saveCategories(StubRequest request) {
        JsonObject body = request.json();
        String vehicle = body.get("vehicle_id").getAsString();
        JsonObject opted = store().getAsJsonObject("opted_categories");
        if (!opted.has(vehicle)) {
            return reply("failed", "Unknown vehicle " + vehicle);
        }
        JsonArray chosen = body.getAsJsonArray("categories_opted_in_array");
        opted.add(vehicle, chosen);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("message", chosen.size() + " categories saved");
        reply.addProperty("code", "200");
        return reply.toString();
    }

    private static int count(String array, String key, String value) {
        int n = 0;
        for (JsonElement e : store().getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                n++;
            }
        }
        return n;
    }

    /** Average star rating of the rides with this key, as text with one decimal ("0.0" for none). */
    private static String averageRating(String key, String value) {
        int sum = 0;
        int n = 0;
        for (JsonElement e : store().getAsJsonArray("rides")) {
            JsonObject ride = e.getAsJsonObject();
            if (ride.get(key).getAsString().equals(value)) {
                sum += ride.get("rating").getAsInt();
                n++;
            }
        }
        return String.format(Locale.ROOT, "%.1f", n == 0 ? 0.0 : (double) sum / n);
    }

    private static String vehicleInsight(StubRequest request) {
        String vehicle = request.param("vehicle_id");
        JsonObject vehicles = Store.area("login").getAsJsonObject("vehicles");
        if (!vehicles.has(vehicle)) {
            return reply("failed", "No vehicle " + vehicle);
        }
        String driverId = vehicles.getAsJsonObject(vehicle).get("driver_id").getAsString();
        int onroad = 0;
        int offroad = 0;
        for (JsonElement e : store().getAsJsonArray("shifts")) {
            JsonObject shift = e.getAsJsonObject();
            if (shift.get("vehicle_id").getAsString().equals(vehicle)) {
                onroad += shift.get("onroad_hrs").getAsInt();
                offroad += shift.get("offroad_hrs").getAsInt();
            }
        }
        JsonArray hours = new JsonArray();
        JsonObject hour = new JsonObject();
        hour.addProperty("sno", 1);
        hour.addProperty("total_onroad_hrs", onroad);
        hour.addProperty("total_offroad_hrs", offroad);
        hours.add(hour);
        Map<String, Integer> perMonth = new TreeMap<>();
        for (JsonElement e : store().getAsJsonArray("rides")) {
            JsonObject ride = e.getAsJsonObject();
            if (ride.get("vehicle_id").getAsString().equals(vehicle)) {
                perMonth.merge(ride.get("date").getAsString().substring(0, 7), ride.get("amount").getAsInt(), Integer::sum);
            }
        }
        JsonArray revenue = new JsonArray();
        for (Map.Entry<String, Integer> month : perMonth.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("sno", revenue.size() + 1);
            item.addProperty("trip_month_date", month.getKey());
            item.addProperty("total_trip_amt", month.getValue());
            revenue.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("vehicleid", vehicle);
        reply.addProperty("driver_id", driverId);
        reply.addProperty("driver_status", driver(driverId).get("duty").getAsString());
        reply.addProperty("assigning_rating", averageRating("vehicle_id", vehicle));
        reply.addProperty("driver_total_rating", String.valueOf(count("rides", "vehicle_id", vehicle)));
        reply.addProperty("total_fine_cnt", String.valueOf(count("fines", "vehicle_id", vehicle)));
        reply.add("hours_spend", hours);
        reply.add("revenue_mode", revenue);
        return reply.toString();
    }

    /** Fields vehicle_id, driver_id, branch_id, enable_target_commision (the app always sends "1"). */
    private static String enableGoldPlan(StubRequest request) {
        JsonObject driver = driver(request.param("driver_id"));
        if (driver == null) {
            return reply("failed", "Unknown driver");
        }
        if (driver.get("plan_mode").getAsString().equals("target")) {
            return reply("failed", "Gold plan is already enabled");
        }
        driver.addProperty("plan_mode", "target");
        return reply("success", "Gold plan enabled for vehicle " + request.param("vehicle_id"));
    }

    private static String rating(StubRequest request) {
        String driverId = request.param("driver_id");
        JsonObject driver = driver(driverId);
        if (driver == null) {
            return reply("failed", "Unknown driver");
        }
        int complete = count("rides", "driver_id", driverId);
        String rating = averageRating("driver_id", driverId);
        JsonArray milestones = new JsonArray();
        for (JsonElement e : store().getAsJsonArray("milestones")) {
            JsonObject milestone = e.getAsJsonObject();
            if (complete >= milestone.get("rides").getAsInt()) {
                JsonObject item = new JsonObject();
                item.addProperty("stone", milestone.get("stone").getAsString());
                item.addProperty("points", milestone.get("points").getAsString());
                milestones.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("message", "");
        reply.addProperty("driver_name", driver.get("name").getAsString());
        reply.addProperty("driver_photo", driver.get("photo").getAsString());
        reply.addProperty("rating", rating);
        reply.addProperty("complete", String.valueOf(complete));
        reply.addProperty("speedometer", store().get("speedometer_url").getAsString() + rating.charAt(0) + ".png");
        reply.add("milestonepoints", milestones);
        return reply.toString();
    }

    /** Ride counts against the store's limits: "allrides", "surplus" or "limited". */
    private static String rideStatus(StubRequest request) {
        String driverId = request.param("driver_id");
        String vehicle = request.param("vehicle_id");
        JsonObject limits = store().getAsJsonObject("ride_status_limits");
        int rides = 0;
        java.util.Set<String> days = new java.util.HashSet<>();
        for (JsonElement e : store().getAsJsonArray("rides")) {
            JsonObject ride = e.getAsJsonObject();
            if (ride.get("driver_id").getAsString().equals(driverId)) {
                rides++;
                days.add(ride.get("date").getAsString());
            }
        }
        String driverStatus = rides >= limits.get("allrides").getAsInt() ? "allrides"
                : rides >= limits.get("surplus").getAsInt() ? "surplus" : "limited";
        int fines = count("fines", "vehicle_id", vehicle);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("driver_ride_status", driverStatus);
        reply.addProperty("vehicle_ride_status", fines == 0 ? "allrides" : "limited");
        reply.addProperty("ride_cnt", rides);
        reply.addProperty("days_cnt", String.valueOf(days.size()));
        reply.addProperty("message", rides + " rides in " + days.size() + " days"
                + (fines == 0 ? "" : ", " + fines + " fines on the vehicle"));
        return reply.toString();
    }

    /** A plain JSON array of the driver's notifications, newest first. */
    private static String notifications(StubRequest request) {
        JsonArray reply = new JsonArray();
        for (JsonElement e : store().getAsJsonArray("notifications")) {
            if (e.getAsJsonObject().get("driver_id").getAsString().equals(request.param("driver_id"))) {
                reply.add(e);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = reply.size() - 1; i >= 0; i--) {
            newestFirst.add(reply.get(i));
        }
        return newestFirst.toString();
    }
}
