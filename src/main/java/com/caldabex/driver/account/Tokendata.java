/*
 * Holds one mutable token string, built by TokenPreferences.getTokenData.
 */
package com.caldabex.driver.account;

public class Tokendata {

    public String token = "";

    public Tokendata(String token) {
        this.token = token;
    }


}
