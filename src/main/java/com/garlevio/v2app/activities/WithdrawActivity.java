/*
 * Withdrawal screen: on start it asks the server for the user's info, builds one radio-button row
 * per bank from the returned list, and preselects the bank, holder and account of the last
 * withdrawal. On button press it validates the form and posts a withdrawal request. Both requests
 * run asynchronously and share the single pd progress dialog and the same error handling. A 403
 * shows a non-cancelable session dialog that clears preferences and returns to
 * BeforeLoginActivity; other errors show the body's "message". The row clicks and the preselection
 * write the chosen-bank fields, and the submit check reads them.
 */
package com.garlevio.v2app.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garlevio.v2app.R;
import com.garlevio.v2app.constant.Constant;
import com.garlevio.v2app.controllers.ApiClient;
import com.garlevio.v2app.controllers.ApiInterface;
import com.garlevio.v2app.entities.CommonBankEntity;
import com.garlevio.v2app.entities.InfoEntity;
import com.garlevio.v2app.entities.TokenValidEntity;
import com.garlevio.v2app.helpers.LanguageHelper;
import com.garlevio.v2app.helpers.PreferenceHelper;
import com.garlevio.v2app.helpers.Sha1Helper;
import com.garlevio.v2app.helpers.TextHelper;
import com.garlevio.v2app.helpers.ToastHelper;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects the launching Intent to carry a string extra "value", which is sent unchanged with the
 * withdrawal request.
 */
public class WithdrawActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_amount)
    EditText etAmount;
    @Bind(R.id.layout_banks)
    LinearLayout layoutBanks;
    @Bind(R.id.et_bank_holder)
    EditText etBankHolder;
    @Bind(R.id.et_bank_number)
    EditText etBankNumber;
    @Bind(R.id.btn_withdraw)
    Button btnWithdraw;

    /**
     * Created in onCreate before loadInfo runs, since both requests go through it.
     */
    private ApiInterface apiService;
    /**
     * Shared by loadInfo and the submit handler; each one replaces it with a new dialog, and the
     * callbacks dismiss whatever dialog the field holds at that moment.
     */
    private ProgressDialog pd;
    private LayoutInflater layoutInflater;
    /**
     * One entry per bank row, in the server's list order, so a row's index in the list is also its
     * position here; filled in loadInfo.
     */
    private List<AppCompatRadioButton> bankRbList;
    /**
     * Server value of the selected bank; 0 means none is chosen, and the submit handler refuses to
     * send.
     */
    private int chosenBankValue = 0;
    /**
     * Index into bankRbList of the checked button. Each button sits in its own inflated row, so
     * unchecking the button at this index is what keeps the selection to one.
     */
    private int lastChosenBankRadioPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);

        // Must come before loadInfo, which uses apiService immediately.
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // Initialised with this context before any session-error path can call
        // PreferenceHelper.clearAll.
        PreferenceHelper.init(this);

        layoutInflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        bankRbList = new ArrayList<>();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.withdraw));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The submit listener below is attached right after this request starts, so a press before
        // the bank list arrives finds chosenBankValue still 0 and is rejected.
        loadInfo();

        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, each with its own toast:
                // empty amount, then the amount parsed as an Integer with
                // TextHelper.isAtLeast(amount, 30) returning false, then no bank chosen, then
                // empty holder, then empty account number.
                if (TextHelper.isTextEmpty(etAmount.getText().toString().trim())) {
                    ToastHelper.showShort(WithdrawActivity.this, getResources().getString(R.string.withdraw_amount_empty));
                } else if (!TextHelper.isAtLeast(Integer.valueOf(etAmount.getText().toString().trim()), 30)) {
                    ToastHelper.showShort(WithdrawActivity.this, getResources().getString(R.string.withdraw_amount_less_than_30));
                } else if (chosenBankValue == 0) {
                    ToastHelper.showShort(WithdrawActivity.this, getResources().getString(R.string.no_bank_chosen_withdraw));
                } else if (TextHelper.isTextEmpty(etBankHolder.getText().toString().trim())) {
                    ToastHelper.showShort(WithdrawActivity.this, getResources().getString(R.string.account_name_empty));
                } else if (TextHelper.isTextEmpty(etBankNumber.getText().toString().trim())) {
                    ToastHelper.showShort(WithdrawActivity.this, getResources().getString(R.string.account_number_empty));
                } else {
                    pd = new ProgressDialog(WithdrawActivity.this);
                    pd.setMessage(getResources().getString(R.string.loading));
                    pd.show();

                    // Millis and secret are read from one map, so the two values sent always come
                    // from the same call.
                    Map<String, String> secretMap = Sha1Helper.getSecret();

                    // Amount and bank value go as strings; amount, holder and number are trimmed
                    // again here rather than reused from the checks.
                    Call<TokenValidEntity> withdrawCall = apiService.createWithdraw(Constant.getHeader(), etAmount.getText().toString().trim(),
                            String.valueOf(chosenBankValue), etBankHolder.getText().toString().trim(), etBankNumber.getText().toString().trim(),
                            getIntent().getExtras().getString("value"), secretMap.get("millis"),
                            secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());

                    withdrawCall.enqueue(new Callback<TokenValidEntity>() {
                        @Override
                        public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }

                            // On success the server's message is shown, and pressing OK closes the
                            // screen.
                            if (response.isSuccessful()) {
                                TokenValidEntity withdrawResult = response.body();

                                AlertDialog.Builder builder = new AlertDialog.Builder(WithdrawActivity.this)
                                        .setTitle(null)
                                        .setMessage(withdrawResult.getMessage())
                                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                finish();
                                            }
                                        });
                                builder.show();
                            } else {
                                // pd was already dismissed at the top of onResponse, so this
                                // repeat finds it no longer showing and does nothing.
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                try {
                                    // 403 is handled as an ended session. The dialog cannot be
                                    // cancelled, and its OK clears all stored preferences, closes
                                    // this screen and opens BeforeLoginActivity.
                                    if (response.code() == 403) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(WithdrawActivity.this, R.style.DialogThemeBlack)
                                                .setMessage(getResources().getString(R.string.session_error))
                                                .setCancelable(false)
                                                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        PreferenceHelper.clearAll();
                                                        finish();
                                                        Intent intent = new Intent(WithdrawActivity.this, BeforeLoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder.show();
                                    } else {
                                        // Any other error status expects a JSON body whose
                                        // "message" is shown; a body that cannot be read or parsed
                                        // is logged and the generic server error alert appears.
                                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                        ToastHelper.showErrorMessageAlert(WithdrawActivity.this, jsonObject.optString("message"));
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastHelper.showErrorMessageAlert(WithdrawActivity.this, getResources().getString(R.string.server_error_message));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastHelper.showErrorMessageAlert(WithdrawActivity.this, getResources().getString(R.string.server_error_message));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            ToastHelper.showErrorMessageAlert(WithdrawActivity.this, getResources().getString(R.string.server_error_message));
                        }
                    });
                }
            }
        });
    }

    /**
     * Called once from onCreate. It requests user info with the withdraw flag set to true and
     * appends rows to layoutBanks, so a second call would add duplicate rows and extra bankRbList
     * entries.
     */
    private void loadInfo() {
        pd = new ProgressDialog(WithdrawActivity.this);
        pd.setMessage(getResources().getString(R.string.loading));
        pd.show();

        Map<String, String> secretMap = Sha1Helper.getSecret();

        Call<InfoEntity> infoCall = apiService.userInfoWithWithdraw(Constant.getHeader(), true, secretMap.get("millis"),
                secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());

        infoCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if (response.isSuccessful()) {
                    InfoEntity infoEntity = response.body();

                    // Rows are built in list order, so i is both the row's place in the layout and
                    // its index in bankRbList.
                    for (int i = 0; i < infoEntity.getMalaysiabank().size(); i++) {
                        // Final copies let the click listener below keep this row's index and
                        // entity.
                        final int position = i;
                        final CommonBankEntity commonBankEntity = infoEntity.getMalaysiabank().get(i);
                        // Inflated without a parent and attached to layoutBanks only at the end of
                        // the iteration.
                        View bankView = layoutInflater.inflate(R.layout.view_common_bank_item, null);
                        View lineView = bankView.findViewById(R.id.line_view);
                        ImageView bankLogo = (ImageView) bankView.findViewById(R.id.iv_bank_logo);
                        TextView bankName = (TextView) bankView.findViewById(R.id.tv_name);
                        AppCompatRadioButton rb = (AppCompatRadioButton) bankView.findViewById(R.id.rb_bank);

                        // Picasso fetches the logo asynchronously, so the row can appear before
                        // its image.
                        Picasso.with(WithdrawActivity.this).load(commonBankEntity.getMobile_image()).into(bankLogo);
                        bankName.setText(commonBankEntity.getTitle());
                        bankRbList.add(rb);

                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Example with rows A(0), B(1), C(2), where
                                // lastChosenBankRadioPosition starts at 0: clicking C unchecks A,
                                // checks C, sets the position to 2 and sets chosenBankValue to C's
                                // value. Unchecking A has no effect if A was not checked.
                                if (bankRbList.get(lastChosenBankRadioPosition) != null) {
                                    bankRbList.get(lastChosenBankRadioPosition).setChecked(false);
                                }

                                ((RadioButton) view).setChecked(true);
                                lastChosenBankRadioPosition = position;
                                chosenBankValue = commonBankEntity.getValue();
                            }
                        });

                        // Preselection: the last account's bank string is parsed to an int and
                        // compared with each row's value. The matching row is set up as if it had
                        // been clicked; for example, bank "5" checks the row whose getValue() is
                        // 5.
                        if (infoEntity.getLast_withdraw_account() != null) {
                            if (Integer.valueOf(infoEntity.getLast_withdraw_account().getBank()) == commonBankEntity.getValue()) {
                                rb.setChecked(true);
                                lastChosenBankRadioPosition = position;
                                chosenBankValue = commonBankEntity.getValue();
                            }
                        }

                        // Hides the divider on the last row only; with 3 banks this happens when i
                        // is 2.
                        if (infoEntity.getMalaysiabank().size() == i + 1) {
                            lineView.setVisibility(View.GONE);
                        }

                        layoutBanks.addView(bankView);
                    }

                    // Holder and account are prefilled only when a last withdrawal exists;
                    // otherwise the fields keep whatever they held.
                    if (infoEntity.getLast_withdraw_account() != null) {
                        etBankHolder.setText(infoEntity.getLast_withdraw_account().getHolder());
                        etBankNumber.setText(infoEntity.getLast_withdraw_account().getAccount());
                    }
                } else {
                    // Already dismissed at the top of onResponse; repeated here with no further
                    // effect.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        // Same session-ended handling as the withdrawal call: clear preferences,
                        // close, and go to BeforeLoginActivity.
                        if (response.code() == 403) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(WithdrawActivity.this, R.style.DialogThemeBlack)
                                    .setMessage(getResources().getString(R.string.session_error))
                                    .setCancelable(false)
                                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            PreferenceHelper.clearAll();
                                            finish();
                                            Intent intent = new Intent(WithdrawActivity.this, BeforeLoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                            builder.show();
                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ToastHelper.showErrorMessageAlert(WithdrawActivity.this, jsonObject.optString("message"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(WithdrawActivity.this, getResources().getString(R.string.server_error_message));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(WithdrawActivity.this, getResources().getString(R.string.server_error_message));
                    }
                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                // No bank rows are built on failure, so chosenBankValue stays 0 and any submission
                // is refused.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastHelper.showErrorMessageAlert(WithdrawActivity.this, getResources().getString(R.string.server_error_message));
            }
        });
    }
}
