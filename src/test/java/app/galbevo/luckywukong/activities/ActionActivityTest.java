/*
 * Drives the game lobby and ActionActivity under Robolectric against ApiStandIn. setUp registers
 * and logs in a new phone number. home() replays BeforeLoginActivity's hand-over to
 * AfterLoginActivity, and openGame taps a lobby tile and builds the ActionActivity it starts.
 * Server replies reach the screens only through the main looper, so each step that waits on the
 * network goes through TestSupport.idleUntil or idleFor before it asserts. Alerts and binding
 * dialogs are found through ShadowDialog, and bindingStatus asks the server directly to confirm
 * what the UI saved.
 */
package app.galbevo.luckywukong.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.TestSupport;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Game lobby, a game's account screen, withdrawal binding and the bank list, against the backend
 * stand-in with a freshly registered account (so nothing is bound yet).
 */
@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {

    /**
     * The account's phone number; the game screen shows the game username as "lw" followed by this
     * number.
     */
    private String phone;
    /**
     * Retrofit client used outside the UI, here only by bindingStatus.
     */
    private ApiInterface api;

    @Before
    public void setUp() throws Exception {
        // Started first, so the base address setting points at ApiStandIn before ApiClient builds
        // a client.
        TestSupport.server();
        // PreferenceHelper needs a context before signIn stores the session and before clearAll
        // runs in the signed-out test.
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        api = ApiClient.getClient().create(ApiInterface.class);
        // A new account, logged in as LoginFragment stores it
        phone = TestSupport.newPhone();
        // signIn stores the token, account and password in preferences, so BeforeLoginActivity
        // finds a session in home() and hands over to AfterLoginActivity.
        TestSupport.signIn(RuntimeEnvironment.getApplication(), phone);
    }

    // The lobby's page of the given tab in a home screen (the lobby tab is shown first).
    private LinearLayout lobbyPage(Activity home, int tab) {
        ViewPager pager = home.findViewById(R.id.vp_main);
        // The adapter is filled after the screen's setup, so the wait needs more than tab pages
        // before getItem is called; tab 2, for example, needs at least 3 pages.
        assertTrue(TestSupport.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > tab));
        // Extra idle time lets the page's replies lay out its rows before they are counted.
        TestSupport.idleFor(100);
        // Each child of this container is a row LinearLayout of game tiles, and the last child is
        // the footer.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.game_chooser_container);
    }

    private AfterLoginActivity home() {
        // An empty intent is a plain launch; with a stored session the screen starts the next
        // activity once the server has answered.
        BeforeLoginActivity before = Robolectric.buildActivity(BeforeLoginActivity.class, new Intent()).setup().get();
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(before).peekNextStartedActivity() != null));
        // The hand-over intent is reused as it is, so AfterLoginActivity gets whatever extras
        // BeforeLoginActivity put on it.
        AfterLoginActivity home = Robolectric.buildActivity(AfterLoginActivity.class, shadowOf(before).getNextStartedActivity()).setup().get();
        TestSupport.idleFor(100);
        return home;
    }

    // Taps the game in the lobby's "All" page at row, column and opens the screen it asks for.
    private ActionActivity openGame(int row, int column) {
        AfterLoginActivity home = home();
        LinearLayout page = lobbyPage(home, 0);
        ((LinearLayout) page.getChildAt(row)).getChildAt(column).performClick();
        // The intent is read without idling, so the tile must start the screen straight from its
        // click handler.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActionActivity.class, intent).setup().get();
    }

    /**
     * Clicks the view, lets replies land, and returns the next started intent, or null if nothing
     * was started.
     */
    private Intent click(ActionActivity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idleFor(100);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Only a showing AlertDialog counts; a dismissed alert or the custom binding Dialog gives
     * null, and the idleUntil conditions treat null as not yet.
     */
    private AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /**
     * Reads the standard message view; an alert without one would throw a NullPointerException
     * here.
     */
    private static String message(AlertDialog alert) {
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    // Taps the tile, waits for the binding dialog with its banks and returns it.
    private Dialog bindingDialog(ActionActivity activity, int tile) {
        activity.findViewById(tile).performClick();
        // The dialog counts as ready only when it is showing, has the account number field and its
        // bank Spinner has an adapter, so the wait covers both inflation and the bank list being
        // set.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_acc_num) != null
                && ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.tv_bank_type)).getAdapter() != null));
        return ShadowDialog.getLatestDialog();
    }

    private String bindingStatus() throws Exception {
        // Each request takes a fresh millis and secret pair from Sha1Helper.
        Map<String, String> s = Sha1Helper.getSecret();
        // The tests expect WITHDRAWNEEDED before a save and SUCCESS after one.
        return api.checkBinding(Constant.getHeader(), s.get("secret"), s.get("millis"), "en", Constant.getAgent()).execute().body().getStatus();
    }

    @Test
    public void lobbyListsGamesByType() {
        AfterLoginActivity home = home();
        ViewPager pager = home.findViewById(R.id.vp_main);
        LinearLayout all = lobbyPage(home, 0);
        // Tab 2's title confirms that the page read later is the live page.
        assertEquals("Live Games", pager.getAdapter().getPageTitle(2));
        // All: the five mobile games in rows of two, the last one padded, and the footer
        assertEquals(4, all.getChildCount());
        // Live: only Live22
        LinearLayout live = lobbyPage(home, 2);
        // Live22 alone fills one row, which is padded to two cells, plus the footer: 1 + 1 = 2
        // children.
        assertEquals(2, live.getChildCount());
        assertEquals(2, ((LinearLayout) live.getChildAt(0)).getChildCount());
    }

    @Test
    public void signedOutLobbyAsksToLogInAndOpensTheLoginTab() {
        // Without a session, BeforeLoginActivity stays on its signed-out lobby instead of handing
        // over.
        PreferenceHelper.clearAll();
        BeforeLoginActivity before = Robolectric.buildActivity(BeforeLoginActivity.class, new Intent()).setup().get();
        ((LinearLayout) lobbyPage(before, 0).getChildAt(0)).getChildAt(0).performClick();
        // In the signed-out lobby the first tile shows this alert instead of starting
        // ActionActivity.
        assertEquals("Please log in to continue.", message(latestAlert()));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(100);
        // The alert's positive button switches to the fragment tagged LOGIN and sets the
        // lobby-login flag, and it starts no activity.
        Fragment login = before.getSupportFragmentManager().findFragmentByTag("LOGIN");
        assertTrue(login != null && login.isVisible());
        assertTrue(before.isLobbylogin());
        assertNull(shadowOf(before).getNextStartedActivity());
    }

    @Test
    public void gameAccountCopiesLoginBindsBeforeDepositThenOpensWithdrawAndBanks() throws Exception {
        ActionActivity activity = openGame(0, 0); // 918Kiss
        assertEquals("918Kiss", activity.getSupportActionBar().getTitle());
        // The username is "lw" plus the phone number; phone 0112345678, for example, gives
        // lw0112345678.
        assertEquals("lw" + phone, ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_password)).getText().length() > 0);

        // click's idle time lets the toast show before it is read.
        click(activity, R.id.btn_copy_username);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("lw" + phone, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Username copied", ShadowToast.getTextOfLatestToast());

        // Nothing bound yet: deposit asks for the withdrawal details first
        Dialog binding = bindingDialog(activity, R.id.rl_deposit);
        ((EditText) binding.findViewById(R.id.tv_account_name)).setText("Ali Bin Abu");
        // With the account number still empty, OK is refused with a toast, and the status check
        // below shows that nothing was saved.
        binding.findViewById(R.id.btn_ok).performClick();
        TestSupport.idleFor(200);
        assertEquals("Please enter the account number", ShadowToast.getTextOfLatestToast());
        assertEquals("WITHDRAWNEEDED", bindingStatus());

        ((EditText) binding.findViewById(R.id.tv_acc_num)).setText("1122334455");
        ((Spinner) binding.findViewById(R.id.tv_bank_type)).setSelection(1);
        binding.findViewById(R.id.btn_ok).performClick();
        // An alert confirms the save; the dialog closes and the deposit screen starts only after
        // the alert's OK.
        assertTrue(TestSupport.idleUntil(() -> latestAlert() != null && message(latestAlert()).equals("Your withdrawal account has been saved")));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(100);
        assertTrue(!binding.isShowing());
        Intent deposit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDepositActivity.class.getName(), deposit.getComponent().getClassName());
        // The extra carries the game's code, SCR888, not the title 918Kiss.
        assertEquals("SCR888", deposit.getStringExtra("value"));
        // The server now reports the account as bound, so later taps skip the dialog.
        assertEquals("SUCCESS", bindingStatus());

        // Bound: withdraw and banks open at once
        Intent withdraw = click(activity, R.id.rl_withdraw);
        assertEquals(NewWithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // Withdraw passes the same game code as deposit.
        assertEquals("SCR888", withdraw.getStringExtra("value"));
        Intent banks = click(activity, R.id.rl_banks);
        assertEquals(BankActivity.class.getName(), banks.getComponent().getClassName());

        // The bank list shows the deposit banks, each copying its account number
        BankActivity bankActivity = Robolectric.buildActivity(BankActivity.class, banks).setup().get();
        ListView list = bankActivity.findViewById(R.id.lv_banks);
        // The list is filled from a reply, so the wait is for the three deposit banks ApiStandIn
        // returns.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3));
        // A further idle lets the ListView lay out its child views; getChildAt returns null until
        // then.
        TestSupport.idleFor(100);
        assertEquals("Maybank", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bank_type)).getText().toString());
        assertEquals("Lucky Wukong Sdn Bhd", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bank_holder)).getText().toString());
        // The second bank's copy button replaces the clipboard's clip with that bank's account
        // number.
        list.getChildAt(1).findViewById(R.id.btn_copy_bank).performClick();
        assertEquals("514022345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bindingFromBanksRefusesABlacklistedAccountThenOpensTheBankList() throws Exception {
        ActionActivity activity = openGame(0, 1); // Mega888
        // The banks tile also asks for the binding first while nothing is bound.
        Dialog binding = bindingDialog(activity, R.id.rl_banks);
        ((EditText) binding.findViewById(R.id.tv_account_name)).setText("Ali Bin Abu");
        ((EditText) binding.findViewById(R.id.tv_acc_num)).setText("999999999999");
        binding.findViewById(R.id.btn_ok).performClick();
        // The server refuses this number; the prefix match allows for more text after the
        // sentence.
        assertTrue(TestSupport.idleUntil(() -> latestAlert() != null && message(latestAlert()).startsWith("This account number is blacklisted")));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(100);
        // After the refusal is dismissed, the binding dialog stays open so the number can be
        // corrected, and the server still has no binding.
        assertTrue(binding.isShowing());
        assertEquals("WITHDRAWNEEDED", bindingStatus());

        ((EditText) binding.findViewById(R.id.tv_acc_num)).setText("1122334455");
        // The name typed before is kept and no bank was picked explicitly this time, yet the save
        // succeeds.
        binding.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestSupport.idleUntil(() -> latestAlert() != null && message(latestAlert()).equals("Your withdrawal account has been saved")));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(100);
        // A binding started from the banks tile ends in BankActivity rather than a deposit screen.
        assertEquals(BankActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Counts the showing alerts with the server error text among all dialogs shown, since two can
     * be open at once and getLatestDialog sees only one.
     */
    private static int serverErrorAlerts() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && message((AlertDialog) dialog).equals("Server error, please try again later")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void errorRepliesToTheBankListAndTheBindingCheckShowTheServerError() {
        AfterLoginActivity home = home();
        ((LinearLayout) lobbyPage(home, 0).getChildAt(0)).getChildAt(0).performClick(); // 918Kiss
        // The game intent is taken while the server still answers, so only ActionActivity's own
        // requests meet the 404 address.
        Intent game = shadowOf(home).getNextStartedActivity();
        // Every endpoint answers 404 for the screen's requests
        TestSupport.withApiAt(TestSupport.server() + "missing/", () -> {
            // Built inside withApiAt, so the requests made from setup and from the click go out
            // while the base address points at the 404 path.
            ActionActivity activity = Robolectric.buildActivity(ActionActivity.class, game).setup().get();
            activity.findViewById(R.id.rl_deposit).performClick();
            // One alert for the bank list (userInfo), one for the binding check
            assertTrue(TestSupport.idleUntil(() -> serverErrorAlerts() == 2));
            TestSupport.idleFor(100);
            // With both replies failing, deposit starts no screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
        });
    }

    @Test
    public void playLaunchesTheInstalledAppOrOffersItsDownload() throws Exception {
        ActionActivity activity = openGame(1, 0); // Live22: slot and live apps
        ComponentName slotApp = new ComponentName("com.live22.game", "com.live22.game.Main");
        // Adding a launcher activity for the slot package makes the shadow package manager report
        // it as installed; the live app's package is not added.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(slotApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(slotApp, launcher);

        // Slot games: the installed app starts
        click(activity, R.id.rl_play_now);
        // Item 0 of the play menu is the slot app.
        latestAlert().getListView().performItemClick(null, 0, 0);
        assertEquals("com.live22.game", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // Live games: not installed, so its download link is offered
        click(activity, R.id.rl_play_now);
        // Item 1 is the live app, which is not installed.
        latestAlert().getListView().performItemClick(null, 1, 1);
        assertEquals("Please download the game first", message(latestAlert()));
        // The neutral button opens the download page through an ACTION_VIEW intent.
        latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.idleFor(100);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // On failure, the assertion message shows the address that was received.
        assertTrue(download.getDataString(), download.getDataString().endsWith("page/download-live22-live"));
    }
}
