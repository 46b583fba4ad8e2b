/*
 * Part of the stand-in server (stubs/): the home screen's banners, listed in their stored order
 * of position.
 */
package com.caldabex.driver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("banner_list.php", HomeEndpoints::banners);
    }

    private static String banners(StubRequest request) {
        List<JsonElement> banners = new ArrayList<>();
        Store.area("home").getAsJsonArray("banners").forEach(banners::add);
        banners.sort(Comparator.comparingInt(b -> b.getAsJsonObject().get("position").getAsInt()));
        JsonArray list = new JsonArray();
        banners.forEach(list::add);
        JsonObject reply = new JsonObject();
        reply.add("banner_list", list);
        return reply.toString();
    }
}
