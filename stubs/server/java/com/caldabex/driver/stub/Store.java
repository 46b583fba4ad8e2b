/*
 * Part of the stand-in server (stubs/): the in-memory store. Each area's data is seeded from
 * stubs/server/data/<area>.json on first use; reset() drops all changes, back to the seed.
 */
package com.caldabex.driver.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Store {
    private static final Map<String, JsonObject> AREAS = new HashMap<>();

    private Store() {
    }

    /** The live data of one area. Callers hold the Store lock (the server takes it per request). */
    public static synchronized JsonObject area(String name) {
        JsonObject data = AREAS.get(name);
        if (data == null) {
            try (InputStream in = Store.class.getResourceAsStream("/" + name + ".json")) {
                data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("no seed data for " + name, e);
            }
            AREAS.put(name, data);
        }
        return data;
    }

    public static synchronized void reset() {
        AREAS.clear();
    }
}
