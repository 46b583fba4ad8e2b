/*
 * Part of the stand-in server (stubs/): login and session. A driver signs in by phone and OTP or
 * by driver and vehicle id (plain or branch code); the account is bound to the first device that
 * logs in, a locked account or a driver already on another vehicle is refused, and an SMS OTP
 * unbinds the device. updatestatus.php keeps the driver's duty (vacant or on break).
 */
package com.caldabex.driver.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class LoginEndpoints {
    private LoginEndpoints() {
    }

    static void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("phone_login_otp.php", LoginEndpoints::phoneOtp);
        routes.put("phone_login", LoginEndpoints::phoneLogin);
        routes.put("login.php", LoginEndpoints::login);
        routes.put("send_sms.php", LoginEndpoints::sendSms);
        routes.put("device_clear.php", LoginEndpoints::deviceClear);
        routes.put("updatestatus.php", LoginEndpoints::updateStatus);
    }

    private static JsonObject store() {
        return Store.area("login");
    }

    /** The stored entry of "drivers" or "vehicles" named by its id or its branch code, or null. */
    private static Map.Entry<String, JsonElement> find(String table, String id) {
        for (Map.Entry<String, JsonElement> e : store().getAsJsonObject(table).entrySet()) {
            if (!id.isEmpty() && (e.getKey().equals(id) || text(e.getValue(), "branch_code").equals(id))) {
                return e;
            }
        }
        return null;
    }

    private static Map.Entry<String, JsonElement> driverByPhone(String phone) {
        for (Map.Entry<String, JsonElement> e : store().getAsJsonObject("drivers").entrySet()) {
            if (!phone.isEmpty() && text(e.getValue(), "mobile").equals(phone)) {
                return e;
            }
        }
        return null;
    }

    private static String text(JsonElement object, String key) {
        return object.getAsJsonObject().get(key).getAsString();
    }

    private static String status(String status, String key, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        if (key != null) {
            reply.addProperty(key, message);
        }
        return reply.toString();
    }

    /** Sends the SMS code to a registered number. */
    private static String phoneOtp(StubRequest request) {
        Map.Entry<String, JsonElement> driver = driverByPhone(request.param("phone_number"));
        if (driver == null) {
            return status("failed", "app_msg", "This mobile number is not registered.");
        }
        driver.getValue().getAsJsonObject().addProperty("login_otp", store().get("sms_otp").getAsString());
        return status("success", "app_msg", "OTP sent to " + request.param("phone_number"));
    }

    /** Checks the SMS code; the reply names the driver and the vehicle assigned to them. */
    private static String phoneLogin(StubRequest request) {
        Map.Entry<String, JsonElement> driver = driverByPhone(request.param("phone_number"));
        if (driver == null || text(driver.getValue(), "login_otp").isEmpty()
                || !text(driver.getValue(), "login_otp").equals(request.param("otp"))) {
            return status("failed", "error_msg", "Invalid OTP.");
        }
        JsonObject d = driver.getValue().getAsJsonObject();
        d.addProperty("login_otp", "");
        if (text(d, "status").equals("locked")) {
            return status("lock", "reason", text(d, "lock_reason"));
        }
        String vehicle = "";
        for (Map.Entry<String, JsonElement> v : store().getAsJsonObject("vehicles").entrySet()) {
            if (text(v.getValue(), "driver_id").equals(driver.getKey())) {
                vehicle = v.getKey();
            }
        }
        // A device mismatch is answered by login.php, which leads to the device unbind.
        String logged = text(d, "logged_vehicle");
        if (!logged.isEmpty() && !logged.equals(vehicle)) {
            return status("using", null, null);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("driver_id", driver.getKey());
        reply.addProperty("vehicle_id", vehicle);
        return reply.toString();
    }

    /**
     * type "login" binds an unbound account to the device and refuses another device;
     * "auto_login" needs a bound account and names the bound device, which the app compares.
     */
    private static String login(StubRequest request) {
        Map.Entry<String, JsonElement> driver = find("drivers", request.param("driver_id"));
        Map.Entry<String, JsonElement> vehicle = find("vehicles", request.param("vehicle_id"));
        if (driver == null || vehicle == null) {
            return status("failed", "error_msg", "Invalid Driver ID or Vehicle ID.");
        }
        JsonObject d = driver.getValue().getAsJsonObject();
        JsonObject v = vehicle.getValue().getAsJsonObject();
        if (text(d, "status").equals("locked")) {
            return status("lock", "reason", text(d, "lock_reason"));
        }
        String device = text(d, "device_id");
        if (request.param("type").equals("auto_login")) {
            if (device.isEmpty()) {
                return status("unauthorized", "error_msg", "This device is not registered. Please login again.");
            }
        } else if (device.isEmpty()) {
            d.addProperty("device_id", request.param("device_id"));
        } else if (!device.equals(request.param("device_id"))) {
            return status("unauthorized", "error_msg", "You are using an unregistered device.");
        }
        String logged = text(d, "logged_vehicle");
        if (!logged.isEmpty() && !logged.equals(vehicle.getKey())) {
            return status("using", null, null);
        }
        d.addProperty("logged_vehicle", vehicle.getKey());

        JsonObject branch = store().getAsJsonObject("branches").getAsJsonObject(text(d, "branch_id"));
        JsonObject reply = store().getAsJsonObject("settings").deepCopy();
        reply.addProperty("status", "success");
        reply.addProperty("driver_id", driver.getKey());
        reply.addProperty("vehicle_id", vehicle.getKey());
        reply.addProperty("driver_branch_code", text(d, "branch_code"));
        reply.addProperty("vehicle_branch_code", text(v, "branch_code"));
        reply.addProperty("drivername", text(d, "name"));
        reply.addProperty("driver_mobile", text(d, "mobile"));
        reply.addProperty("driver_photo", text(d, "photo"));
        reply.addProperty("mobile_device_id", text(d, "device_id"));
        reply.addProperty("driverstatus", text(d, "duty").equals("vacant"));
        reply.addProperty("current_balance", d.get("balance").getAsDouble());
        reply.addProperty("plan_mode", text(d, "plan_mode"));
        reply.addProperty("show_feeder_in_menu", d.get("show_feeder_in_menu").getAsInt());
        reply.addProperty("reg_no", text(v, "reg_no"));
        reply.addProperty("vehicle_type", text(v, "vehicle_type"));
        JsonElement feeder = Store.area("feeder").getAsJsonObject("vehicles").get(vehicle.getKey());
        reply.addProperty("feeder_vehicle_status", feeder == null ? "" : text(feeder, "status"));
        reply.addProperty("departure_time", feeder == null ? "" : text(feeder, "departure_time"));
        reply.addProperty("branch_id", text(d, "branch_id"));
        reply.addProperty("branch_short", text(branch, "short"));
        reply.addProperty("channel", text(branch, "channel"));
        reply.addProperty("helpno", text(branch, "helpno"));
        return reply.toString();
    }

    /** Sends the device-clear code when the vehicle is the driver's; the reply names the driver. */
    private static String sendSms(StubRequest request) {
        Map.Entry<String, JsonElement> driver = find("drivers", request.param("driver_id"));
        Map.Entry<String, JsonElement> vehicle = find("vehicles", request.param("vehicle_id"));
        if (driver == null || vehicle == null || !text(vehicle.getValue(), "driver_id").equals(driver.getKey())) {
            return status("failed", "error_msg", "Driver ID and Vehicle ID do not match.");
        }
        driver.getValue().getAsJsonObject().addProperty("clear_otp", store().get("sms_otp").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("driver_id", driver.getKey());
        return reply.toString();
    }

    /** With the right code, binds the account to the new device. */
    private static String deviceClear(StubRequest request) {
        Map.Entry<String, JsonElement> driver = find("drivers", request.param("driver_id"));
        if (driver == null || text(driver.getValue(), "clear_otp").isEmpty()
                || !text(driver.getValue(), "clear_otp").equals(request.param("otp"))) {
            return status("failed", "error_msg", "Invalid OTP.");
        }
        JsonObject d = driver.getValue().getAsJsonObject();
        d.addProperty("clear_otp", "");
        d.addProperty("device_id", request.param("device_id"));
        return status("success", null, null);
    }

    /** Plain-text reply: "vacant" or "break" as now stored, "failed" for an unknown driver. */
    private static String updateStatus(StubRequest request) {
        Map.Entry<String, JsonElement> driver = find("drivers", request.param("driver_id"));
        if (driver == null || !text(driver.getValue(), "logged_vehicle").equals(request.param("vehicle_id"))) {
            return "failed";
        }
        String duty = request.param("status").equals("true") ? "vacant" : "break";
        driver.getValue().getAsJsonObject().addProperty("duty", duty);
        return duty;
    }
}
