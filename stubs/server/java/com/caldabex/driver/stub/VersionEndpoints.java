/*
 * Part of the stand-in server (stubs/): the version check that SplashActivity posts. The reply
 * points the app at this stand-in and asks for an update when the store marks the version outdated.
 */
package com.caldabex.driver.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class VersionEndpoints {
    private VersionEndpoints() {
    }

    static void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("version.php", VersionEndpoints::version);
    }

    /** Posted to .../Version_<version>/version.php with the field "version"; an unknown version has no page. */
    private static String version(StubRequest request) {
        JsonObject store = Store.area("version");
        JsonPrimitive version = new JsonPrimitive(request.param("version"));
        boolean outdated = store.getAsJsonArray("outdated").contains(version);
        if (!outdated && !store.getAsJsonArray("supported").contains(version)) {
            return null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("baseurl", store.get("baseurl").getAsString());
        reply.addProperty("appurl", store.get("appurl").getAsString());
        reply.addProperty("action", outdated ? "update" : "");
        reply.addProperty("vehicle_id_login", store.get("vehicle_id_login").getAsString());
        reply.addProperty("otp_login", store.get("otp_login").getAsString());
        reply.addProperty("frequency", store.get("frequency").getAsLong());
        return reply.toString();
    }
}
