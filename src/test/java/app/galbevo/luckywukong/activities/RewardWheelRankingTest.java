/*
 * Tests the voucher list, the token wheel and the weekly ranking as reached from
 * AfterLoginActivity. setUp signs in a new account, lets BeforeLoginActivity start the next
 * screen, and builds AfterLoginActivity from that started intent. menu() clicks a floating-menu
 * item and returns the intent it started, which tests build into RewardActivity or
 * TokenSpinActivity. MediaPlayer is shadowed with the real length of the wheel sound, so idling
 * the main looper by 2000 ms advances both the result delay and the sound. Wheel outcomes are
 * checked against SILVER_PRIZES indexed by the stopping angle, which is read by reflection.
 */
package app.galbevo.luckywukong.activities;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.TestSupport;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.RankingEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Vouchers, the prize wheel and the weekly ranking, reached as a signed-in user reaches them:
 * the floating menu and the 4D tab of AfterLoginActivity, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardWheelRankingTest {

    // The stand-in's prize per 45 degree segment of a 1-token (SILVER) wheel
    private static final int[] SILVER_PRIZES = {1, 2, 3, 5, 8, 10, 20, 50};

    /**
     * The signed-in home screen that menu() clicks on and the ranking tests use.
     */
    private AfterLoginActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        // The shadow player is told the length of the placeholder sound itself.
        AudioFileFormat wav = AudioSystem.getAudioFileFormat(new File("src/main/res/raw/wheelspin.wav"));
        // Duration in ms is frames * 1000 / frames per second. For example, 88200 frames at 44100
        // Hz gives 2000. Multiplying by 1000L first keeps the arithmetic in long and avoids losing
        // the fraction before scaling.
        int millis = (int) (wav.getFrameLength() * 1000L / (long) wav.getFormat().getFrameRate());
        // Every data source reports this length, so a shadow player completes after that many ms
        // of looper time.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(millis, 0));
        signIn();
    }

    // A new account, logged in and handed over from BeforeLoginActivity as the app does.
    private void signIn() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), TestSupport.newPhone());
        BeforeLoginActivity before = Robolectric.buildActivity(BeforeLoginActivity.class, new Intent()).setup().get();
        // BeforeLoginActivity decides asynchronously where to go. The test waits until it has
        // started an activity and builds home from exactly that intent.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(before).peekNextStartedActivity() != null));
        home = Robolectric.buildActivity(AfterLoginActivity.class, shadowOf(before).getNextStartedActivity()).setup().get();
        // A short idle lets the home screen's first requests settle before tests click it.
        TestSupport.idleFor(100);
    }

    // Clicks a floating menu item and returns the intent of the screen it opens.
    private Intent menu(int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity also removes the intent from the queue. It returns null if the
        // click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ListView openVouchers(Intent intent) {
        RewardActivity rewards = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        ListView list = rewards.findViewById(R.id.lv_reward);
        // All three vouchers must be both in the adapter and laid out, since tests use getChildAt
        // on them.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3));
        return list;
    }

    @Test
    public void vouchersAreListedAndOneIsRedeemed() {
        Intent intent = menu(R.id.item_reward);
        ListView list = openVouchers(intent);
        View free = list.getChildAt(0);
        assertEquals("Free RM10 Credit", text(free, R.id.voucherText));
        assertEquals("Claim", text(free, R.id.btn_redeem));
        assertEquals("Expired", text(list.getChildAt(2), R.id.btn_redeem));
        assertFalse(list.getChildAt(2).findViewById(R.id.btn_redeem).isEnabled());

        free.findViewById(R.id.btn_redeem).performClick();
        // The claim dialog is the latest dialog right after the click. Its spinner preselects a
        // game, which OK submits with the claim.
        Dialog claim = ShadowDialog.getLatestDialog();
        assertTrue(claim.isShowing());
        assertEquals("Free RM10 Credit T & C", text(claim.getWindow().getDecorView(), R.id.tv_tctittle));
        assertEquals("918KISS", ((Spinner) claim.findViewById(R.id.sp_game)).getSelectedItem());
        claim.findViewById(R.id.btn_ok).performClick();
        // Success is reported as a "SUCCESS" toast, and the dialog must close afterwards.
        assertTrue(TestSupport.idleUntil(() -> "SUCCESS".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(claim.isShowing());

        // Reopened, the list shows it as claimed
        Button redeemed = openVouchers(intent).getChildAt(0).findViewById(R.id.btn_redeem);
        assertEquals("Claimed", redeemed.getText().toString());
        assertFalse(redeemed.isEnabled());
    }

    // Taps spin and waits for the stand-in's answer to turn the wheel or open the sorry dialog.
    private static void spin(TokenSpinActivity wheel) {
        // Snapshots the latest dialog and the wheel's current animation before clicking. Polling
        // until either changes detects the response whichever way it went: the wheel turns or the
        // sorry dialog opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Object turn = wheel.findViewById(R.id.wheelRotate).getAnimation();
        wheel.findViewById(R.id.spinBtn).performClick();
        assertTrue(TestSupport.idleUntil(() -> wheel.findViewById(R.id.wheelRotate).getAnimation() != turn
                || ShadowDialog.getLatestDialog() != dialog));
    }

    @Test
    public void wheelTurnsToTheStandInsAngleAndShowsTheNewBalance() throws Exception {
        TokenSpinActivity wheel = Robolectric.buildActivity(TokenSpinActivity.class, menu(R.id.item_token)).setup().get();
        assertTrue(TestSupport.idleUntil(() -> text(wheel.getWindow().getDecorView(), R.id.tvWinning).equals("Token Balance : 5")));
        RecyclerView wheels = wheel.findViewById(R.id.lv_wheel_list);
        assertEquals(2, wheels.getAdapter().getItemCount());
        assertTrue(wheel.findViewById(R.id.spinBtn).isEnabled());

        spin(wheel);
        RotateAnimation turn = (RotateAnimation) wheel.findViewById(R.id.wheelRotate).getAnimation();
        // RotateAnimation has no getter for its target angle, so the private mToDegrees field is
        // read reflectively.
        Field to = RotateAnimation.class.getDeclaredField("mToDegrees");
        to.setAccessible(true);
        // Removing the two full turns leaves the stop angle. For example, 855 - 720 = 135, and 135
        // / 45 = 3 indexes prize 5.
        int angle = (int) ((float) to.get(turn) - 720f);
        assertEquals(0, angle % 45);
        // The button stays disabled while the wheel turns, so a second spin cannot start mid-spin.
        assertFalse(wheel.findViewById(R.id.spinBtn).isEnabled());

        // The result shows 2 s on, while the spin sound still plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After 2000 ms of looper time the result dialog is the latest dialog.
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("You won RM " + SILVER_PRIZES[angle / 45] + "!", text(result.getWindow().getDecorView(), R.id.tv_congratulations_text));
        // A 1-token spin takes the balance from 5 to 4. The credits line shows the prize with two
        // decimals.
        assertEquals("Token Balance : 4", text(wheel.getWindow().getDecorView(), R.id.tvWinning));
        assertEquals(String.format("Credits Won : RM %d.00", SILVER_PRIZES[angle / 45]), text(wheel.getWindow().getDecorView(), R.id.tvToken));
        assertTrue(wheel.findViewById(R.id.spinBtn).isEnabled());
    }

    @Test
    public void chosenWheelIsSpunAndTooFewTokensShowSorry() {
        TokenSpinActivity wheel = Robolectric.buildActivity(TokenSpinActivity.class, menu(R.id.item_token)).setup().get();
        RecyclerView wheels = wheel.findViewById(R.id.lv_wheel_list);
        // Two wheels must be laid out, so child 1 exists to click.
        assertTrue(TestSupport.idleUntil(() -> wheels.getChildCount() == 2));
        assertEquals("3 Token", text(wheels.getChildAt(1), R.id.tv_wheel_token));
        // The GOLD wheel costs 3 of the 5 tokens: one spin, then too few for a second
        wheels.getChildAt(1).performClick();
        spin(wheel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // 5 tokens minus 3 for the gold wheel leaves 2.
        assertEquals("Token Balance : 2", text(wheel.getWindow().getDecorView(), R.id.tvWinning));

        spin(wheel);
        // With 2 tokens left, the 3-token wheel answers with the sorry dialog, and the button is
        // enabled again for another choice.
        Dialog sorry = ShadowDialog.getLatestDialog();
        assertTrue(sorry.isShowing());
        assertEquals("Not enough tokens: this wheel needs 3", text(sorry.getWindow().getDecorView(), R.id.tv_sorry_text));
        assertTrue(wheel.findViewById(R.id.spinBtn).isEnabled());
    }

    // The wheel screen as the floating menu opens it, once the wheel info has arrived.
    private TokenSpinActivity openWheel() {
        TokenSpinActivity wheel = Robolectric.buildActivity(TokenSpinActivity.class, menu(R.id.item_token)).setup().get();
        // The spin button turns on only once the wheel info has loaded, so waiting for it means
        // the screen is ready.
        assertTrue(TestSupport.idleUntil(() -> wheel.findViewById(R.id.spinBtn).isEnabled()));
        return wheel;
    }

    // The message of the alert on top, or null when none shows.
    private static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requiring android.R.id.message tells plain alerts apart from the custom result and sorry
        // dialogs.
        return dialog != null && dialog.isShowing() && dialog.findViewById(android.R.id.message) != null
                ? text(dialog.getWindow().getDecorView(), android.R.id.message) : null;
    }

    @Test
    public void wheelResultShowsWhenTheSpinSoundEndedFirst() {
        // A spin sound of 1 s has ended when the result is due at 2 s
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TokenSpinActivity wheel = openWheel();
        spin(wheel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertTrue(text(result.getWindow().getDecorView(), R.id.tv_congratulations_text).startsWith("You won RM "));
        assertTrue(wheel.findViewById(R.id.spinBtn).isEnabled());
    }

    @Test
    public void eachSpinsSoundPlayerIsReleasedWhenTheResultShows() throws Exception {
        TokenSpinActivity wheel = openWheel();
        spin(wheel);
        // wheelAudio is private; read right after spin(), it holds this spin's player. State END
        // below means release() was called on it.
        Field audio = TokenSpinActivity.class.getDeclaredField("wheelAudio");
        audio.setAccessible(true);
        MediaPlayer player = (MediaPlayer) audio.get(wheel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void wheelInfoRefusedShowsTheServerErrorAndNoSpin() {
        Intent intent = menu(R.id.item_token);
        // The preference is overwritten after menu() but before the wheel screen is built, so its
        // first wheel-info request is the one refused.
        PreferenceHelper.setPref("skfas8dkkaksd", "expired-token"); // the stand-in answers 403
        TokenSpinActivity wheel = Robolectric.buildActivity(TokenSpinActivity.class, intent).setup().get();
        assertTrue(TestSupport.idleUntil(() -> wheel.getString(R.string.server_error_message).equals(alertMessage())));
        // With no wheel info the spin button never turns on.
        assertFalse(wheel.findViewById(R.id.spinBtn).isEnabled());
    }

    @Test
    public void spinRefusedShowsTheServerErrorAndAllowsAnotherSpin() {
        TokenSpinActivity wheel = openWheel();
        // Set only after the wheel has loaded, so only the spin request is refused.
        PreferenceHelper.setPref("skfas8dkkaksd", "expired-token"); // the stand-in answers 403
        spin(wheel);
        assertEquals(wheel.getString(R.string.server_error_message), alertMessage());
        // The button is enabled again after the error, so the user can retry.
        assertTrue(wheel.findViewById(R.id.spinBtn).isEnabled());
    }

    @Test
    public void rankingListsTheStandInsEntries() throws Exception {
        // A win this week puts the account in the ranking
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // A direct SILVER spin gives this account an entry in the ranking.
        Map<String, String> s = Sha1Helper.getSecret();
        api.wheelSpin(Constant.getHeader(), s.get("secret"), s.get("millis"), "en", Constant.getAgent(), "SILVER").execute();
        // Each request gets its own freshly generated secret and millis pair.
        s = Sha1Helper.getSecret();
        // The expected list comes from the same endpoint in the current language, so the screen
        // must match it entry for entry.
        RankingEntity expected = api.weeklyRanking(Constant.getHeader(), s.get("secret"), s.get("millis"),
                LanguageHelper.getCurrentLanguage(), Constant.getAgent()).execute().body();
        assertFalse(expected.getRankingList().isEmpty());

        home.findViewById(R.id.btn_4d).performClick();
        TestSupport.idleFor(100);
        ListView ranking = home.findViewById(R.id.lv_ranking);
        // The adapter count must equal the backend's list, and at least one row must be laid out
        // for getChildAt(0).
        assertTrue(TestSupport.idleUntil(() -> ranking.getAdapter().getCount() == expected.getRankingList().size()
                && ranking.getChildCount() > 0));
        assertEquals(expected.getRankingList().get(0).getPlayer(), text(ranking.getChildAt(0), R.id.tv_player));
    }

    @Test
    public void rankingFailureAfterTheScreenIsLeftIsDropped() {
        // The click runs inside withApiAt, and executePendingTransactions attaches the ranking
        // fragment while the unreachable address is in force, so its request goes there.
        TestSupport.withApiAt("http://127.0.0.1:1/", () -> {
            home.findViewById(R.id.btn_4d).performClick();
            home.getSupportFragmentManager().executePendingTransactions();
        });
        // The ranking is gone before its failure arrives; delivering it must not stop the app.
        FragmentManager fm = home.getSupportFragmentManager();
        // The fragment is found by its tag and removed with commitNow. That happens synchronously,
        // before the idle below delivers the failure.
        Fragment ranking = fm.findFragmentByTag("RANKING_FRAGMENT");
        fm.beginTransaction().remove(ranking).commitNow();
        // Idling delivers the failed request to a fragment that is no longer added. The test
        // passes only if that delivery throws nothing.
        TestSupport.idleFor(500);
        assertFalse(ranking.isAdded());
    }
}
