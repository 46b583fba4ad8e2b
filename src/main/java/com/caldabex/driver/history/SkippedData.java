package com.caldabex.driver.history;

/**
 * One skipped trip. It carries only the time, places and customer name, so it is a HistoryData
 * with the other fields empty, and HistoryAdapter can list it.
 */
public class SkippedData extends HistoryData {

    public SkippedData(String datetime, String source, String destination, String username) {
        super("", username, source, destination, "", "", datetime, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
    }
}
