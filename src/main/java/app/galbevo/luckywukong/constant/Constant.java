package app.galbevo.luckywukong.constant;

import android.content.Context;

import app.galbevo.luckywukong.BuildConfig;
import app.galbevo.luckywukong.helpers.PreferenceHelper;

/**
 * Values every API call sends along: the Authorization header built from the stored login token,
 * the agent and company codes, and the API's base address.
 */
public class Constant {

    // The base address is a setting: the system property wins, so a start or a test can point the
    // app at its own server.
    public static String getBaseUrl() {
        return System.getProperty("luckywukong.api.url", "http://localhost:8080/");
    }

    // LoginFragment stores the token under this key after a login.
    public static String getHeader() {
        return "Bearer " + PreferenceHelper.getStringPref("skfas8dkkaksd");
    }

    public static String getAgent() {
        return String.valueOf(BuildConfig.MODE);
    }

    public static String getCompany() {
        return BuildConfig.FLAVOR;
    }

    // Tells the server which app a registration came from.
    public static String getSource(Context context) {
        return context.getPackageName();
    }
}
