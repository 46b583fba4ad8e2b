/*
 * Part of the stand-in server (stubs/): one request as the endpoints see it, with the query,
 * form and multipart fields merged into params and the uploaded files' names and sizes kept.
 */
package com.caldabex.driver.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StubRequest {
    public final String host;
    public final String path;
    /** The last segment of the path, which names the endpoint. */
    public final String name;
    public final String method;
    public final Map<String, String> params = new HashMap<>();
    /** Uploaded files: field name to the file's size in bytes. */
    public final Map<String, Integer> files = new HashMap<>();
    public final String body;

    private StubRequest(String host, String path, String method, String body) {
        this.host = host;
        this.path = path;
        this.name = path.substring(path.lastIndexOf('/') + 1);
        this.method = method;
        this.body = body;
    }

    static StubRequest read(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        StubRequest request = new StubRequest(host == null ? "" : host.replaceAll(":\\d+$", ""),
                exchange.getRequestURI().getPath(), exchange.getRequestMethod(),
                new String(raw, StandardCharsets.UTF_8));
        request.parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            request.parseForm(request.body);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            request.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        }
        return request;
    }

    /** A field, or "" when it was not sent. */
    public String param(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /** The body as a JSON object, for endpoints that take JSON. */
    public JsonObject json() {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String body, String boundary) {
        boundary = boundary.replace("\"", "");
        for (String part : body.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            if (attribute(headers, "filename") != null) {
                files.put(name, content.length());
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
