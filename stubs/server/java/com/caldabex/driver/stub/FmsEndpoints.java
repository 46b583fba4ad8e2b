/*
 * Part of the stand-in server (stubs/): the FMS attachment of a new driver and vehicle. One store
 * of pending attachments ("fms" area), each keyed by mobile number and temp id, goes through the
 * steps the app names by screen: "2" driver, "3" vehicle, "4" bank, then "5" submitted for review.
 */
package com.caldabex.driver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class FmsEndpoints {
    private FmsEndpoints() {
    }

    static void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("checkDriverExist", FmsEndpoints::checkDriverExist);
        routes.put("uploadAttachmentFromDriverApp", FmsEndpoints::upload);
        routes.put("addDriverDataFromDriverApp", FmsEndpoints::addDriverData);
        routes.put("getDriveVehicleColors", r -> data(store().getAsJsonArray("colours")));
        routes.put("getDriveVehicleCategory", r -> data(store().getAsJsonArray("categories")));
        routes.put("getDriveVehicleModels", FmsEndpoints::models);
    }

    private static final String[] DRIVER_FILES =
            {"driver_photo", "driver_licence_front", "driver_licence_back", "aadhaar_front", "aadhaar_back"};
    private static final String[] VEHICLE_FILES = {"rc_front", "rc_back"};
    private static final String[] BANK_FILES = {"bank_proof", "pancard_photo"};
    private static final String[] BANK_FIELDS =
            {"driver_bankname", "driver_branchname", "driver_beneficiary", "driver_accno", "driver_ifsc"};

    private static JsonObject store() {
        return Store.area("fms");
    }

    private static JsonObject attachment(String key, String value) {
        for (JsonElement e : store().getAsJsonArray("attachments")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String reply(int status, String message, JsonObject attachment) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        if (attachment != null) {
            reply.addProperty("screen", attachment.get("screen").getAsString());
        }
        return reply.toString();
    }

    private static String data(JsonArray items) {
        JsonObject reply = new JsonObject();
        reply.add("data", items);
        return reply.toString();
    }

    /**
     * Posted with ?mobno=. A number that is already a driver is refused; otherwise its pending
     * attachment (a new one at screen "2" if none) answers with a fresh OTP, or otp "0" once it is
     * submitted for review.
     */
    private static String checkDriverExist(StubRequest request) {
        String mobno = request.param("mobno");
        JsonObject reply = new JsonObject();
        if (!mobno.matches("[6-9][0-9]{9}")) {
            reply.addProperty("status", "0");
            reply.addProperty("message", "Invalid mobile number");
            return reply.toString();
        }
        if (store().getAsJsonArray("drivers").contains(new JsonPrimitive(mobno))) {
            reply.addProperty("status", "0");
            reply.addProperty("message", "This number is already registered as a driver. Please log in.");
            return reply.toString();
        }
        JsonObject attachment = attachment("mobno", mobno);
        if (attachment == null) {
            int tempId = store().get("next_temp_id").getAsInt();
            store().addProperty("next_temp_id", tempId + 1);
            attachment = new JsonObject();
            attachment.addProperty("mobno", mobno);
            attachment.addProperty("temp_id", String.valueOf(tempId));
            attachment.addProperty("screen", "2");
            attachment.addProperty("review", "");
            attachment.add("details", new JsonObject());
            attachment.add("files", new JsonObject());
            store().getAsJsonArray("attachments").add(attachment);
        }
        boolean submitted = attachment.get("screen").getAsString().equals("5");
        String otp = submitted ? "0" : String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
        attachment.addProperty("otp", otp);
        reply.addProperty("status", "1");
        reply.addProperty("message", submitted ? "Attachment already submitted" : "OTP sent to " + mobno);
        reply.addProperty("otp", otp);
        reply.addProperty("temp_id", attachment.get("temp_id").getAsString());
        reply.addProperty("screen", attachment.get("screen").getAsString());
        return reply.toString();
    }

    /** Multipart: key, temp_id, screen and the file "attachment", kept under key. */
    private static String upload(StubRequest request) {
        JsonObject attachment = attachment("temp_id", request.param("temp_id"));
        if (attachment == null) {
            return reply(0, "No attachment found for this temp id", null);
        }
        Integer size = request.files.get("attachment");
        if (size == null || size == 0) {
            return reply(0, "No file received", attachment);
        }
        attachment.getAsJsonObject("files").addProperty(request.param("key"), size);
        return reply(1, request.param("key") + " uploaded", attachment);
    }

    /**
     * On portal.example the attachment's review status (mobno, temp_id, screen as form fields);
     * on the other hosts the submit of the step named by screen, with the step's query fields.
     */
    private static String addDriverData(StubRequest request) {
        JsonObject attachment = attachment("temp_id", request.param("temp_id"));
        if (request.host.equals("portal.example")) {
            return status(attachment);
        }
        if (attachment == null) {
            return reply(0, "No attachment found for this temp id", null);
        }
        if (!attachment.get("mobno").getAsString().equals(request.param("mobno"))) {
            return reply(0, "Mobile number does not match this attachment", attachment);
        }
        JsonObject details = attachment.getAsJsonObject("details");
        switch (request.param("screen")) {
            case "2": {
                String missing = missingFile(attachment, DRIVER_FILES);
                if (missing != null) {
                    return reply(0, "Please upload " + missing, attachment);
                }
                for (String field : new String[]{"driver_name", "driver_licence_no", "driver_licence_expiry",
                        "aadhar_no", "vehicle_mode"}) {
                    details.addProperty(field, request.param(field));
                }
                attachment.addProperty("screen", "3");
                return reply(1, "Driver details saved", attachment);
            }
            case "3": {
                String missing = missingFile(attachment, VEHICLE_FILES);
                if (missing != null) {
                    return reply(0, "Please upload " + missing, attachment);
                }
                if (request.param("vehicle_mode").equals("cab")) {
                    if (!has(store().getAsJsonArray("colours"), "colourid", request.param("colour"))) {
                        return reply(0, "Unknown vehicle colour", attachment);
                    }
                    if (!has(modelsOf(request.param("category")), "vehicletypeid", request.param("models"))) {
                        return reply(0, "Unknown vehicle model for this category", attachment);
                    }
                }
                for (String field : new String[]{"registration_no", "colour", "category", "models", "vehicle_mode"}) {
                    details.addProperty(field, request.param(field));
                }
                attachment.addProperty("screen", "4");
                return reply(1, "Vehicle details saved", attachment);
            }
            case "4": {
                boolean skipped = true;
                for (String field : BANK_FIELDS) {
                    skipped &= request.param(field).isEmpty();
                }
                if (!skipped) {
                    String missing = missingFile(attachment, BANK_FILES);
                    if (missing != null) {
                        return reply(0, "Please upload " + missing, attachment);
                    }
                    if (!request.param("driver_ifsc").matches("[A-Z]{4}0[A-Z0-9]{6}")) {
                        return reply(0, "Invalid IFSC code", attachment);
                    }
                    for (String field : BANK_FIELDS) {
                        details.addProperty(field, request.param(field));
                    }
                }
                attachment.addProperty("screen", "5");
                attachment.addProperty("review", "2");
                return reply(1, skipped ? "Bank details skipped, attachment submitted" : "Bank details saved, attachment submitted", attachment);
            }
            default:
                return reply(0, "Unknown step " + request.param("screen"), attachment);
        }
    }

    /** status "2" under review, "1" approved, "0" rejected (with the stored remarks); none before submission. */
    private static String status(JsonObject attachment) {
        JsonObject reply = new JsonObject();
        String review = attachment == null ? "" : attachment.get("review").getAsString();
        switch (review) {
            case "2":
                reply.addProperty("message", "Your attachment is under review");
                break;
            case "1":
                reply.addProperty("message", "Your attachment is approved");
                break;
            case "0":
                reply.addProperty("message", "Your attachment was rejected: " + attachment.get("remarks").getAsString());
                break;
            default:
                reply.addProperty("message", attachment == null ? "No attachment found" : "Attachment not yet submitted");
                return reply.toString();
        }
        reply.addProperty("status", review);
        return reply.toString();
    }

    private static String models(StubRequest request) {
        return data(modelsOf(request.param("category")));
    }

    private static JsonArray modelsOf(String category) {
        JsonArray models = new JsonArray();
        for (JsonElement e : store().getAsJsonArray("models")) {
            JsonObject model = e.getAsJsonObject();
            if (model.get("category").getAsString().equals(category)) {
                JsonObject item = new JsonObject();
                item.add("vehicletypeid", model.get("id"));
                item.add("vehicletypename", model.get("name"));
                models.add(item);
            }
        }
        return models;
    }

    private static boolean has(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String missingFile(JsonObject attachment, String[] keys) {
        for (String key : keys) {
            if (!attachment.getAsJsonObject("files").has(key)) {
                return key;
            }
        }
        return null;
    }
}
