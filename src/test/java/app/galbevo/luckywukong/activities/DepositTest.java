/*
 * Drives the deposit screens end to end under Robolectric. Each test signs in a fresh account in
 * setUp, then opens NewDepositActivity or DepositActivity with a real Intent. It clicks, types and
 * answers permission and picker results through the shadows, idling the main looper until
 * asynchronous API responses change the views. The helpers run in the order open(), fill(),
 * attachReceipt() and then the deposit click, because the deposit button refuses an empty amount,
 * an unchosen bank or a missing receipt. The api field calls the backend directly to bind a
 * withdrawal account or to read back the deposit log. Failing or altered responses come from
 * TestSupport.withApiAt or from a local HttpServer.
 */
package app.galbevo.luckywukong.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.TestSupport;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deposit with a receipt from the gallery, and the history tab, against the backend stand-in with
 * a freshly registered account.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {

    /**
     * Proxy over ApiInterface built from ApiClient's shared client, used outside the UI to seed
     * backend state and to check what the screens sent.
     */
    private ApiInterface api;

    /**
     * PreferenceHelper is initialised before signIn stores the login in it. A new phone number per
     * test gives every test an empty deposit log, which the NORECORD check and the history count
     * of exactly 1 rely on.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        api = ApiClient.getClient().create(ApiInterface.class);
        // A new account, logged in as LoginFragment stores it
        TestSupport.signIn(RuntimeEnvironment.getApplication(), TestSupport.newPhone());
    }

    // The deposit screen for MEGA888 as ActionActivity opens it, once its banks have loaded.
    private NewDepositActivity open() {
        // The "value" extra names the game and isLottery false selects the non-lottery deposit.
        // These are the only extras the screen gets here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDepositActivity.class)
                .putExtra("value", "MEGA888").putExtra("isLottery", false);
        NewDepositActivity activity = Robolectric.buildActivity(NewDepositActivity.class, intent).setup().get();
        LinearLayout banks = activity.findViewById(R.id.layout_banks);
        // Bank rows arrive from the network after setup(), so the test waits for all three before
        // fill() clicks child 1. idleUntil returns false if the count never reaches three, which
        // fails the test here instead of in a later click.
        assertTrue(TestSupport.idleUntil(() -> banks.getChildCount() == 3));
        return activity;
    }

    // Picks the second bank and the given deposit method, and types the amount.
    private void fill(NewDepositActivity activity, int type, String amount) {
        ((LinearLayout) activity.findViewById(R.id.layout_banks)).getChildAt(1).performClick();
        ((LinearLayout) activity.findViewById(R.id.layout_types)).getChildAt(type).performClick();
        ((EditText) activity.findViewById(R.id.et_amount)).setText(amount);
    }

    /**
     * Returns the latest dialog only when it is showing and contains the given view. That lets
     * callers tell the binding dialog (R.id.tv_acc_num) from a message alert
     * (android.R.id.message). Otherwise it returns null, which the idleUntil loops keep polling
     * on.
     */
    private Dialog shownDialog(int withView) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(withView) != null ? dialog : null;
    }

    // Picks a receipt from the gallery: the gallery asks for storage through the activity, the
    // grant reaches the deposit page, and the picture it answers with becomes the preview.
    private void attachReceipt(NewDepositActivity activity) throws Exception {
        activity.findViewById(R.id.btn_file).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The file button asks for permissions instead of starting the picker directly. Its
        // request code and permission names are replayed to onRequestPermissionsResult below.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertNotNull(request);
        // Also granted on the shadow application, so any later permission check agrees with the
        // all-granted result array passed to the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] granted = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // The grant must lead straight to a content picker. It is the next activity started for
        // result, or pick would be the wrong intent.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A real 300x500 PNG is written to the cache directory, so the app decodes an actual image
        // from the file Uri returned below.
        File receipt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        ImageIO.write(new BufferedImage(300, 500, BufferedImage.TYPE_INT_RGB), "png", receipt);
        // receiveResult routes the reply to whichever component started pick.intent, with the file
        // Uri as data in the way a gallery answers.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));
        ImageView preview = activity.findViewById(R.id.iv_preview);
        // The preview is filled asynchronously after the result, so the test polls until the
        // ImageView has a drawable.
        assertTrue(TestSupport.idleUntil(() -> preview.getDrawable() != null));
    }

    // DepositActivity, which nothing in the app opens, started directly with the extra it reads.
    private ActivityController<DepositActivity> oldDeposit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositActivity.class).putExtra("value", "MEGA888");
        // setup() takes the activity through create, start, resume and visible. The controller is
        // returned so one test can call recreate() on it.
        return Robolectric.buildActivity(DepositActivity.class, intent).setup();
    }

    /**
     * Checks every dialog shown during the test, not only the latest, because a later alert can
     * sit on top of a ProgressDialog that never closed.
     */
    private static boolean progressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void oldDepositScreenWithNoConnectionClosesItsDialogAndShowsTheServerError() {
        // For the duration of the lambda the API base URL points at an address where nothing
        // accepts connections, so the screen's first load fails.
        TestSupport.withApiAt("http://127.0.0.1:1/", () -> {
            DepositActivity activity = oldDeposit().get();
            String error = activity.getString(R.string.server_error_message);
            // The failure must surface as a dialog whose message is the server-error string. Its
            // progress dialog must be dismissed as well, which the next line checks.
            assertTrue(TestSupport.idleUntil(() -> shownDialog(android.R.id.message) != null && error.equals(
                    ((TextView) shownDialog(android.R.id.message).findViewById(android.R.id.message)).getText().toString())));
            assertFalse(progressShowing());
        });
    }

    @Test
    public void oldDepositScreenTakesAnAmountBeyondIntOnToTheBankCheck() {
        // Eleven digits exceed Integer.MAX_VALUE (2147483647). The click must get past the amount
        // check without throwing and stop at the bank check, which fails because no bank was
        // clicked.
        DepositActivity activity = oldDeposit().get();
        assertTrue(TestSupport.idleUntil(() -> ((LinearLayout) activity.findViewById(R.id.layout_banks)).getChildCount() == 3));
        ((EditText) activity.findViewById(R.id.et_amount)).setText("99999999999");
        activity.findViewById(R.id.btn_deposit).performClick();
        assertEquals(activity.getString(R.string.no_bank_chosen), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldDepositScreenStartsNoCameraWhenTheCameraPermissionIsDenied() {
        DepositActivity activity = oldDeposit().get();
        activity.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Storage permissions come first and CAMERA third, which matches the order of the result
        // array below.
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[2]);
        // Removes the permission request's own entry from the started-for-result queue, so the
        // null assertion below concerns only what follows the denial.
        shadowOf(activity).getNextStartedActivityForResult(); // the permission request itself
        // Storage granted, camera denied
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Null means nothing at all, camera included, was started after the camera permission was
        // refused.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void oldDepositScreenKeepsTheCameraPhotoWhenRecreatedMeanwhile() throws Exception {
        // All three permissions are granted up front, so the camera click starts capture with no
        // permission round trip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<DepositActivity> controller = oldDeposit();
        // Waits for the first load's progress dialog to close before clicking. The result is
        // ignored, so a dialog that stays up does not fail the test here.
        TestSupport.idleUntil(() -> !progressShowing());
        controller.get().findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The app chose where the photo goes through EXTRA_OUTPUT. The content resolver shadow
        // then serves PNG bytes from that Uri, as if the camera app had written the file.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(300, 500, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));

        // The system recreates the screen while the camera app is open, then the photo arrives
        controller.recreate();
        // After recreate() the controller holds a new activity instance. The result reaches it
        // with an empty data Intent, so the preview can only come from the output Uri kept across
        // recreation.
        DepositActivity activity = controller.get();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ImageView preview = activity.findViewById(R.id.iv_preview);
        assertTrue(TestSupport.idleUntil(() -> preview.getDrawable() != null));
    }

    @Test
    public void depositWithGalleryReceiptIsRecordedAndShownInHistory() throws Exception {
        NewDepositActivity activity = open();
        // Online banking is deposit method index 1.
        fill(activity, 1, "100"); // online banking, which asks for the account holder
        // The account-holder row is shown only for this method, so the holder name typed next is
        // required here.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bank_holder).getVisibility());
        ((EditText) activity.findViewById(R.id.et_bank_acc_holder)).setText("Ali Bin Abu");

        attachReceipt(activity);

        // Nothing is bound yet, so the deposit first asks for the withdrawal account, then goes through.
        activity.findViewById(R.id.btn_deposit).performClick();
        // The binding dialog is recognised by its R.id.tv_acc_num field. It appears only because
        // the fresh account has no withdrawal account bound.
        assertTrue(TestSupport.idleUntil(() -> shownDialog(R.id.tv_acc_num) != null));
        Dialog binding = shownDialog(R.id.tv_acc_num);
        ((TextView) binding.findViewById(R.id.tv_account_name)).setText("Ali Bin Abu");
        ((TextView) binding.findViewById(R.id.tv_acc_num)).setText("112233445566");
        // Confirming the binding lets the held deposit continue. The success alert is matched on
        // its amount text, which takes "100" from fill().
        binding.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestSupport.idleUntil(() -> shownDialog(android.R.id.message) instanceof AlertDialog
                && ((TextView) shownDialog(android.R.id.message).findViewById(android.R.id.message)).getText().toString()
                .contains("RM 100 has been received")));

        // The history tab lists it as pending.
        ((ViewPager) activity.findViewById(R.id.vp_deposit)).setCurrentItem(1);
        ListView history = activity.findViewById(R.id.lv_history);
        // Pager index 1 is the history page. The list must hold exactly one entry and be visible,
        // which rules out an empty-state view still covering it.
        assertTrue(TestSupport.idleUntil(() -> history.getAdapter().getCount() == 1 && history.getVisibility() == View.VISIBLE));
        // getView with a null convertView inflates a fresh row from the adapter, independent of
        // what the ListView has laid out so far.
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("RM 100", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("MEGA888", ((TextView) row.findViewById(R.id.tv_game)).getText().toString());
        assertEquals(activity.getString(R.string.pending), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void depositWithTheRetentionPackageIsListedUnderItsName() throws Exception {
        // getSecret returns a matching secret and millis pair to sign one call. withdrawalBinding
        // takes secret before millis, while getLog takes millis before secret.
        Map<String, String> s = Sha1Helper.getSecret();
        // Binding the withdrawal account first lets this deposit go through without the binding
        // dialog. Bank id "2" is the same bank the history remark below names.
        api.withdrawalBinding(Constant.getHeader(), s.get("secret"), s.get("millis"), "en", Constant.getAgent(), "112233445566",
                "Ali Bin Abu", "2").execute();
        NewDepositActivity activity = open();
        fill(activity, 2, "50"); // cash
        LinearLayout packages = activity.findViewById(R.id.layout_packages);
        assertEquals(4, packages.getChildCount()); // three packages, then the retention package
        // Child 3 is the retention package, after the three regular ones.
        packages.getChildAt(3).performClick();
        attachReceipt(activity);
        activity.findViewById(R.id.btn_deposit).performClick();
        assertTrue(TestSupport.idleUntil(() -> shownDialog(android.R.id.message) instanceof AlertDialog));

        ((ViewPager) activity.findViewById(R.id.vp_deposit)).setCurrentItem(1);
        ListView history = activity.findViewById(R.id.lv_history);
        assertTrue(TestSupport.idleUntil(() -> history.getAdapter().getCount() == 1));
        View row = history.getAdapter().getView(0, null, history);
        // The history remark joins the bank name, the deposit method and the chosen package name
        // with ", ".
        assertEquals("CIMB Bank, Cash Deposit, Comeback Bonus 20%", ((TextView) row.findViewById(R.id.tv_remark)).getText().toString());
    }

    @Test
    public void emptyAmountAndMissingReceiptAreRefused() throws Exception {
        NewDepositActivity activity = open();
        // With nothing filled in, the amount check fails first and shows deposit_empty.
        activity.findViewById(R.id.btn_deposit).performClick();
        assertEquals(activity.getString(R.string.deposit_empty), ShadowToast.getTextOfLatestToast());

        // Amount, bank and method are now valid, so the next refusal comes from the missing
        // receipt.
        fill(activity, 2, "100"); // cash, no account holder needed
        activity.findViewById(R.id.btn_deposit).performClick();
        assertEquals(activity.getString(R.string.no_image_uploaded), ShadowToast.getTextOfLatestToast());

        // Nothing reached the stand-in.
        TestSupport.idleFor(300);
        // A fresh signature reads the deposit log. NORECORD confirms that neither refused click
        // sent a deposit.
        Map<String, String> s = Sha1Helper.getSecret();
        assertEquals("NORECORD", api.getLog(Constant.getHeader(), "deposit", "MEGA888", s.get("millis"), s.get("secret"),
                Constant.getAgent(), "en").execute().body().getStatus());
    }

    @Test
    public void userInfoWithoutRetentionPackagesStillFillsTheScreen() throws Exception {
        // The stand-in always sends a retention list, so its user info is served here without one
        // (and a JSON 404 for everything else).
        Map<String, String> s = Sha1Helper.getSecret();
        // The real user info is fetched first, so the served body differs from it only by the
        // missing retention key.
        InfoEntity info = api.userInfo(Constant.getHeader(), s.get("millis"), s.get("secret"), Constant.getAgent(), "en").execute().body();
        JsonObject json = new Gson().toJsonTree(info).getAsJsonObject();
        // Removing the key after Gson serialises the entity leaves the JSON with no retention
        // field at all, rather than an empty list.
        json.remove("retention");
        byte[] infoBody = json.toString().getBytes(StandardCharsets.UTF_8);
        byte[] missing = "{\"status\":\"FAILED\",\"message\":\"Not here\"}".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free loopback port, which is read back through
        // getAddress().getPort() for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only the /info path gets the saved user info. Every other path gets the JSON failure
            // body.
            byte[] body = exchange.getRequestURI().getPath().equals("/info") ? infoBody : missing;
            // body is one of two fixed arrays, so comparing references picks 200 for the info body
            // and 404 for the rest.
            exchange.sendResponseHeaders(body == infoBody ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            // close() ends the exchange; without it the response would never complete for the
            // app's client.
            exchange.close();
        });
        server.start();
        try {
            TestSupport.withApiAt("http://127.0.0.1:" + server.getAddress().getPort() + "/", () -> {
                NewDepositActivity activity = open();
                // Three children means the regular packages loaded and no retention entry was
                // added without the key.
                assertEquals(3, ((LinearLayout) activity.findViewById(R.id.layout_packages)).getChildCount());
            });
        } finally {
            // stop(0) in finally frees the port even when open() or the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void anAmountBeyondIntGoesOnToTheBankCheck() {
        // The same overflowing amount as in the DepositActivity test, here on the screen the app
        // actually opens. The banks are already loaded by open().
        NewDepositActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_amount)).setText("99999999999");
        activity.findViewById(R.id.btn_deposit).performClick();
        assertEquals(activity.getString(R.string.no_bank_chosen), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCameraDoesNotStartWhenOnlyStorageIsGranted() throws Exception {
        NewDepositActivity activity = open();
        activity.findViewById(R.id.btn_camera).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[2]);
        // Storage is granted and the camera denied, in the order the request listed them.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Drains every activity started for result and requires that none is an image capture.
        // Other started intents, such as the permission request, are allowed.
        for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        }
    }
}
