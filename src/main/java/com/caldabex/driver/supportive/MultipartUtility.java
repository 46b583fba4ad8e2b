/*
 * Streams a multipart/form-data POST. The constructor opens the connection and its output stream
 * at once. addFormField and addFilePart each write one part, and finish writes the closing
 * boundary, reads the reply and disconnects. Calls must come in that order, and nothing can be
 * added after finish, which closes the writer. Text goes through the charset writer while file
 * bytes go straight to the raw stream, so the writer is flushed before any raw bytes follow it.
 */
package com.caldabex.driver.supportive;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds a multipart/form-data POST of form fields and files and returns the reply body.
 */
public class MultipartUtility {
    private static final String LINE = "\r\n";
    /**
     * Built from the creation time in milliseconds, so each instance marks its parts with its own
     * boundary line.
     */
    private final String boundary = "===" + System.currentTimeMillis() + "===";
    private final HttpURLConnection connection;
    private final OutputStream out;
    private final PrintWriter writer;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        connection = (HttpURLConnection) new URL(requestURL).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        out = connection.getOutputStream();
        // autoFlush only acts on println, so each part method flushes the writer itself.
        writer = new PrintWriter(new OutputStreamWriter(out, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE)
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE)
                .append(LINE).append(value).append(LINE);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        writer.append("--").append(boundary).append(LINE)
                .append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(uploadFile.getName()).append("\"").append(LINE)
                .append("Content-Type: application/octet-stream").append(LINE)
                .append(LINE);
        // Flushed before file bytes go to out; otherwise buffered header text would land after the
        // file data.
        writer.flush();
        try (InputStream in = new FileInputStream(uploadFile)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        out.flush();
        // This CRLF ends the file part so the next boundary starts on its own line.
        writer.append(LINE);
        writer.flush();
    }

    /** Ends the request and returns the reply; throws IOException unless the server answers 200. */
    public String finish() throws IOException {
        // The trailing "--" after the boundary tells the server that no more parts follow.
        writer.append("--").append(boundary).append("--").append(LINE);
        // Closing the writer also closes the request body, and getResponseCode then waits for the
        // server's answer.
        writer.close();
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            // Any status other than 200, another 2xx included, is thrown as an IOException.
            throw new IOException("Server returned status " + status);
        }
        StringBuilder response = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Lines are joined without their line breaks, so a multi-line reply comes back as
                // one line.
                response.append(line);
            }
        }
        connection.disconnect();
        return response.toString();
    }
}
