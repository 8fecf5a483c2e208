/*
 * Loads the user's account info together with a list of selectable banks, builds one row with a
 * radio button per bank, and pre-fills the bank, holder and account number from the previous
 * withdrawal when the server returns one. On submit, the click handler checks the form and then
 * sends a withdrawal request. A success dialog closes the screen, and a failure shows an error
 * alert. The bank rows and the submit handler share chosenBankValue, lastChosenBankRadioPosition
 * and bankRbList. The shared pd field holds whichever loading dialog was opened last. Until
 * loadInfo has populated and selected a bank, chosenBankValue stays 0 and every submit is
 * rejected.
 */
package app.galbevo.luckywukong.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.CommonBankEntity;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.entities.TokenValidEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.TextHelper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class WithdrawActivity extends AppCompatActivity {

    @BindView(R.id.btn_withdraw)
    Button btnWithdraw;
    @BindView(R.id.layout_banks)
    LinearLayout layoutBanks;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.et_bank_holder)
    EditText etBankHolder;
    @BindView(R.id.et_bank_number)
    EditText etBankNumber;

    private ApiInterface apiService;
    private ProgressDialog pd;
    private LayoutInflater layoutInflater;

    /**
     * Value of the selected bank as sent to the server; 0 means nothing is selected yet, and the
     * submit check relies on that.
     */
    private int chosenBankValue = 0;
    /**
     * Index into bankRbList of the row that is currently checked; it starts at 0 whether or not
     * row 0 is checked.
     */
    private int lastChosenBankRadioPosition = 0;
    /**
     * Holds the radio buttons in the order the bank rows were added, so a position from the loop
     * indexes the matching button.
     */
    private List<AppCompatRadioButton> bankRbList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // Runs before loadInfo, so PreferenceHelper is initialised before any request is built.
        PreferenceHelper.init(this);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bankRbList = new ArrayList<>();
        loadInfo();
        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and the first one that fails shows its toast and stops:
                // amount empty, amount under 30, no bank chosen, holder empty, account number
                // empty.
                if (TextHelper.isTextEmpty(etAmount.getText().toString().trim())) {
                    ToastHelper.showShort(WithdrawActivity.this, getResources().getString(R.string.withdraw_amount_empty));
                } else if (Double.valueOf(etAmount.getText().toString().trim()) < 30) {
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
                    // A fresh "millis"/"secret" pair is fetched for every request and sent
                    // alongside the form fields.
                    Map<String, String> secretMap = Sha1Helper.getSecret();
                    // The amount, bank value, holder and account go as trimmed strings; the
                    // "value" extra from the launching intent is forwarded unchanged.
                    Call<TokenValidEntity> withdrawCall = apiService.createWithdraw(Constant.getHeader(), etAmount.getText().toString().trim(), String.valueOf(chosenBankValue), etBankHolder.getText().toString().trim(), etBankNumber.getText().toString().trim(), getIntent().getExtras().getString("value"), secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());
                    withdrawCall.enqueue(new Callback<TokenValidEntity>() {
                        @Override
                        public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                            // pd may already be gone or dismissed, so it is closed only if it
                            // still exists and is showing.
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            if (response.isSuccessful()) {
                                TokenValidEntity withdrawResult = response.body();
                                AlertDialog.Builder builder = new AlertDialog.Builder(WithdrawActivity.this)
                                        .setTitle(null)
                                        .setMessage(withdrawResult.getMessage())
                                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                // The screen closes only after the user taps OK on
                                                // the server's message.
                                                WithdrawActivity.this.finish();
                                            }
                                        });
                                builder.show();
                            } else {
                                try {
                                    // On a non-2xx response the error body is read as JSON and its
                                    // "message" field is shown; a body that cannot be read or
                                    // parsed is logged and the server error alert appears.
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    ToastHelper.showErrorMessageAlert(WithdrawActivity.this, jsonObject.optString("message")).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastHelper.showErrorMessageAlert(WithdrawActivity.this, getResources().getString(R.string.server_error_message)).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastHelper.showErrorMessageAlert(WithdrawActivity.this, getResources().getString(R.string.server_error_message)).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            ToastHelper.showErrorMessageAlert(WithdrawActivity.this, getResources().getString(R.string.server_error_message)).show();
                        }
                    });
                }
            }
        });
    }

    private void loadInfo() {
        // This dialog and the submit dialog share the pd field; a later assignment replaces the
        // reference.
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading));
        pd.show();
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<InfoEntity> infoCall = apiService.userInfoWithWithdraw(Constant.getHeader(), true, secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        infoCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    final InfoEntity infoEntity = response.body();
                    // Adds one row per bank in server order, so the loop index is both the row
                    // position and the index in bankRbList.
                    for(int i = 0; i < infoEntity.getMalaysiabank().size(); i++) {
                        // The index is copied into a final local so the click listener keeps its
                        // own row's position.
                        final int position = i;
                        final CommonBankEntity commonBankEntity = infoEntity.getMalaysiabank().get(i);
                        // Each row is inflated separately and not inside a RadioGroup, so single
                        // selection is kept by hand in the click listener below.
                        View bankView = layoutInflater.inflate(R.layout.view_common_bank_item, null);
                        final View lineView = bankView.findViewById(R.id.line_view);
                        ImageView bankLogo = (ImageView) bankView.findViewById(R.id.iv_bank_logo);
                        TextView bankName = (TextView) bankView.findViewById(R.id.tv_name);
                        final AppCompatRadioButton rb = (AppCompatRadioButton) bankView.findViewById(R.id.rb_bank);
                        Picasso.with(WithdrawActivity.this).load(commonBankEntity.getMobile_image()).into(bankLogo);
                        bankName.setText(commonBankEntity.getTitle());
                        bankRbList.add(rb);
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Unchecks the previously chosen row, checks the tapped one, then
                                // records its position and bank value for the submit check.
                                if (bankRbList.get(lastChosenBankRadioPosition) != null) {
                                    bankRbList.get(lastChosenBankRadioPosition).setChecked(false);
                                }
                                ((RadioButton) view).setChecked(true);
                                lastChosenBankRadioPosition = position;
                                chosenBankValue = commonBankEntity.getValue();
                            }
                        });
                        // Preselect the bank used for the previous withdrawal
                        if (infoEntity.getLast_withdraw_account() != null && Integer.valueOf(infoEntity.getLast_withdraw_account().getBank()) == commonBankEntity.getValue()) {
                            // The last-withdrawal bank arrives as a string and is parsed to
                            // compare with the bank value; for example "5" matches the bank whose
                            // value is 5, and that row starts checked.
                            rb.setChecked(true);
                            lastChosenBankRadioPosition = position;
                            chosenBankValue = commonBankEntity.getValue();
                        }
                        // Hides the separator on the final row only; with 3 banks, i = 2 gives 3
                        // == 2 + 1.
                        if (infoEntity.getMalaysiabank().size() == i + 1) {
                            lineView.setVisibility(View.GONE);
                        }
                        layoutBanks.addView(bankView);
                    }
                    // Holder and account number are filled only when a previous withdrawal exists;
                    // otherwise the fields stay empty for the user.
                    if (infoEntity.getLast_withdraw_account() != null) {
                        etBankHolder.setText(infoEntity.getLast_withdraw_account().getHolder());
                        etBankNumber.setText(infoEntity.getLast_withdraw_account().getAccount());
                    }
                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastHelper.showErrorMessageAlert(WithdrawActivity.this, getResources().getString(R.string.server_error_message)).show();
            }
        });
    }
}
