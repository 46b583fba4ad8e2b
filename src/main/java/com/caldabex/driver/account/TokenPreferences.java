/*
 * Saves the session token in the default shared preferences under one key and reads it back
 * wrapped in a Tokendata.
 */
package com.caldabex.driver.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TokenPreferences {

    private static final String PREF_TOKEN = "token";

    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setTokenData(Context context, String token) {

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();


        editor.putString(PREF_TOKEN, token);



        editor.apply();
        // Unlike apply, commit writes synchronously, so this method blocks its calling thread
        // while the preferences are saved.
        editor.commit();

    }

    /**
     * An absent token reads as an empty string.
     */
    public static Tokendata getTokenData(Context context){

        return  new Tokendata(
                getSharedPreferences(context).getString(PREF_TOKEN, "")
        );

    }


}
