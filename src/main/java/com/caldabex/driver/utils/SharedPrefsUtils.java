/*
 * Wraps the app's default SharedPreferences in static getters and setters that take their Context
 * from MapApplication.getStaticContext(), so they work only once that context is available. Each
 * getter has an overload whose default is returned when the key is missing. Doubles, which
 * SharedPreferences cannot hold, are stored as their String form and parsed back. Plain writes use
 * apply, while clearing and key removal also call commit. Listeners can be registered on the same
 * preferences to observe any of these writes.
 */
package com.caldabex.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.caldabex.driver.MapApplication;

public class SharedPrefsUtils {

    /**
     * Reports whether the key is present, whatever type of value it holds.
     */
    public static boolean contains(String prefKey) {
        return PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).contains(prefKey);
    }

    public static String getString(String prefKey) {
        return getString(prefKey, "");
    }

    /**
     * Reads the language under the key lang, giving an empty string if it was never set.
     */
    public static String getSavedLanguage() {
        return getString("lang", "");
    }

    public static String getString(String prefKey, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).getString(prefKey, defValue);
    }

    public static int getInt(String prefKey) {
        return getInt(prefKey, 0);
    }

    /**
     * Like the other typed getters, this throws ClassCastException if the key holds a value of a
     * different type.
     */
    public static int getInt(String prefKey, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).getInt(prefKey, defValue);
    }

    public static float getFloat(String prefKey) {
        return getFloat(prefKey, 0f);
    }

    public static float getFloat(String prefKey, float defValue) {
        return PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).getFloat(prefKey, defValue);
    }

    public static double getDouble(String prefKey) {
        return getDouble(prefKey, 0);
    }

    /**
     * Reads the text written by set(String, double): "3.5" parses to 3.5, while missing, empty or
     * unparseable text such as "abc" returns defValue.
     */
    public static double getDouble(String prefKey, double defValue) {
        String val = getString(prefKey);
        if (TextUtils.isEmpty(val)) {
            return defValue;
        }
        try {
            return Double.parseDouble(val);
        } catch (NumberFormatException e) {
            return defValue;
        }

    }

    public static long getLong(String prefKey) {
        return getLong(prefKey, 0);
    }

    public static long getLong(String prefKey, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).getLong(prefKey, defValue);
    }

    public static boolean getBoolean(String prefKey) {
        return getBoolean(prefKey, false);
    }

    public static boolean getBoolean(String prefKey, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).getBoolean(prefKey, defValue);
    }

    public static void set(String prefKey, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).edit();
        editor.putString(prefKey, value);
        editor.apply();
    }



    public static void set(String prefKey, int value){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).edit();
        editor.putInt(prefKey, value);
        editor.apply();
    }

    public static void set(String prefKey, float value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).edit();
        editor.putFloat(prefKey, value);
        editor.apply();
    }

    /**
     * The double is stored as text, e.g. 2.25 becomes "2.25", so it must be read back with
     * getDouble; reading this key with getFloat or getLong would throw a type error.
     */
    public static void set(String prefKey, double value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).edit();
        editor.putString(prefKey, String.valueOf(value));
        editor.apply();
    }

    public static void set(String prefKey, long value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).edit();
        editor.putLong(prefKey, value);
        editor.apply();
    }

    public static void set(String prefKey, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).edit();
        editor.putBoolean(prefKey, value);
        editor.apply();
    }

    /**
     * Removes every key in the default preferences: apply queues the write, then commit writes to
     * disk synchronously and blocks until it finishes.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.clear();
        editor.apply();
        editor.commit();
    }

    /**
     * Each int is a string resource id, resolved through context.getString to the real key name;
     * an id that is not a string resource throws.
     */
    public static void removeKeys(Context context, int... keys) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (int key :
                keys) {
            editor.remove(context.getString(key));
        }
        editor.apply();
        editor.commit();
    }

    /**
     * Removes the keys by name, and keys that are not present are ignored.
     */
    public static void removeKeys(Context context, String... keys) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (String key :
                keys) {
            editor.remove(key);
        }
        editor.apply();
        editor.commit();
    }

    /**
     * SharedPreferences holds registered listeners weakly, so the caller must keep its own
     * reference or the callbacks can silently stop.
     */
    public static void registerSharedPreferencesChangedListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    public static void unregisterSharedPreferencesChangedListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }


    /**
     * Stores the JSON text unchanged under the given key, with no parsing or validation.
     */
    public static void setAchievements(String preference, String json) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).edit();
        editor.putString(preference, json);
        editor.apply();
    }
    /**
     * Performs the same write as setAchievements and set(String, String): the text is stored as-is
     * under the key.
     */
    public static void setLocation(String preference, String json) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MapApplication.getStaticContext()).edit();
        editor.putString(preference, json);
        editor.apply();
    }
}
