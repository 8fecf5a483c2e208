package app.galbevo.luckywukong.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.TestSupport;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.activities.MainActivity;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.Child4D;
import app.galbevo.luckywukong.entities.Result4D;
import app.galbevo.luckywukong.helpers.DateHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import backend.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 4D tab against the backend stand-in, which draws on Wednesdays, Saturdays and Sundays.
 */
@RunWith(RobolectricTestRunner.class)
public class Result4DTest {

    private TimeZone zone;
    private BeforeLoginActivity activity;

    @Before
    public void setUp() {
        TestSupport.server();
        zone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    // Makes today the given weekday for the app and the stand-in alike: both read the JVM's default
    // time zone, here one shifted back by whole days.
    private static void todayIs(int weekday) {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        int shift = (weekday - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 7) % 7;
        TimeZone.setDefault(new SimpleTimeZone(shift * 24 * 3600 * 1000, "Shifted"));
    }

    private void open4DTab() {
        activity = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_4d).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The date list's reply closes the first load's progress dialog.
    private static boolean datesLoaded() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // What the stand-in answers for a date, asked directly.
    private static Result4D standIn(Calendar c) throws Exception {
        Map<String, String> secrets = Sha1Helper.getSecret();
        return ApiClient.getClient().create(ApiInterface.class).get4dResultWithTime("", secrets.get("millis"), secrets.get("secret"), "1", "en",
                String.valueOf(c.get(Calendar.YEAR)), String.valueOf(c.get(Calendar.MONTH) + 1), String.valueOf(c.get(Calendar.DAY_OF_MONTH))).execute().body();
    }

    private static AlertDialog shownAlert() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void showsTodaysNumbersThenAnotherDrawDate() throws Exception {
        todayIs(Calendar.WEDNESDAY);
        open4DTab();
        assertEquals(DateHelper.get4DdateToday(), text(R.id.btn_date));
        assertTrue(TestSupport.idleUntil(() -> activity.findViewById(R.id.tv_first_prize) != null
                && !text(R.id.tv_first_prize).equals("-")));

        Child4D magnum = standIn(Calendar.getInstance()).getMagnum();
        assertEquals(magnum.getTitle(), text(R.id.tv_title));
        assertEquals(magnum.getDrawDate() + " (Wed)", text(R.id.tv_draw_date));
        assertEquals(magnum.getFirst(), text(R.id.tv_first_prize));
        assertEquals(magnum.getSpecial13(), text(R.id.tv_special_13));
        assertEquals(magnum.getConsolation10(), text(R.id.tv_consolation_10));

        // Toto, then the draw before today (Sunday) from the date list
        activity.findViewById(R.id.btn_toto).performClick();
        TestSupport.idleFor(100);
        assertEquals(standIn(Calendar.getInstance()).getToto().getTitle(), text(R.id.tv_title));
        assertTrue(TestSupport.idleUntil(Result4DTest::datesLoaded));
        activity.findViewById(R.id.btn_date).performClick();
        AlertDialog dates = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(DateHelper.get4DdateToday(), dates.getListView().getAdapter().getItem(0));
        dates.getListView().performItemClick(null, 1, 1);

        Calendar sunday = Calendar.getInstance();
        sunday.add(Calendar.DATE, -3);
        Child4D toto = standIn(sunday).getToto();
        assertTrue(TestSupport.idleUntil(() -> text(R.id.tv_draw_date).equals(toto.getDrawDate() + " (Sun)")));
        assertEquals(DateHelper.get4DdateChosen(sunday), text(R.id.btn_date));
        assertEquals(toto.getTitle(), text(R.id.tv_title));
        assertEquals(toto.getFirst(), text(R.id.tv_first_prize));
        assertEquals(toto.getThird(), text(R.id.tv_third_prize));
    }

    @Test
    public void dateWithoutDrawShowsTheStandInsMessage() {
        // Opened on a Thursday, which has results while it is today; the day turns before it is picked
        todayIs(Calendar.THURSDAY);
        open4DTab();
        assertTrue(TestSupport.idleUntil(() -> activity.findViewById(R.id.tv_first_prize) != null
                && !text(R.id.tv_first_prize).equals("-")));
        Calendar thursday = Calendar.getInstance();
        todayIs(Calendar.FRIDAY);

        assertTrue(TestSupport.idleUntil(Result4DTest::datesLoaded));
        activity.findViewById(R.id.btn_date).performClick();
        AlertDialog dates = (AlertDialog) ShadowDialog.getLatestDialog();
        dates.getListView().performItemClick(null, 0, 0);
        assertTrue(TestSupport.idleUntil(() -> shownAlert() != null));
        assertEquals("There is no draw on " + thursday.get(Calendar.DAY_OF_MONTH) + "/" + (thursday.get(Calendar.MONTH) + 1) + "/" + thursday.get(Calendar.YEAR),
                ((TextView) shownAlert().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void resultOfAnotherDateShowsDashes() {
        open4DTab();
        Child4D result = new Child4D();
        result.setTitle("Magnum 4D");
        result.setDrawDate("1/1/2020");
        result.setFirst("1234");
        result.setSpecial11("5678");
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        bundle.putString("mode", "magnum");
        bundle.putString("chosenDate", "02 / 01 / 2020 (Thursday)");
        Result4DSubFragment fragment = new Result4DSubFragment();
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commitNow();

        assertEquals("Magnum 4D", text(R.id.tv_title));
        assertEquals("-", text(R.id.tv_first_prize));
        assertEquals("-", text(R.id.tv_special_11));
    }

    @Test
    public void providerTapAfterAFirstLoadWithoutDrawDoesNothing() {
        // The stand-in has a draw on every today; the day turns from Thursday to Friday while the
        // stand-in is held (its handler is synchronized on its class), so the first load asks for
        // a day without draw.
        todayIs(Calendar.THURSDAY);
        synchronized (ApiStandIn.class) {
            open4DTab();
            todayIs(Calendar.FRIDAY);
        }
        assertTrue(TestSupport.idleUntil(() -> shownAlert() != null));
        activity.findViewById(R.id.btn_toto).performClick();
        TestSupport.idleFor(100);
        assertNull(activity.findViewById(R.id.tv_title));
    }

    // Detaches and attaches the 4D fragment: its view is destroyed and made again while the
    // instance stays, as on a return from the back stack.
    private void recreate4DView() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("4D_FRAGMENT");
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
    }

    @Test
    public void recreatedViewDoesNotRestartTheApp() {
        // A phone language the spinner has no row for: each new spinner reports its first row once
        // it is laid out (time moves on after each view is made, so that it is).
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("in"));
        try {
            open4DTab();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            recreate4DView();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            Locale.setDefault(locale);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recreatedViewSwitchesProviders() throws Exception {
        open4DTab();
        assertTrue(TestSupport.idleUntil(() -> activity.findViewById(R.id.tv_first_prize) != null
                && !text(R.id.tv_first_prize).equals("-")));
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag("4D_FRAGMENT");
        Fragment shown = main.getChildFragmentManager().findFragmentById(R.id.result_4d_container);
        recreate4DView();
        // The new view loads its results, which replace the sub-fragment kept from the old one
        assertTrue(TestSupport.idleUntil(() -> main.getChildFragmentManager().findFragmentById(R.id.result_4d_container) != shown));
        activity.findViewById(R.id.btn_toto).performClick();
        TestSupport.idleFor(100);
        assertEquals(standIn(Calendar.getInstance()).getToto().getTitle(), text(R.id.tv_title));
        assertEquals(DateHelper.get4DdateToday(), text(R.id.btn_date));
    }

    @Test
    public void resultsThatComeWhileInTheBackgroundAreShownOnReturn() {
        // The stand-in is held (its handler is synchronized on its class) until the app has gone
        // to the background, so the first load's results come while it is stopped.
        ActivityController<BeforeLoginActivity> controller;
        synchronized (ApiStandIn.class) {
            controller = Robolectric.buildActivity(BeforeLoginActivity.class).setup();
            activity = controller.get();
            activity.findViewById(R.id.btn_4d).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop();
        }
        TestSupport.idleFor(500);
        controller.start().resume();
        assertTrue(TestSupport.idleUntil(() -> activity.findViewById(R.id.tv_first_prize) != null
                && !text(R.id.tv_first_prize).equals("-")));
    }

    @Test
    public void languageSpinnerStoresChoiceAndRestarts() {
        open4DTab();
        TestSupport.idleFor(300);
        AppCompatSpinner spinner = activity.findViewById(R.id.spinner_language);
        spinner.setSelection(2);
        TestSupport.idleFor(300);
        assertEquals("zh", PreferenceHelper.getStringPref("key00000003"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
