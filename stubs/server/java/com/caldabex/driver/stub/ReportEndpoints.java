/*
 * Part of the stand-in server (stubs/): the report screens. Every stored row carries days_ago (the
 * day it happened, counted back from today), so the reports pick rows by the posted date range
 * (yyyy-MM-dd, both ends included), then list them and sum their amounts; a booking_no looks up
 * one booking's details instead.
 */
package com.caldabex.driver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ReportEndpoints {
    private ReportEndpoints() {
    }

    static void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("pay_for_cancelled_booking.php", ReportEndpoints::cancelCharges);
        routes.put("empty_km_details.php", ReportEndpoints::emptyKm);
        routes.put("trip_discount_report.php", ReportEndpoints::discounts);
        routes.put("vehicle_due.php", ReportEndpoints::earnings);
        routes.put("booking_history.php", ReportEndpoints::history);
        routes.put("target_plan_track_report.php", ReportEndpoints::targetPlan);
    }

    /** Range form: {"list", "total_compensation_amount"}; booking_no form: the booking's details. */
    private static String cancelCharges(StubRequest request) {
        JsonArray rows = new JsonArray();
        int total = 0;
        for (JsonObject row : rows("cancelled", byBookingOrRange(request))) {
            JsonObject item = row.deepCopy();
            String date = date(row).toString();
            item.addProperty("bookingdt", date);
            item.addProperty("pickuptime", row.get("time").getAsString());
            item.addProperty("assigntime", date + " " + row.get("time").getAsString());
            item.addProperty("cancelled_dt", date + " " + row.get("cancel_time").getAsString());
            rows.add(item);
            total += row.get("Compensation_amount").getAsInt();
        }
        if (!request.param("booking_no").isEmpty()) {
            return rows.toString();
        }
        JsonObject reply = new JsonObject();
        reply.add("list", rows);
        reply.addProperty("total_compensation_amount", String.valueOf(total));
        return reply.toString();
    }

    /** The vehicle's trips with empty km, or one booking's empty-km details. */
    private static String emptyKm(StubRequest request) {
        return tripReport(request, "empty_km_amount", "total_empty_km_amount");
    }

    /** The vehicle's discounted trips, or one booking's discount details. */
    private static String discounts(StubRequest request) {
        return tripReport(request, "discount_amount", "total_discount_amount");
    }

    private static String tripReport(StubRequest request, String amount, String totalKey) {
        JsonArray rows = new JsonArray();
        int total = 0;
        for (JsonObject trip : rows("trips", byBookingOrRange(request))) {
            if (trip.get(amount).getAsInt() == 0) {
                continue;
            }
            total += trip.get(amount).getAsInt();
            JsonObject item = new JsonObject();
            for (String key : new String[] {"booking_no", "accept_place", "drop_place", "pickup_place", "trip_km",
                    "empty_km", "empty_km_amount", "discount_amount", "ownerid", "bookingtype"}) {
                item.add(key, trip.get(key));
            }
            item.addProperty("vehicleid", trip.get("vehicle_id").getAsString());
            item.addProperty("booking_status", trip.get("status").getAsString());
            item.addProperty("trip_amount", trip.get("price").getAsString());
            item.addProperty("create_date", date(trip) + " " + trip.get("time").getAsString());
            item.addProperty("trip_pickup_time", date(trip) + " " + trip.get("time").getAsString());
            rows.add(item);
        }
        if (!request.param("booking_no").isEmpty()) {
            return rows.toString();
        }
        JsonObject reply = new JsonObject();
        reply.add("list", rows);
        reply.addProperty(totalKey, total);
        return reply.toString();
    }

    /** GET with driver_id, vehicle_id and the range: {"data": [{"key", "value"}]} over completed trips. */
    private static String earnings(StubRequest request) {
        int trips = 0, collection = 0, commission = 0;
        for (JsonObject trip : rows("trips", driverRange(request))) {
            if (trip.get("status").getAsString().equals("completed")) {
                trips++;
                collection += trip.get("price").getAsInt();
                commission += trip.get("commisson").getAsInt();
            }
        }
        JsonArray data = new JsonArray();
        data.add(pair("Trips", trips));
        data.add(pair("Collection", collection));
        data.add(pair("Commission", commission));
        data.add(pair("Driver Earning", collection - commission));
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply.toString();
    }

    /** The driver's trips and skipped requests in the range, with the count and the collection. */
    private static String history(StubRequest request) {
        JsonArray historylist = new JsonArray();
        int collection = 0;
        for (JsonObject trip : rows("trips", driverRange(request))) {
            JsonObject item = new JsonObject();
            item.add("bookinghistory_id", trip.get("booking_no"));
            for (String key : new String[] {"customer_name", "pickup_place", "drop_place", "price", "commisson", "status"}) {
                item.add(key, trip.get(key));
            }
            item.addProperty("driveramount", trip.get("price").getAsInt() - trip.get("commisson").getAsInt());
            item.addProperty("pickuptime", trip.get("time").getAsString());
            item.addProperty("datetime", date(trip) + " " + trip.get("time").getAsString());
            historylist.add(item);
            if (trip.get("status").getAsString().equals("completed")) {
                collection += trip.get("price").getAsInt();
            }
        }
        JsonArray skippedlist = new JsonArray();
        for (JsonObject skipped : rows("skipped", driverRange(request))) {
            JsonObject item = new JsonObject();
            for (String key : new String[] {"customer_name", "pickup_place", "drop_place"}) {
                item.add(key, skipped.get(key));
            }
            item.addProperty("datetime", date(skipped) + " " + skipped.get("time").getAsString());
            skippedlist.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("historylist", historylist);
        reply.add("skippedlist", skippedlist);
        reply.addProperty("skipped_count", String.valueOf(skippedlist.size()));
        reply.addProperty("total_collection", String.valueOf(collection));
        return reply.toString();
    }

    /**
     * The vehicle's plan against its logins, fines and trips: hours worked and on break over the
     * range, the collection on the last day and over its month, and what remains of the day's plan.
     */
    private static String targetPlan(StubRequest request) {
        String vehicle = request.param("vehicle_id");
        JsonElement planRow = Store.area("report").getAsJsonObject("target_plans").get(vehicle);
        JsonObject reply = new JsonObject();
        if (planRow == null) {
            reply.addProperty("status", "failed");
            reply.addProperty("message", "No target plan for this vehicle");
            return reply.toString();
        }
        JsonObject plan = planRow.getAsJsonObject();
        LocalDate from = LocalDate.parse(request.param("from_date"));
        LocalDate to = LocalDate.parse(request.param("to_date"));
        Predicate<JsonObject> inRange = row -> row.get("vehicle_id").getAsString().equals(vehicle)
                && !date(row).isBefore(from) && !date(row).isAfter(to);
        int planValue = plan.get("plan_value").getAsInt();
        int hourTarget = planValue / plan.get("one_day_hr").getAsInt();

        long workedMinutes = 0;
        int breakHours = 0;
        JsonObject lastLogin = null;
        for (JsonObject login : rows("logins", inRange)) {
            workedMinutes += Duration.between(LocalTime.parse(login.get("login_time").getAsString()),
                    LocalTime.parse(login.get("logout_time").getAsString())).toMinutes();
            breakHours += login.get("break_hrs").getAsInt();
            if (lastLogin == null || date(login).isAfter(date(lastLogin))) {
                lastLogin = login;
            }
        }
        int fines = 0;
        for (JsonObject fine : rows("fines", inRange)) {
            fines += fine.get("amount").getAsInt();
        }
        int dayCollection = 0, monthCollection = 0;
        Predicate<JsonObject> thisMonth = row -> row.get("vehicle_id").getAsString().equals(vehicle)
                && !date(row).isBefore(to.withDayOfMonth(1)) && !date(row).isAfter(to);
        for (JsonObject trip : rows("trips", thisMonth)) {
            if (trip.get("status").getAsString().equals("completed")) {
                monthCollection += trip.get("price").getAsInt();
                dayCollection += date(trip).equals(to) ? trip.get("price").getAsInt() : 0;
            }
        }

        JsonObject data = new JsonObject();
        data.addProperty("vehicle_id", vehicle);
        data.add("vehicle_branch_code", plan.get("vehicle_branch_code"));
        data.addProperty("plan_value", planValue);
        data.add("one_day_hr", plan.get("one_day_hr"));
        data.addProperty("one_hr_target_amount", hourTarget);
        data.addProperty("login_time", lastLogin == null ? "" : lastLogin.get("login_time").getAsString());
        data.addProperty("logout_time", lastLogin == null ? "" : lastLogin.get("logout_time").getAsString());
        data.addProperty("working_hrs", String.format("%d:%02d", workedMinutes / 60, workedMinutes % 60));
        data.addProperty("break_hrs", breakHours);
        data.addProperty("break_hrs_amount", breakHours * hourTarget);
        data.add("one_month_free_hr", plan.get("one_month_free_hr"));
        data.addProperty("freehr_amount", plan.get("one_month_free_hr").getAsInt() * hourTarget);
        data.addProperty("day_collection", dayCollection);
        data.addProperty("month_collection", monthCollection);
        data.addProperty("fine_amount", fines);
        data.addProperty("balence_amount", Math.max(0, planValue - dayCollection));
        reply.addProperty("status", "success");
        reply.add("data", data);
        return reply.toString();
    }

    /** booking_no given: that booking's rows; else the rows of the vehicle in the posted range. */
    private static Predicate<JsonObject> byBookingOrRange(StubRequest request) {
        String booking = request.param("booking_no");
        if (!booking.isEmpty()) {
            return row -> row.get("booking_no").getAsString().equals(booking);
        }
        return range(request, row -> row.get("vehicle_id").getAsString().equals(request.param("vehicle_id")));
    }

    private static Predicate<JsonObject> driverRange(StubRequest request) {
        return range(request, row -> row.get("driver_id").getAsString().equals(request.param("driver_id"))
                && row.get("vehicle_id").getAsString().equals(request.param("vehicle_id")));
    }

    private static Predicate<JsonObject> range(StubRequest request, Predicate<JsonObject> owner) {
        LocalDate from = LocalDate.parse(request.param("from_date"));
        LocalDate to = LocalDate.parse(request.param("to_date"));
        return owner.and(row -> !date(row).isBefore(from) && !date(row).isAfter(to));
    }

    private static List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement row : Store.area("report").getAsJsonArray(table)) {
            if (filter.test(row.getAsJsonObject())) {
                matching.add(row.getAsJsonObject());
            }
        }
        return matching;
    }

    private static LocalDate date(JsonObject row) {
        return LocalDate.now().minusDays(row.get("days_ago").getAsLong());
    }

    private static JsonObject pair(String key, int value) {
        JsonObject pair = new JsonObject();
        pair.addProperty("key", key);
        pair.addProperty("value", String.valueOf(value));
        return pair;
    }
}
