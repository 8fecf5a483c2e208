/*
 * Drives the app's launch flow under Robolectric: start launches MainActivity, checks that its
 * next started intent names BeforeLoginActivity, and builds that home from the intent. Most tests
 * then wait, through TestSupport.idleUntil, until the home has loaded its InfoEntity, and only
 * then click tabs, dialogs and the About Us sheet. Started activities are read from the
 * application's shadow queue, and getNextStartedActivity removes each intent it returns, so every
 * helper takes in turn the intent it expects. register reads the password from the server's alert
 * text and hands it to logIn, so login tests must register first.
 */
package app.galbevo.luckywukong.activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.TestSupport;
import app.galbevo.luckywukong.database.DatabaseHandler;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.helpers.MyBroadcastReceiver;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import backend.ApiStandIn;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (MainActivity), the logged-out home (BeforeLoginActivity) and LoginFragment, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() {
        // Runs before every test; the same call also gives the base that expected page addresses
        // are built on, as in the FAQ check.
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Puts the default locale back after every test, so a language chosen in one test does not
        // carry into the next.
        Locale.setDefault(Locale.ENGLISH);
    }

    // Launches the app as the launcher does and returns the screen MainActivity hands over to.
    private static BeforeLoginActivity start(Intent launch) {
        // The launch intent may be null, as most callers pass; setup() takes the activity through
        // create, start and resume, and MainActivity's hand-over is recorded by the shadow
        // application rather than run.
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Taking the intent removes it from the queue, so two calls to start each see their own
        // hand-over.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BeforeLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BeforeLoginActivity.class, next).setup().get();
    }

    /**
     * Returns null when nothing has been started since the last read, which the empty-field test
     * relies on.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static List<Dialog> maintenanceDialogs() {
        List<Dialog> found = new ArrayList<>();
        // getShownDialogs keeps every dialog shown during the test, dismissed ones included, so
        // the count after a second start only grows if that start shows a new notice.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_maintenance) != null) {
                found.add(dialog);
            }
        }
        return found;
    }

    private static View loginTab(BeforeLoginActivity home) {
        // The 300 ms idle lets the fragment transaction behind the tab click finish before the
        // fragment tagged LOGIN is looked up.
        home.btnLogin.performClick();
        TestSupport.idleFor(300);
        Fragment login = home.getSupportFragmentManager().findFragmentByTag("LOGIN");
        assertTrue(login.isVisible());
        return login.getView();
    }

    private static String latestAlertText() {
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Expects some dialog to have been shown; returns an empty string when that dialog has no
        // standard message view, so regex matches simply fail instead of throwing.
        return message == null ? "" : message.getText().toString();
    }

    // Registers a new phone number through the register dialog; returns it and the password the
    // server's message tells.
    private static String[] register(View login) {
        // With a positive nanoTime of 123456789012, the remainder 56789012 plus 100000000 gives
        // 156789012 and the phone "01156789012": always "01" and nine digits, varying per call so
        // each test registers a fresh number.
        String phone = "01" + (System.nanoTime() % 100000000L + 100000000L);
        login.findViewById(R.id.btn_new_registration).performClick();
        Dialog register = ShadowDialog.getLatestDialog();
        ((EditText) register.findViewById(R.id.et_phone_number)).setText(phone);
        register.findViewById(R.id.btn_ok).performClick();
        // The dialog closes once the server has answered, so polling the looper until then makes
        // the alert read next the server's reply.
        assertTrue(TestSupport.idleUntil(() -> !register.isShowing()));
        Matcher password = Pattern.compile("password is (\\d+)").matcher(latestAlertText());
        assertTrue(password.find());
        return new String[] {phone, password.group(1)};
    }

    // Logs in from the login tab and returns the activity started then.
    private static Intent logIn(View login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // A one-element array lets the lambda store the intent it found; nextStarted removes it
        // from the queue, so it cannot be read a second time after the wait.
        Intent[] next = new Intent[1];
        assertTrue(TestSupport.idleUntil(() -> (next[0] = nextStarted()) != null));
        return next[0];
    }

    @Test
    public void startShowsLobbyWithMaintenanceNoticeOnce() {
        // A first start should put the game lobby tab in front, with its button selected.
        BeforeLoginActivity home = start(null);
        assertTrue(TestSupport.idleUntil(() -> home.getInfoEntity() != null));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("GAME_LOBBY").isVisible());
        assertTrue(home.btnGameLobby.isSelected());

        List<Dialog> notices = maintenanceDialogs();
        // Exactly one maintenance notice is expected on the first start.
        assertEquals(1, notices.size());
        Dialog notice = notices.get(0);
        assertEquals("Scheduled maintenance", ((TextView) notice.findViewById(R.id.tv_maintenance_tittle)).getText().toString());
        notice.findViewById(R.id.btn_ok_maintenance).performClick();
        assertFalse(notice.isShowing());

        // The same maintenance version is not shown again on the next start.
        BeforeLoginActivity again = start(null);
        assertTrue(TestSupport.idleUntil(() -> again.getInfoEntity() != null));
        assertEquals(1, maintenanceDialogs().size());
    }

    @Test
    public void startSetsTheThreeDayReminderReplacingThePreviousOne() {
        // Taken before both starts, so the trigger time must fall between this moment plus three
        // days and the end of the test plus three days.
        long before = System.currentTimeMillis();
        start(null);
        start(null);

        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Two starts leaving one scheduled alarm shows the second start replaced the first alarm
        // rather than adding another.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 3 × 86,400,000 ms = 259,200,000 ms.
        long threeDays = 3 * AlarmManager.INTERVAL_DAY;
        assertTrue(alarm.triggerAtTime >= before + threeDays && alarm.triggerAtTime <= System.currentTimeMillis() + threeDays);
        assertEquals(MyBroadcastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void languageSpinnerRestartsTheAppInTheChosenLanguage() {
        BeforeLoginActivity home = start(null);
        TestSupport.idleUntil(() -> home.getInfoEntity() != null);
        assertEquals("Login", ((TextView) home.btnLogin.getChildAt(0)).getText().toString());

        AppCompatSpinner spinner = (AppCompatSpinner) loginTab(home).findViewById(R.id.spinner_language);
        // Position 1 is expected to be the language whose labels are checked below ("Log Masuk",
        // "Berita"); the 200 ms idle lets the selection listener run.
        spinner.setSelection(1);
        TestSupport.idleFor(200);

        // Choosing a language restarts through MainActivity and finishes the current home; the
        // restart intent is fed back into start so any extras it carries are seen by the new
        // launch.
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(home.isFinishing());
        BeforeLoginActivity malay = start(restart);
        assertEquals("Log Masuk", ((TextView) malay.btnLogin.getChildAt(0)).getText().toString());
        assertEquals("Berita", ((TextView) malay.btnNews.getChildAt(0)).getText().toString());
    }

    @Test
    public void startAppliesTheStoredLanguage() {
        // init must come before setPref; the value "zh" stored under key00000003 should make the
        // first start show the Chinese login label.
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        PreferenceHelper.setPref("key00000003", "zh");
        BeforeLoginActivity home = start(null);
        assertEquals("登录", ((TextView) home.btnLogin.getChildAt(0)).getText().toString());
    }

    // Opens the About Us sheet and taps the item at the position, checking its label; returns the
    // activity started then.
    private static Intent pickFromSheet(BeforeLoginActivity home, int position, String label) {
        home.btnAboutUs.performClick();
        TestSupport.idleFor(100);
        // The sheet's grid comes from the DialogPlus library's own layout id, not from the app's
        // resources.
        GridView grid = (GridView) home.findViewById(com.orhanobut.dialogplus.R.id.dialogplus_list);
        assertEquals(9, grid.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row for that position, so the label can
        // be checked before the row is clicked.
        View item = grid.getAdapter().getView(position, null, grid);
        assertEquals(label, ((TextView) item.findViewById(R.id.tv_more_title)).getText().toString());
        // The position is also passed as the row id; the short idle lets the click handler start
        // its activity.
        grid.performItemClick(item, position, position);
        TestSupport.idleFor(100);
        return nextStarted();
    }

    @Test
    public void aboutUsSheetOpensFaqPagesLiveChatAndShare() {
        BeforeLoginActivity home = start(null);
        TestSupport.idleUntil(() -> home.getInfoEntity() != null);

        // Sheet positions used here: 3 FAQ, 5 Terms and Conditions, 2 Live Chat and 8 Share, out
        // of nine items.
        Intent faq = pickFromSheet(home, 3, "FAQ");
        SpecialPageActivity faqPage = Robolectric.buildActivity(SpecialPageActivity.class, faq).setup().get();
        assertEquals("FAQ", faqPage.getSupportActionBar().getTitle().toString());
        // With the English locale the FAQ page is expected under the "faq-en" path of the server's
        // base address.
        assertEquals(TestSupport.server() + "page/faq-en", shadowOf(faqPage.wvSpecial).getLastLoadedUrl());

        Intent terms = pickFromSheet(home, 5, "Terms and Conditions");
        MultiscreenActivity termsPage = Robolectric.buildActivity(MultiscreenActivity.class, terms).setup().get();
        assertEquals("Terms and Conditions", termsPage.getSupportActionBar().getTitle().toString());
        assertEquals(termsPage.getString(R.string.terms_content), ((TextView) termsPage.findViewById(R.id.tv_content)).getText().toString());

        Intent liveChat = pickFromSheet(home, 2, "Live Chat");
        assertEquals(CustomerSupportActivity.class.getName(), liveChat.getComponent().getClassName());
        CustomerSupportActivity chat = Robolectric.buildActivity(CustomerSupportActivity.class, liveChat).setup().get();
        assertEquals("http://localhost:8080/page/livechat", shadowOf(chat.webView).getLastLoadedUrl()); // the stand-in's chat page
        Intent share = pickFromSheet(home, 8, "Share");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Join me at Lucky Wukong!", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bonusAvailableOnlyAfterTheHomeOpenedIsOfferedInTheSheet() {
        // Today's bonus is already claimed when the home opens
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addLog("claimed");
        BeforeLoginActivity home = start(null);
        TestSupport.idleUntil(() -> home.getInfoEntity() != null);
        // The day turns: that claim is now yesterday's
        ContentValues yesterday = new ContentValues();
        yesterday.put("LastLogin", "2000-01-01 00:00:00");
        // A null where-clause updates every LoginDaily row, moving each stored claim back to an
        // earlier day.
        new DatabaseHandler(home).getWritableDatabase().update("LoginDaily", yesterday, null, null);

        home.btnAboutUs.performClick();
        TestSupport.idleFor(100);
        Button bonus = (Button) home.findViewById(R.id.btn_daily_bonus);
        // The sheet, opened after the change, is expected to show the bonus button; a logged-out
        // tap only brings the login prompt.
        assertEquals(View.VISIBLE, bonus.getVisibility());
        bonus.performClick();
        assertEquals("Please log in to use this feature.", latestAlertText());
    }

    // The texts of both views the jackpot switcher flips between.
    private static String jackpotTexts(TextSwitcher jackpot) {
        // TextSwitcher flips between two child views, so both are read to catch a change in
        // either.
        return ((TextView) jackpot.getChildAt(0)).getText() + " | " + ((TextView) jackpot.getChildAt(1)).getText();
    }

    @Test
    public void closedHomeStopsItsJackpotAndMarqueeLoops() {
        // Built directly rather than through MainActivity; the controller is kept so the test can
        // drive pause, stop and destroy itself.
        ActivityController<BeforeLoginActivity> controller = Robolectric.buildActivity(BeforeLoginActivity.class, new Intent()).setup();
        TestSupport.idleUntil(() -> controller.get().getInfoEntity() != null);
        controller.pause().stop().destroy();
        TextSwitcher jackpot = controller.get().tvJackpot;
        String shown = jackpotTexts(jackpot);
        // Before the mend the counter still changed every 3 s on the destroyed screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(shown, jackpotTexts(jackpot));
    }

    @Test
    public void emptyPhoneOrPasswordIsRefused() {
        BeforeLoginActivity home = start(null);
        TestSupport.idleUntil(() -> home.getInfoEntity() != null);
        View login = loginTab(home);

        login.findViewById(R.id.btn_login).performClick();
        // The phone field is checked first: with both fields empty, only the phone message
        // appears.
        assertEquals("Please enter the phone number", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_phone_number)).setText("0123456789");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());

        TestSupport.idleFor(300);
        // After either refusal, nothing may have been started.
        assertNull(nextStarted());
    }

    @Test
    public void registeredUserLogsInAndARelaunchResumesTheSession() {
        BeforeLoginActivity home = start(null);
        TestSupport.idleUntil(() -> home.getInfoEntity() != null);
        View login = loginTab(home);
        String[] account = register(login);

        Intent next = logIn(login, account[0], account[1]);
        assertEquals(AfterLoginActivity.class.getName(), next.getComponent().getClassName());
        // The signed-in home receives the loaded InfoEntity as a serializable extra, and the
        // logged-out home finishes.
        assertTrue(next.getSerializableExtra("infoEntity") instanceof InfoEntity);
        assertTrue(home.isFinishing());
        // The install's push token reached the server for this account.
        assertNotNull(ApiStandIn.pushToken(account[0]));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ApiStandIn.pushToken(account[0]));

        // The stored token sends the next start straight on to the signed-in home.
        BeforeLoginActivity relaunch = start(null);
        Intent[] resumed = new Intent[1];
        // The relaunched home starts the signed-in home by itself once the stored session has been
        // checked, so the test waits on the queue instead of clicking.
        assertTrue(TestSupport.idleUntil(() -> (resumed[0] = nextStarted()) != null));
        assertEquals(AfterLoginActivity.class.getName(), resumed[0].getComponent().getClassName());
        assertNotNull(resumed[0].getSerializableExtra("infoEntity"));
        assertTrue(relaunch.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        BeforeLoginActivity home = start(null);
        TestSupport.idleUntil(() -> home.getInfoEntity() != null);
        View login = loginTab(home);
        String phone = register(login)[0];

        login.findViewById(R.id.btn_forgot_password).performClick();
        Dialog forgot = ShadowDialog.getLatestDialog();
        ((EditText) forgot.findViewById(R.id.et_phone_number)).setText(phone);
        forgot.findViewById(R.id.btn_ok).performClick();
        // The registration alert may still be the latest dialog, and its text lacks "new password
        // is", so waiting for that phrase waits for the reset reply.
        assertTrue(TestSupport.idleUntil(() -> latestAlertText().contains("new password is")));
        Matcher password = Pattern.compile("new password is (\\d+)").matcher(latestAlertText());
        assertTrue(password.find());

        Intent next = logIn(login, phone, password.group(1));
        assertEquals(AfterLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
