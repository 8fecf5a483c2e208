/*
 * Shows one game account's login and sends the user on to copy, play, deposit, withdraw or bank
 * screens. onCreate reads everything from the launching intent's extras into the bundle field and
 * wires every button to onClick, which dispatches on the view id. Play launches the installed game
 * app by package name or offers a download link instead. Deposit, withdraw and banks all go
 * through checkWithdrawalBinding, which asks the server whether withdrawal details must be bound
 * first and only then opens the next activity.
 */
package app.galbevo.luckywukong.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.BankSpinnerAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.entities.TokenValidEntity;
import app.galbevo.luckywukong.helpers.FloatingActionButtonHelper;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.TextHelper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ActionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The generated binding assigns these fields during ButterKnife.bind in onCreate, so they are
     * null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.btn_copy_username)
    Button btnCopyUser;
    @BindView(R.id.btn_copy_password)
    Button btnCopyPass;
    @BindView(R.id.rl_play_now)
    RelativeLayout btnPlay;
    @BindView(R.id.rl_deposit)
    RelativeLayout btnDeposit;
    @BindView(R.id.rl_withdraw)
    RelativeLayout btnWithdraw;
    @BindView(R.id.iv_game_logo)
    ImageView ivGameLogo;
    @BindView(R.id.rl_banks)
    RelativeLayout btnBanks;

    /**
     * Holds the intent extras captured in onCreate, read under the keys game, username, password,
     * isLottery, image and value. The activity must be started with extras, because every
     * getString call here goes through this reference.
     */
    private Bundle bundle;
    /**
     * When true, Play shows a not-available notice instead of launching an app, and the flag is
     * passed on to NewDepositActivity.
     */
    private boolean isLottery;
    /**
     * Retrofit service created once in onCreate and reused for every request that
     * checkWithdrawalBinding makes.
     */
    private ApiInterface apiService;
    /**
     * Filled from the userInfo response. The OK handler of the binding dialog reads the selected
     * bank's ID from it; until the response has filled the spinner, OK asks for a bank instead.
     */
    private BankSpinnerAdapter adapter;
    private Dialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actions);
        // Must run after setContentView so the bound views exist; every view access below depends
        // on it.
        ButterKnife.bind(this);

        // Kept for later clicks, because onClick and the network callbacks read username, password
        // and value from it.
        bundle = getIntent().getExtras();

        apiService = ApiClient.getClient().create(ApiInterface.class);

        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // two steps must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(bundle.getString("game"));

        // The up arrow acts like the system back button and does not navigate to a parent
        // activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The shown credentials come straight from the extras; a missing key leaves the view
        // empty.
        tvUsername.setText(bundle.getString("username"));
        tvPassword.setText(bundle.getString("password"));

        // A missing key reads as false, so Play is enabled unless the caller set the flag.
        isLottery = bundle.getBoolean("isLottery");

        btnPlay.setOnClickListener(this);
        btnCopyUser.setOnClickListener(this);
        btnCopyPass.setOnClickListener(this);
        btnDeposit.setOnClickListener(this);
        btnWithdraw.setOnClickListener(this);
        btnBanks.setOnClickListener(this);
        // Tapping the text itself copies it, the same as its copy button; onClick groups each pair
        // under one case.
        tvUsername.setOnClickListener(this);
        tvPassword.setOnClickListener(this);
        FloatingActionButtonHelper.setUpFAB(this, R.id.fab);

        // Picasso loads the logo from the image extra asynchronously and sets it on the view when
        // it is ready.
        Picasso.with(this).load(bundle.getString("image")).into(ivGameLogo);
    }

    @Override
    public void onClick(View view) {
        // The paired case labels fall through, so a label and its button share one action.
        switch (view.getId()) {
            case R.id.tv_username:
            case R.id.btn_copy_username:
                // Passes a localized confirmation text and the username taken from the bundle
                // rather than from the TextView.
                TextHelper.copyMessage(this,getResources().getString(R.string.usename_copied),bundle.getString("username"));
                break;
            case R.id.tv_password:
            case R.id.btn_copy_password:
                TextHelper.copyMessage(this,getResources().getString(R.string.password_copied),bundle.getString("password"));
                break;
            case R.id.rl_deposit:
                // All three money actions share one server check. The string id tells the
                // callbacks which screen to open afterwards; for example, rl_deposit leads to
                // NewDepositActivity.
                checkWithdrawalBinding("rl_deposit");
                break;
            case R.id.rl_withdraw:
                checkWithdrawalBinding("rl_withdraw");
                break;

            case R.id.rl_banks:
                checkWithdrawalBinding("rl_banks");
                break;

            case R.id.rl_play_now:
                // Lottery entries have no app to launch, so they fall through to the not-available
                // dialog in the else branch.
                if (!isLottery) {
                    // Package names and download URLs come from the extras: the slot app uses pack
                    // and url, the live app uses livepack and liveurl.
                    final String slotPackage = getIntent().getExtras().getString("pack");
                    final String livePackage = getIntent().getExtras().getString("livepack");
                    final String slotUrl = getIntent().getExtras().getString("url");
                    final String liveUrl = getIntent().getExtras().getString("liveurl");

                    //live games package not empty
                    if (!TextHelper.isTextEmpty(livePackage)) {

                        // The item order fixes the meaning of the click index below, where 0 is
                        // slot games and 1 is live games.
                        ArrayList<String> gameList = new ArrayList<>();
                        gameList.add(getResources().getString(R.string.slot_games));
                        gameList.add(getResources().getString(R.string.live_games));
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_custom_list, gameList);

                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setCancelable(true)
                                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // i is the position of the tapped row in the adapter
                                        // above, so it follows the order of gameList.
                                        switch (i) {

                                            case 0:
                                                dialogInterface.dismiss();
                                                // getLaunchIntentForPackage returns null when no
                                                // installed app matches the package, which is how
                                                // the not-installed case is detected.
                                                Intent slotIntent = getPackageManager().getLaunchIntentForPackage(slotPackage);
                                                if (slotIntent != null) {
                                                    // FLAG_ACTIVITY_NEW_TASK starts the game in its own
                                                    // task instead of stacking it on this activity's
                                                    // task.
                                                    slotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(slotIntent);
                                                } else {
                                                    // For the not-installed case, a notice is shown
                                                    // whose OK opens slotUrl with ACTION_VIEW, so the
                                                    // system picks an app to handle the link. Cancelling
                                                    // the notice does nothing.
                                                    AlertDialog.Builder dialog = new AlertDialog.Builder(ActionActivity.this, R.style.DialogThemeBlack);
                                                    dialog.setMessage(getResources().getString(R.string.please_download))
                                                            .setCancelable(true).setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                                            intent.setData(Uri.parse(slotUrl));
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    AlertDialog alertDialog = dialog.create();
                                                    alertDialog.show();
                                                }
                                                break;

                                            case 1:
                                                dialogInterface.dismiss();
                                                // Same launch-or-download flow as case 0, using
                                                // livePackage and liveUrl instead.
                                                Intent liveIntent = getPackageManager().getLaunchIntentForPackage(livePackage);
                                                if (liveIntent != null) {
                                                    liveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(liveIntent);
                                                } else {
                                                    AlertDialog.Builder dialog = new AlertDialog.Builder(ActionActivity.this, R.style.DialogThemeBlack);
                                                    dialog.setMessage(getResources().getString(R.string.please_download))
                                                            .setCancelable(true).setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                                            intent.setData(Uri.parse(liveUrl));
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    AlertDialog alertDialog = dialog.create();
                                                    alertDialog.show();
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }).setNegativeButton(getResources().getString(R.string.cancel_caps), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        // With no live package the chooser is skipped: the slot app is launched
                        // directly, with the same download fallback.
                        Intent slotIntent = getPackageManager().getLaunchIntentForPackage(slotPackage);
                        if (slotIntent != null) {
                            slotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(slotIntent);
                        } else {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(ActionActivity.this, R.style.DialogThemeBlack);
                            dialog.setMessage(getResources().getString(R.string.please_download))
                                    .setCancelable(true).setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(slotUrl));
                                    startActivity(intent);
                                }
                            });
                            AlertDialog alertDialog = dialog.create();
                            alertDialog.show();
                        }
                    }
                } else {
                    // For lottery games, an informational dialog is shown whose OK only dismisses
                    // it.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ActionActivity.this, R.style.DialogThemeBlack);
                    dialog.setMessage(getResources().getString(R.string.not_available))
                            .setCancelable(true).setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds the bank-details dialog without showing it, then starts two independent requests.
     * userInfo fills the bank spinner, and checkBinding decides what happens next. Status
     * WITHDRAWNEEDED shows the dialog so the user can bind an account, BLACKLIST shows the server
     * message, and any other status goes straight to the screen chosen by id. The two calls can
     * complete in either order, so the dialog may appear before its spinner has banks.
     */
    public void checkWithdrawalBinding(final String id) {
        final Dialog dialog = new Dialog(ActionActivity.this);
        // Removes the title bar here and makes the window background transparent below, so only
        // the custom layout's own background shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_withdrawal_details);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The field views are looked up in the dialog, not in the activity, because they belong to
        // dialog_withdrawal_details.
        final TextView accountName = (TextView) dialog.findViewById(R.id.tv_account_name);
        final Spinner bankType = (Spinner) dialog.findViewById(R.id.tv_bank_type);
        final TextView accNumber = (TextView) dialog.findViewById(R.id.tv_acc_num);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

        //update spinner banks
        Map<String, String> secretMap = Sha1Helper.getSecret();
        // One secret pair, read under the keys millis and secret, is shared by both requests
        // below; each withdrawal submission creates its own pair.
        Call<InfoEntity> infoCall = apiService.userInfo(Constant.getHeader(), secretMap.get("millis"), secretMap.get("secret"),Constant.getAgent(),LanguageHelper.getCurrentLanguage());
        // Retrofit's enqueue runs the request in the background and delivers the callbacks on the
        // main thread, so the callbacks may update views.
        infoCall.enqueue(new retrofit2.Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                // An error status has no body: the spinner stays empty and the server-error alert
                // is shown, as for a failure.
                if (response.isSuccessful()) {
                    InfoEntity infoEntity = response.body();
                    // A new adapter replaces the field each time this dialog is built, so OK reads
                    // the banks from the latest response.
                    adapter = new BankSpinnerAdapter(ActionActivity.this);
                    // getMalaysiabank supplies the spinner entries, and the OK handler maps the
                    // selected position back to a bank ID through this adapter.
                    adapter.updateBanks(infoEntity.getMalaysiabank());
                    bankType.setAdapter(adapter);
                } else {
                    ToastHelper.showErrorMessageAlert(ActionActivity.this, getResources().getString(R.string.server_error_message)).show();
                }
               }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                // pd is checked for null and for being visible before it is dismissed.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                t.printStackTrace();
                // Logs the throwable and shows a generic localized server-error alert.
                ToastHelper.showErrorMessageAlert(ActionActivity.this, getResources().getString(R.string.server_error_message)).show();
            }
        });


        // The status in this response, not HTTP success alone, chooses between binding, blocking
        // and proceeding.
        Call<TokenValidEntity> checkBindingCall = apiService.checkBinding(Constant.getHeader(), secretMap.get("secret"), secretMap.get("millis"), LanguageHelper.getCurrentLanguage(),Constant.getAgent());
        checkBindingCall.enqueue(new retrofit2.Callback<TokenValidEntity>() {
            @Override
            public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                // A non-2xx response shows the server-error alert, with no dialog and no
                // navigation.
                if (response.isSuccessful()) {
                    final TokenValidEntity bidingResult = response.body();
                    // Status strings are compared exactly, so case and spelling must match what
                    // the server sends.
                    if (bidingResult.getStatus().equals("WITHDRAWNEEDED")) {
                        // The OK and Cancel listeners are attached only in this branch, which is
                        // also the only place the dialog is shown.
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                               String accountno = accNumber.getText().toString();
                               String accName = accountName.getText().toString();
                                // Both fields must be filled and a bank chosen. The account
                                // number is checked first, so when both are empty only its
                                // message appears. The spinner has no chosen bank (position -1)
                                // while the bank list has not arrived or its request failed.
                                if( TextHelper.isTextEmpty(accountno)) {
                                    ToastHelper.showShort(ActionActivity.this,getResources().getString(R.string.withdrwal_acc_empty));
                                } else if(TextHelper.isTextEmpty(accName)) {
                                    ToastHelper.showShort(ActionActivity.this,getResources().getString(R.string.withdrwal_name_empty));
                                } else if (bankType.getSelectedItemPosition() < 0) {
                                    ToastHelper.showShort(ActionActivity.this,getResources().getString(R.string.no_bank_chosen_withdraw));
                                } else {

                                    // Creates a new secret pair for each submission instead of
                                    // reusing the pair made when the dialog opened.
                                    Map<String, String> secretMap = Sha1Helper.getSecret();
                                    // Sends the typed account number and name together with the
                                    // bank ID for the selected spinner position; for example,
                                    // position 2 is sent as adapter.getBankID(2).
                                    Call<TokenValidEntity> updateWithdrawCall = apiService.withdrawalBinding(Constant.getHeader(), secretMap.get("secret"), secretMap.get("millis"), LanguageHelper.getCurrentLanguage(),Constant.getAgent(),accNumber.getText().toString(), accountName.getText().toString(), adapter.getBankID(bankType.getSelectedItemPosition()));
                                    updateWithdrawCall.enqueue(new retrofit2.Callback<TokenValidEntity>() {
                                        @Override
                                        public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                                            if (response.isSuccessful()) {
                                                TokenValidEntity result = response.body();
                                                // On BLACKLIST, only the server message is shown and
                                                // the binding dialog stays open.
                                                if (result.getStatus().equals("BLACKLIST")) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(ActionActivity.this, R.style.DialogThemeBlack)
                                                            .setTitle(null)
                                                            .setMessage(result.getMessage())
                                                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                    dialogInterface.dismiss();
                                                                }
                                                            });
                                                    builder.show();
                                                } else {
                                                    // Any other status shows the server message; its OK
                                                    // closes the binding dialog and then moves on to the
                                                    // screen chosen by id.
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(ActionActivity.this, R.style.DialogThemeBlack)
                                                            .setTitle(null)
                                                            .setMessage(result.getMessage())
                                                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                    dialog.dismiss();
                                                                    // Each tile opens its screen here, as when the
                                                                    // account is already bound.
                                                                    if (id.equals("rl_deposit")) {
                                                                        Intent intent = new Intent(ActionActivity.this, NewDepositActivity.class);
                                                                        // value and isLottery are passed through unchanged
                                                                        // from this activity's extras.
                                                                        intent.putExtra("value", bundle.getString("value"));
                                                                        intent.putExtra("isLottery", isLottery);
                                                                        startActivity(intent);
                                                                    } else if (id.equals("rl_banks")) {
                                                                        Intent intent = new Intent(ActionActivity.this, BankActivity.class);
                                                                        startActivity(intent);
                                                                    } else if (id.equals("rl_withdraw")) {
                                                                        Intent intent = new Intent(ActionActivity.this, NewWithdrawActivity.class);
                                                                        intent.putExtra("value", bundle.getString("value"));
                                                                        intent.putExtra("mode", "withdraw");
                                                                        startActivity(intent);
                                                                    }
                                                                    dialogInterface.dismiss();
                                                                }
                                                            });
                                                    builder.show();
                                                }
                                            } else {
                                                ToastHelper.showErrorMessageAlert(ActionActivity.this, getResources().getString(R.string.server_error_message)).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                                            if (pd != null && pd.isShowing()) {
                                                pd.dismiss();
                                            }

                                            t.printStackTrace();
                                            ToastHelper.showErrorMessageAlert(ActionActivity.this, getResources().getString(R.string.server_error_message)).show();
                                        }
                                    });
                                }

                            }
                        });

                        // Cancel closes the dialog without sending anything.
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    } else if (bidingResult.getStatus().equals("BLACKLIST")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActionActivity.this, R.style.DialogThemeBlack)
                                .setTitle(null)
                                .setMessage(bidingResult.getMessage())
                                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                        builder.show();
                    } else {
                        // The account is already bound, so the screen for the tapped tile opens
                        // directly.
                        if (id.equals("rl_deposit")) {
                            Intent i = new Intent(ActionActivity.this, NewDepositActivity.class);
                            i.putExtra("value", bundle.getString("value"));
                            i.putExtra("isLottery", isLottery);
                            startActivity(i);
                        } else if (id.equals("rl_banks")) {
                            Intent i = new Intent(ActionActivity.this, BankActivity.class);
                            startActivity(i);
                        } else if (id.equals("rl_withdraw")) {
                            Intent i = new Intent(ActionActivity.this, NewWithdrawActivity.class);
                            i.putExtra("value", bundle.getString("value"));
                            // The withdraw screen receives mode set to withdraw, where the deposit
                            // screen receives isLottery.
                            i.putExtra("mode", "withdraw");
                            startActivity(i);
                        }
                    }
                } else {
                    ToastHelper.showErrorMessageAlert(ActionActivity.this, getResources().getString(R.string.server_error_message)).show();
                }
            }

            @Override
            public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                // Handled the same way as a userInfo failure: dismiss pd if it is showing, log,
                // and show the server-error alert.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                t.printStackTrace();
                ToastHelper.showErrorMessageAlert(ActionActivity.this, getResources().getString(R.string.server_error_message)).show();
            }
        });

    }

}
