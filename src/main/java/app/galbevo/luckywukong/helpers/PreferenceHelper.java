package app.galbevo.luckywukong.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one SharedPreferences file; init must run before any other call.
 */
public class PreferenceHelper {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void setPref(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    // An absent key gives "", not null.
    public static String getStringPref(String key) {
        return preferences.getString(key, "");
    }

    public static boolean containsKey(String key) {
        return preferences.contains(key);
    }

    public static void clearAll() {
        preferences.edit().clear().apply();
    }
}
