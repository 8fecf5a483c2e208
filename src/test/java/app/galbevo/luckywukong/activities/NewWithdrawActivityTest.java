/*
 * Tests NewWithdrawActivity, and the older WithdrawActivity, under Robolectric. setUp signs in a
 * fresh account, binds a withdrawal account through the api, then opens the screen and waits until
 * the bound bank name appears, so each test starts with the form prefilled from that binding.
 * Tests type an amount, click withdraw and poll the main looper for a toast or an AlertDialog.
 * They then read the withdrawal log through the api to see whether anything reached the backend.
 * Connection failures come from TestSupport.withApiAt pointing at an address where nothing accepts
 * connections.
 */
package app.galbevo.luckywukong.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.TestSupport;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.TransactionEntity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Withdraw and its history, against the backend stand-in, for a new account whose withdrawal
 * account is bound; the screen is opened as ActionActivity's withdraw tile opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewWithdrawActivityTest {

    private ApiInterface api;
    /**
     * The screen built in setUp. text() and withdraw() act on it.
     */
    private NewWithdrawActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        api = ApiClient.getClient().create(ApiInterface.class);
        TestSupport.signIn(RuntimeEnvironment.getApplication(), TestSupport.newPhone());
        // Bank 2 is CIMB Bank
        Map<String, String> s = Sha1Helper.getSecret();
        // The binding is made before the activity is built, so the screen's first load already
        // finds it.
        api.withdrawalBinding(Constant.getHeader(), s.get("secret"), s.get("millis"), "en", Constant.getAgent(), "1122334455",
                "Ali Bin Abu", "2").execute();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewWithdrawActivity.class)
                .putExtra("value", "SCR888").putExtra("mode", "withdraw");
        activity = Robolectric.buildActivity(NewWithdrawActivity.class, intent).setup().get();
        // Blocks until the bound bank's name is shown. If it never appears, the binding did not
        // load and setUp fails.
        assertTrue(TestSupport.idleUntil(() -> text(R.id.et_bank).equals("CIMB Bank")));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void withdraw(String amount) {
        ((EditText) activity.findViewById(R.id.et_amount)).setText(amount);
        activity.findViewById(R.id.btn_withdraw).performClick();
    }

    /**
     * Reads this account's withdrawal log for the game used here, signed with a fresh pair; getLog
     * takes millis before secret.
     */
    private TransactionEntity log() throws Exception {
        Map<String, String> s = Sha1Helper.getSecret();
        return api.getLog(Constant.getHeader(), "withdraw", "SCR888", s.get("millis"), s.get("secret"), Constant.getAgent(), "en")
                .execute().body();
    }

    /**
     * Null unless the latest dialog is a showing AlertDialog. Tests compare a literal with
     * equals(alertMessage()), so null simply fails the match while polling.
     */
    private static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void withdrawalFromTheBoundAccountShowsInTheHistoryTab() throws Exception {
        assertEquals("Ali Bin Abu", text(R.id.et_bank_holder));
        assertEquals("1122334455", text(R.id.et_bank_number));

        // 50 is above the minimum of 30 that the refusal test shows.
        withdraw("50");
        assertTrue(TestSupport.idleUntil(() -> "Your withdrawal of RM 50 is being processed".equals(alertMessage())));
        TransactionEntity log = log();
        assertEquals("SUCCESS", log.getStatus());
        // The log records the credit as 50 and the remark as the bank name followed by the bound
        // account number.
        assertEquals("50", String.valueOf(log.getValue().get(0).getCredit()));
        assertEquals("CIMB Bank 1122334455", log.getValue().get(0).getRemark());

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ListView history = activity.findViewById(R.id.lv_history);
        // Also requiring one laid-out child makes getChildAt(0) below non-null.
        assertTrue(TestSupport.idleUntil(() -> history.getAdapter().getCount() == 1 && history.getChildCount() == 1));
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("RM 50", ((TextView) history.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void anEmptyAmountOrOneUnder30IsRefusedAndNothingIsSent() throws Exception {
        // An empty amount is refused before the minimum check; idleFor gives any stray request
        // time to finish.
        withdraw("");
        TestSupport.idleFor(300);
        assertEquals("Please enter the withdrawal amount", ShadowToast.getTextOfLatestToast());
        withdraw("20");
        TestSupport.idleFor(300);
        // 20 is below the minimum of 30. No alert and a NORECORD log together show that nothing
        // was sent for either click.
        assertEquals("The minimum withdrawal is 30", ShadowToast.getTextOfLatestToast());
        assertEquals(null, alertMessage());
        assertEquals("NORECORD", log().getStatus());
    }

    @Test
    public void anAmountBeyondIntIsSentAndTheServersAnswerShown() {
        // Eleven digits exceed Integer.MAX_VALUE. The client sends them anyway, and the test waits
        // for the server's refusal message in an alert.
        withdraw("99999999999");
        assertTrue(TestSupport.idleUntil(() -> "Please enter a valid amount".equals(alertMessage())));
    }

    @Test
    public void aFailedHistoryReloadStopsTheRefreshSpinner() throws Exception {
        // Every request fails to connect; showing the history tab reloads it with the spinner on.
        TestSupport.withApiAt("http://127.0.0.1:1/", () -> {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewWithdrawActivity.class)
                    .putExtra("value", "SCR888").putExtra("mode", "withdraw");
            NewWithdrawActivity offline = Robolectric.buildActivity(NewWithdrawActivity.class, intent).setup().get();
            ((TabLayout) offline.findViewById(R.id.tab_layout)).getTabAt(1).select();
            SwipeRefreshLayout swipe = offline.findViewById(R.id.swipe_container);
            // Selecting the history tab turns the spinner on at once, before any response. The
            // next line waits for the failed reload to turn it off.
            assertTrue(swipe.isRefreshing());
            assertTrue(TestSupport.idleUntil(() -> !swipe.isRefreshing()));
        });
    }

    // WithdrawActivity, which nothing in the app opens, started directly with the extra it reads.
    private WithdrawActivity oldWithdraw() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("value", "SCR888");
        return Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
    }

    @Test
    public void oldWithdrawScreenWithNoConnectionClosesItsDialogAndShowsTheServerError() {
        TestSupport.withApiAt("http://127.0.0.1:1/", () -> {
            WithdrawActivity old = oldWithdraw();
            assertTrue(TestSupport.idleUntil(() -> old.getString(R.string.server_error_message).equals(alertMessage())));
            // Every dialog shown is checked, not only the latest, so a progress dialog left under
            // the error alert is also caught.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
            }
        });
    }

    @Test
    public void oldWithdrawScreenTakesAnAmountBeyondIntOnToTheBankCheck() {
        WithdrawActivity old = oldWithdraw();
        // The old screen lists five banks for withdrawal, which must load before the click is
        // meaningful.
        assertTrue(TestSupport.idleUntil(() -> ((LinearLayout) old.findViewById(R.id.layout_banks)).getChildCount() == 5));
        ((EditText) old.findViewById(R.id.et_amount)).setText("99999999999");
        old.findViewById(R.id.btn_withdraw).performClick();
        // The overflowing amount gets past the amount check and stops at the withdrawal bank
        // check, because no bank row was clicked.
        assertEquals(old.getString(R.string.no_bank_chosen_withdraw), ShadowToast.getTextOfLatestToast());
    }
}
