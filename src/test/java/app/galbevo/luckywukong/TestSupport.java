package app.galbevo.luckywukong;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.LoginEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import backend.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in on a loopback port, and waiting for Retrofit's
 * callbacks, which arrive through the main looper once the stand-in has answered.
 */
public class TestSupport {

    // Starts the stand-in once per JVM and points the app's base address setting at it.
    public static String server() {
        return ApiStandIn.startForTests();
    }

    // Runs the steps with the API's base address set to url (an error reply or no connection),
    // then puts the stand-in's address back.
    public static void withApiAt(String url, Runnable steps) {
        String old = System.getProperty("luckywukong.api.url");
        System.setProperty("luckywukong.api.url", url);
        try {
            steps.run();
        } finally {
            System.setProperty("luckywukong.api.url", old);
        }
    }

    // A random phone number, so that each test registers an account of its own.
    public static String newPhone() {
        return "01" + (10000000 + new Random().nextInt(89999999));
    }

    // Registers the phone number with the stand-in, logs in and stores the session as LoginFragment
    // does; returns the password the stand-in gave.
    public static String signIn(Context context, String phone) throws IOException {
        server();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> secret = Sha1Helper.getSecret();
        String message = api.userRegister("", phone, secret.get("millis"), secret.get("secret"), Constant.getCompany(),
                Constant.getAgent(), LanguageHelper.getCurrentLanguage(), Constant.getSource(context)).execute().body().getMessage();
        String password = message.replaceAll(".*?(\\d{6}).*", "$1");
        LoginEntity login = api.userLogin("", phone, password, secret.get("millis"), secret.get("secret"),
                Constant.getAgent(), LanguageHelper.getCurrentLanguage()).execute().body();
        PreferenceHelper.init(context);
        PreferenceHelper.setPref("skfas8dkkaksd", login.getToken());
        PreferenceHelper.setPref("key00000001", login.getAccount());
        PreferenceHelper.setPref("key00000002", login.getPassword());
        return password;
    }

    // Runs the main looper until the condition holds (at most 10 s); returns whether it held.
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return false;
    }

    // Runs the main looper for a while, for replies nothing on screen waits for.
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
