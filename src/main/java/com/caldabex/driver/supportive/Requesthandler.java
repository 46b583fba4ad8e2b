/*
 * Sends a URL-encoded form POST and reads the reply as UTF-8. A non-200 status gives an empty
 * string, and so does any exception.
 */
package com.caldabex.driver.supportive;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields and returns the reply body, or "" on any failure.
 */
public class Requesthandler {

    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams, Context context) {
        StringBuilder response = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(requestURL).openConnection();
            // 15 seconds to connect and 15 seconds per read wait, so an unresponsive server ends
            // in "" instead of blocking the calling thread indefinitely.
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // Try-with-resources closes the body stream before getResponseCode, which
                // completes the request.
                out.write(encode(postDataParams).getBytes(StandardCharsets.UTF_8));
            }
            // Any other status skips reading, so the empty builder is returned.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        response.append(line);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Requesthandler", requestURL, e);
            return "";
        }
        return response.toString();
    }

    private String encode(HashMap<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        // HashMap iteration order is unspecified, so the fields can be sent in any order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append('&');
            }
            // Keys and values are percent-encoded as UTF-8 and a null value is sent empty; for
            // example, a=1 and b=null give a=1&b= in some order.
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
