/*
 * Gson model that maps the JSON "data" array onto a list of Earningitem objects, exposed through a
 * plain getter and setter.
 */
package com.caldabex.driver.earning.earningmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EarningResponse {
    @SerializedName("data")
    private List<Earningitem>list;

    public void setList(List<Earningitem> list) {
        this.list = list;
    }

    public List<Earningitem> getList() {
        return list;
    }
}
