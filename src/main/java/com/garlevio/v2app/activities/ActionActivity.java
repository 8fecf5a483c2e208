/*
 * Shows one game account's title, username and password, all taken from the launching intent's
 * extras, and turns taps into actions on that account. onCreate keeps the extras in bundle, binds
 * the views, fills them and registers itself as the single click listener. onClick then dispatches
 * on the tapped view's id. The copy buttons hand a value to TextHelper. Play launches an installed
 * slot or live app, or offers a download link when the app is missing. The four remaining rows
 * open deposit, withdraw or history screens and forward the value extra to each.
 */
package com.garlevio.v2app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garlevio.v2app.R;
import com.garlevio.v2app.helpers.FloatingActionButtonHelper;
import com.garlevio.v2app.helpers.TextHelper;

import java.util.ArrayList;

/**
 * Serves as the one OnClickListener for all seven tappable views, so a new tappable view needs
 * both a setOnClickListener call in onCreate and a case in onClick.
 */
public class ActionActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_game_title)
    TextView tvTitle;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.tv_password)
    TextView tvPassword;
    @Bind(R.id.btn_copy_username)
    Button btnCopyUser;
    @Bind(R.id.btn_copy_password)
    Button btnCopyPass;
    @Bind(R.id.layout_play)
    LinearLayout btnPlay;
    @Bind(R.id.layout_deposit)
    LinearLayout btnDeposit;
    @Bind(R.id.layout_withdraw)
    LinearLayout btnWithdraw;
    @Bind(R.id.layout_deposit_history)
    LinearLayout btnDepositHistory;
    @Bind(R.id.layout_withdraw_history)
    LinearLayout btnWithdrawHistory;

    /**
     * Extras of the launching intent, stored once in onCreate. onClick reads username, password
     * and value from here, while the play branch reads pack, livepack, url and liveurl straight
     * from getIntent, which yields the same extras.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actions);
        // Binding must come after setContentView, because the binder looks up each @Bind id in the
        // layout that call inflated; before this line every bound field is still null.
        ButterKnife.bind(this);

        bundle = getIntent().getExtras();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The game extra is used twice, as the action bar title here and as the tvTitle text
        // below.
        getSupportActionBar().setTitle(bundle.getString("game"));

        // The home-as-up arrow enabled above is routed to onBackPressed, so it returns to the
        // screen underneath rather than to a declared parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The TextViews show the raw extras, and the copy actions re-read the same keys from
        // bundle rather than the text on screen.
        tvUsername.setText(bundle.getString("username"));
        tvPassword.setText(bundle.getString("password"));
        tvTitle.setText(bundle.getString("game"));

        btnPlay.setOnClickListener(this);
        btnCopyUser.setOnClickListener(this);
        btnCopyPass.setOnClickListener(this);
        btnDeposit.setOnClickListener(this);
        btnWithdraw.setOnClickListener(this);
        btnDepositHistory.setOnClickListener(this);
        btnWithdrawHistory.setOnClickListener(this);

        // Called after setContentView, like the binding, because it is handed an id from this
        // layout rather than a view.
        FloatingActionButtonHelper.setUpFAB(this, R.id.fab);
    }

    @Override
    public void onClick(View view) {
        // An id with no matching case falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.btn_copy_username:
                // The helper receives a localized confirmation string along with the text to copy;
                // the password case below works the same way.
                TextHelper.copyMessage(ActionActivity.this, getResources().getString(R.string.usename_copied), bundle.getString("username"));
                break;
            case R.id.btn_copy_password:
                TextHelper.copyMessage(ActionActivity.this, getResources().getString(R.string.password_copied), bundle.getString("password"));
                break;
            case R.id.layout_play:
                // These are final so the anonymous dialog listeners below can capture them.
                final String slotPackage = getIntent().getExtras().getString("pack");
                final String livePackage = getIntent().getExtras().getString("livepack");
                final String slotUrl = getIntent().getExtras().getString("url");
                final String liveUrl = getIntent().getExtras().getString("liveurl");
                // With no live package, play goes straight to the slot app; otherwise the user
                // first picks slot or live from a list.
                if (TextHelper.isTextEmpty(livePackage)) {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher entry, and that null case is what shows the download prompt.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(slotPackage);
                    if (intent != null) {
                        // NEW_TASK starts the game app in its own task instead of stacking it on
                        // top of this activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActionActivity.this, R.style.DialogThemeBlack);
                        // The prompt offers only OK, which closes it and opens slotUrl with
                        // ACTION_VIEW, leaving the choice of handler to the system; because it is
                        // cancelable, back or an outside touch just closes it.
                        builder.setMessage(getResources().getString(R.string.please_download))
                                .setCancelable(true)
                                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(slotUrl));
                                        startActivity(intent);
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    // The order of these adds fixes the indices the list handler switches on: slot
                    // games is 0 and live games is 1, so reordering them means swapping the cases
                    // too.
                    ArrayList<String> options = new ArrayList<>();
                    options.add(getResources().getString(R.string.slot_games));
                    options.add(getResources().getString(R.string.live_games));
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActionActivity.this, R.layout.item_custom_list, options);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogThemeBlack);
                    builder.setCancelable(true)
                            .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Cases 0 and 1 repeat the single-app logic, using slotPackage
                                    // and slotUrl or livePackage and liveUrl; any other index is
                                    // ignored.
                                    switch (i) {
                                        case 0:
                                            dialogInterface.dismiss();
                                            Intent intent = getPackageManager().getLaunchIntentForPackage(slotPackage);
                                            if (intent != null) {
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            } else {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ActionActivity.this, R.style.DialogThemeBlack);
                                                builder.setMessage(getResources().getString(R.string.please_download))
                                                        .setCancelable(true)
                                                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.dismiss();
                                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                intent.setData(Uri.parse(slotUrl));
                                                                startActivity(intent);
                                                            }
                                                        });
                                                AlertDialog alert = builder.create();
                                                alert.show();
                                            }
                                            break;
                                        case 1:
                                            dialogInterface.dismiss();
                                            Intent liveIntent = getPackageManager().getLaunchIntentForPackage(livePackage);
                                            if (liveIntent != null) {
                                                liveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(liveIntent);
                                            } else {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ActionActivity.this, R.style.DialogThemeBlack);
                                                builder.setMessage(getResources().getString(R.string.please_download))
                                                        .setCancelable(true)
                                                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.dismiss();
                                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                // The live fallback opens liveUrl, not slotUrl, so
                                                                // each option leads to the download for its own app.
                                                                intent.setData(Uri.parse(liveUrl));
                                                                startActivity(intent);
                                                            }
                                                        });
                                                AlertDialog alert = builder.create();
                                                alert.show();
                                            }
                                            break;
                                    }
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel_caps), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    // show() builds the dialog and displays it in one step, where the download
                    // prompts call create and show separately.
                    builder.show();
                }
                break;
            case R.id.layout_deposit:
                // Deposit, withdraw and both history rows forward only the value extra; the two
                // history rows open the same activity and differ solely in the mode string,
                // deposit or withdraw.
                Intent intent = new Intent(ActionActivity.this, DepositActivity.class);
                intent.putExtra("value", bundle.getString("value"));
                startActivity(intent);
                break;
            case R.id.layout_withdraw:
                Intent i = new Intent(ActionActivity.this, WithdrawActivity.class);
                i.putExtra("value", bundle.getString("value"));
                startActivity(i);
                break;
            case R.id.layout_deposit_history:
                Intent depositHistory = new Intent(ActionActivity.this, HistoryActivity.class);
                depositHistory.putExtra("value", bundle.getString("value"));
                depositHistory.putExtra("mode", "deposit");
                startActivity(depositHistory);
                break;
            case R.id.layout_withdraw_history:
                Intent withdrawHistory = new Intent(ActionActivity.this, HistoryActivity.class);
                withdrawHistory.putExtra("value", bundle.getString("value"));
                withdrawHistory.putExtra("mode", "withdraw");
                startActivity(withdrawHistory);
                break;
        }
    }
}
