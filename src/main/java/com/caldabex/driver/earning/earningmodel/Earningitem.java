package com.caldabex.driver.earning.earningmodel;

import com.google.gson.annotations.SerializedName;

/**
 * One earning row: a label and its value, both as text.
 */
public class Earningitem {
    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
