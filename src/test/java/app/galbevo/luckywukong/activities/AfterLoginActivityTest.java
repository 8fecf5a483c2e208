/*
 * Exercises AfterLoginActivity under Robolectric against ApiStandIn. handOver registers and logs
 * in a new account, runs BeforeLoginActivity with a given launch intent and returns the intent
 * that screen starts, which signIn or a test then builds into the home screen. The tests switch
 * tabs and floating menu items, change the password, claim the daily bonus through its games, log
 * out, and check that timers and late replies stop once the screen is destroyed. Server replies
 * and animations both arrive on the main looper, so every wait goes through TestSupport or the
 * looper's clock.
 */
package app.galbevo.luckywukong.activities;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.TestSupport;
import app.galbevo.luckywukong.adapters.DialogGamesAdapter;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.database.DatabaseHandler;
import app.galbevo.luckywukong.entities.NewsEntity;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import backend.ApiStandIn;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in home against the backend stand-in: a fresh account is registered and logged in,
 * and BeforeLoginActivity's token check hands over to AfterLoginActivity as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginActivityTest {

    /**
     * Set by signIn or newsPushOpensNewsDetail; click, visible and openGame read it, so one of
     * those must run first.
     */
    private AfterLoginActivity activity;
    /**
     * password is the one the server issued at registration, used later as the old password.
     */
    private String phone, password;

    @Before
    public void setUp() {
        TestSupport.server();
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        // The sounds are silent placeholders; the shadow player needs to be told their length.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    // Registers a new account and stores its login as LoginFragment does.
    private void login() throws Exception {
        phone = TestSupport.newPhone();
        password = TestSupport.signIn(RuntimeEnvironment.getApplication(), phone);
    }

    // Starts the app's logged-in path and returns the intent it opens AfterLoginActivity with.
    private Intent handOver(Intent start) throws Exception {
        login();
        // The start intent's extras go to BeforeLoginActivity, which passes them on;
        // newsPushOpensNewsDetail relies on this.
        BeforeLoginActivity before = Robolectric.buildActivity(BeforeLoginActivity.class, start).setup().get();
        assertTrue(TestSupport.idleUntil(() -> shadowOf(before).peekNextStartedActivity() != null));
        Intent next = shadowOf(before).getNextStartedActivity();
        // The stored token must be accepted, or BeforeLoginActivity would not open the signed-in
        // home.
        assertEquals(AfterLoginActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private void signIn() throws Exception {
        activity = Robolectric.buildActivity(AfterLoginActivity.class, handOver(new Intent())).setup().get();
        TestSupport.idleFor(100);
    }

    private boolean visible(String tag) {
        // A tag that was never added and a hidden fragment both count as not visible.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idleFor(100);
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Walks the dialogs in show order, so the last showing alert wins; returns null when no alert
     * is showing.
     */
    private static String alertMessage() {
        AlertDialog alert = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                alert = (AlertDialog) d;
            }
        }
        return alert == null ? null : ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void tabsSwitchTheContentAndMoreOpensTheSheet() throws Exception {
        signIn();
        assertTrue(visible("GAME_LOBBY"));
        assertTrue(activity.findViewById(R.id.btn_games).isSelected());

        click(R.id.btn_user);
        assertTrue(visible("PROFILE"));
        assertFalse(visible("GAME_LOBBY"));
        assertTrue(activity.findViewById(R.id.btn_user).isSelected());
        assertFalse(activity.findViewById(R.id.btn_games).isSelected());
        click(R.id.btn_4d);
        assertTrue(visible("RANKING_FRAGMENT"));
        assertFalse(visible("PROFILE"));
        click(R.id.btn_news);
        assertTrue(visible("NEWS_FRAGMENT"));
        assertFalse(visible("RANKING_FRAGMENT"));
        click(R.id.btn_games);
        assertTrue(visible("GAME_LOBBY"));
        assertFalse(visible("NEWS_FRAGMENT"));

        click(R.id.btn_about_us);
        // More opens a sheet with a header and leaves the tab selection as it was.
        assertNotNull(activity.findViewById(R.id.tv_header_text));
        assertTrue(activity.findViewById(R.id.btn_games).isSelected());
    }

    @Test
    public void profileShowsAccountAndGameAccountsAndChangesPassword() throws Exception {
        signIn();
        click(R.id.btn_user);
        // The profile shows the phone number as the account name.
        assertEquals(phone, ((TextView) activity.findViewById(R.id.tv_account_name)).getText().toString());
        ListView accounts = activity.findViewById(R.id.lv_game_accounts);
        // Game accounts come from a reply, so the wait lasts until the adapter has at least one.
        assertTrue(TestSupport.idleUntil(() -> accounts.getAdapter().getCount() > 0));
        // getView builds the row directly, so the check needs no ListView layout.
        TextView username = accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.tv_username);
        assertTrue(username.getText().toString().length() > 1);

        EditText oldPassword = activity.findViewById(R.id.et_old_password);
        EditText newPassword = activity.findViewById(R.id.et_new_password);
        oldPassword.setText("000000");
        newPassword.setText("654321");
        click(R.id.btn_change_password);
        // A wrong old password is refused with an alert.
        assertTrue(TestSupport.idleUntil(() -> "Your old password is incorrect".equals(alertMessage())));
        // The reset drops the earlier alert, so alertMessage cannot match it while the new reply
        // is pending.
        ShadowDialog.reset();

        oldPassword.setText(password);
        newPassword.setText("654321");
        click(R.id.btn_change_password);
        assertTrue(TestSupport.idleUntil(() -> "Your password has been changed".equals(alertMessage())));
        // After a successful change the old password field is emptied.
        assertEquals("", oldPassword.getText().toString());

        // The stand-in now takes only the new password
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> s = Sha1Helper.getSecret();
        // The issued password is now refused with 400 and the new one accepted with 200; each
        // login takes a fresh secret.
        assertEquals(400, api.userLogin("", phone, password, s.get("millis"), s.get("secret"), "1", "en").execute().code());
        s = Sha1Helper.getSecret();
        assertEquals(200, api.userLogin("", phone, "654321", s.get("millis"), s.get("secret"), "1", "en").execute().code());
    }

    @Test
    public void depositBindingCheckShowsAServerErrorForErrorReplies() throws Exception {
        signIn();
        // The reset leaves only the dialogs from this check to be counted.
        ShadowDialog.reset();
        // What the profile's deposit button runs: the user info request and the binding check,
        // both answered with 404
        TestSupport.withApiAt(TestSupport.server() + "missing/", () -> {
            // Called directly rather than through the button; both of the adapter's requests go
            // out while the base address answers 404.
            new DialogGamesAdapter(activity).checkWithdrawalBinding("SCR888");
        });
        // One error dialog for each failed request.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getShownDialogs().size() == 2));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertEquals(activity.getString(R.string.server_error_message), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        }
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToTheLoggedOutHome() throws Exception {
        signIn();
        click(R.id.btn_user);
        click(R.id.btn_logout);
        // Logout removes the stored token key, finishes the home and starts BeforeLoginActivity.
        assertFalse(PreferenceHelper.containsKey("skfas8dkkaksd"));
        assertTrue(activity.isFinishing());
        assertEquals(BeforeLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Opens the bonus picker from the More sheet and picks a game; returns the game's dialog.
    private Dialog openGame(int game) {
        click(R.id.btn_about_us);
        Button bonus = activity.findViewById(R.id.btn_daily_bonus);
        // The bonus button shows only while today's bonus is unclaimed.
        assertEquals(View.VISIBLE, bonus.getVisibility());
        bonus.performClick();
        // Tapping the game's image in the picker opens that game's dialog, which becomes the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(game).performClick();
        return ShadowDialog.getLatestDialog();
    }

    // The stand-in's outcome as the congratulations or the sorry dialog shows it, or null.
    private static String outcome() {
        // The game's result appears in a new dialog holding one of two text views; both ids are
        // tried in turn.
        Dialog result = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.tv_congratulations_text, R.id.tv_sorry_text}) {
            if (result != null && result.isShowing() && result.findViewById(id) != null) {
                return dialogText(result, id);
            }
        }
        return null;
    }

    private static boolean standInOutcome(String message) {
        // Accepts either outcome ApiStandIn can give, so the tests pass whether or not a bonus is
        // awarded.
        return message != null && (message.startsWith("Congratulations! You won") || message.startsWith("Sorry, no bonus today"));
    }

    @Test
    public void dailyBonusIsClaimedOnceADay() throws Exception {
        signIn();
        openGame(R.id.iv_wukong_yellow).findViewById(R.id.btn2).performClick();
        assertTrue(TestSupport.idleUntil(() -> standInOutcome(outcome())));
        // After a claim the bonus button is hidden and the local database no longer reports
        // eligibility.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_daily_bonus).getVisibility());
        assertFalse(new DatabaseHandler(activity).eligibleForDailyLoginBonus());

        // The sheet opened again the same day offers no bonus
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.btn_about_us);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_daily_bonus).getVisibility());
    }

    @Test
    public void slotShowsTheStandInsOutcome() throws Exception {
        signIn();
        Dialog slot = openGame(R.id.iv_wukong_red);
        slot.findViewById(R.id.spinbtn).performClick();
        // The reels turn for 2 s before the request goes out
        assertTrue(TestSupport.idleUntil(() -> standInOutcome(outcome())));
        // The spin button stays disabled once the result is shown.
        assertFalse(slot.findViewById(R.id.spinbtn).isEnabled());
    }

    @Test
    public void wheelShowsTheStandInsOutcome() throws Exception {
        signIn();
        openGame(R.id.iv_wukong_green).findViewById(R.id.spinBtn).performClick();
        // The result shows once the wheel has turned (1.8 s on the main looper's clock)
        assertTrue(TestSupport.idleUntil(() -> {
            // Each poll moves the looper's clock on by 200 ms, so 1.8 s of turning passes in about
            // 1800 / 200 = 9 polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return standInOutcome(outcome());
        }));
    }

    @Test
    public void bonusClaimableOnlyAfterTheHomeOpenedIsOfferedInTheSheet() throws Exception {
        // Today's bonus is already claimed when the home opens
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addLog("claimed");
        signIn();
        // The day turns: that claim is now yesterday's
        ContentValues yesterday = new ContentValues();
        yesterday.put("LastLogin", "2000-01-01 00:00:00");
        // A null where clause updates every LoginDaily row, moving each claim to a past time.
        new DatabaseHandler(activity).getWritableDatabase().update("LoginDaily", yesterday, null, null);

        click(R.id.btn_about_us);
        Button bonus = activity.findViewById(R.id.btn_daily_bonus);
        // The sheet checks eligibility again each time it opens, not only when the home opens.
        assertEquals(View.VISIBLE, bonus.getVisibility());
        bonus.performClick();
        // The red game's image confirms that the picker opened.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_wukong_red));
    }

    // The texts of both views the jackpot switcher flips between.
    private static String jackpotTexts(TextSwitcher jackpot) {
        // Both children are read because the switcher alternates which one shows the new text.
        return ((TextView) jackpot.getChildAt(0)).getText() + " | " + ((TextView) jackpot.getChildAt(1)).getText();
    }

    @Test
    public void closedHomeStopsItsJackpotAndMarqueeLoops() throws Exception {
        ActivityController<AfterLoginActivity> controller = Robolectric.buildActivity(AfterLoginActivity.class, handOver(new Intent())).setup();
        TextSwitcher jackpot = controller.get().findViewById(R.id.tv_jackpot);
        // The views are kept from before destroy, and their text after destroy is the baseline.
        controller.pause().stop().destroy();
        String shown = jackpotTexts(jackpot);
        // Before the mend the counter still changed after its first tick (5 s) on the destroyed screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds covers two 5 s ticks; equal text shows that no tick changed the switcher.
        assertEquals(shown, jackpotTexts(jackpot));
    }

    @Test
    public void floatingMenuOpens4DRewardsLiveChatAndWheel() throws Exception {
        signIn();
        click(R.id.item_4d);
        assertTrue(visible("4D_FRAGMENT"));
        assertFalse(visible("GAME_LOBBY"));
        // A tab hides the 4D results again
        click(R.id.btn_news);
        assertTrue(visible("NEWS_FRAGMENT"));
        assertFalse(visible("4D_FRAGMENT"));

        click(R.id.item_reward);
        assertEquals(RewardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.item_livechat);
        assertEquals(CustomerSupportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.item_token);
        assertEquals(TokenSpinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsPushOpensNewsDetail() throws Exception {
        // The extras a mode-1 push puts on the launch intent (MyFirebaseMessagingService)
        NewsEntity.ChildNewsEntity child = new Gson().fromJson("{\"id\":\"7\",\"title\":\"Lucky draw\",\"type\":\"NEWS\",\"post\":\"IMAGE\","
                + "\"text\":\"Winners announced\"}", NewsEntity.ChildNewsEntity.class);
        // mode "1" with a serialized ChildNewsEntity as value.
        Intent push = new Intent().putExtra("mode", "1").putExtra("value", child);
        activity = Robolectric.buildActivity(AfterLoginActivity.class, handOver(push)).setup().get();

        // With these extras the home starts NewsDetailActivity at once, passing the entity as
        // "news".
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", ((NewsEntity.ChildNewsEntity) next.getSerializableExtra("news")).getId());
        // Only the news screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lobbyReplyAfterTheScreenIsLeftIsDropped() throws Exception {
        Intent start = handOver(new Intent());
        // The stand-in is held (its handler is synchronized on its class) until the screen is gone,
        // so the lobby's reply comes to a detached fragment.
        ActivityController<AfterLoginActivity> controller;
        // While this thread holds the class lock, the server cannot answer, so setup and destroy
        // both finish before the lobby's reply goes out.
        synchronized (ApiStandIn.class) {
            controller = Robolectric.buildActivity(AfterLoginActivity.class, start).setup();
            controller.pause().stop().destroy();
        }
        // Half a second lets the held reply arrive and be delivered on the looper; the test fails
        // if handling it throws.
        TestSupport.idleFor(500);
        assertTrue(controller.get().isDestroyed());
    }
}
