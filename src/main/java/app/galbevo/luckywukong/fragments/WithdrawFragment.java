/*
 * Shows a withdrawal form that is pre-filled from the server and then submits a withdrawal
 * request. onAttach stores the Context first, and onCreateView then inflates and binds the layout,
 * builds the API service and calls loadInfo. The async reply from loadInfo fills the bank name,
 * logo, holder and account number, and sets chosenBankValue. A click on the button checks the
 * amount, then sends it with chosenBankValue, the holder, the account number and the "value"
 * argument. Both requests share the progress dialog field pd and the same error handling: a 403
 * logs the user out, other error bodies show their JSON "message", and failures show a generic
 * server error.
 */
package app.galbevo.luckywukong.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.adapters.BankSpinnerAdapter;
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

public class WithdrawFragment extends Fragment {

    @BindView(R.id.et_amount)
    TextView etAmount;

    @BindView(R.id.et_bank)
    TextView etBank;

    @BindView(R.id.imageviewbanklogo)
    ImageView bankLogo;

    @BindView(R.id.et_bank_holder)
    TextView etBankHolder;

    @BindView(R.id.et_bank_number)
    TextView etBankNumber;

    @BindView(R.id.btn_withdraw)
    Button btnWithdraw;

    private Context context;
    private View rootView;
    private ApiInterface apiService;
    private LayoutInflater layoutInflater;
    private BankSpinnerAdapter adapter;
    /**
     * Bank code sent with the withdrawal. It stays 0 unless loadInfo finds the saved bank in the
     * list, so a user without a matching saved bank submits "0".
     */
    private int chosenBankValue = 0;
    private int lastChosenBankRadioPosition = 0;

    /**
     * Progress dialog shared by both requests. Each request replaces it, and each callback
     * dismisses whichever dialog the field holds at that moment.
     */
    private Dialog pd;

    private List<AppCompatRadioButton> bankRbList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_withdraw, container, false);

        ButterKnife.bind(this, rootView);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // Uses the context stored by onAttach, which the fragment lifecycle runs before
        // onCreateView.
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        bankRbList = new ArrayList<>();

        // Runs only after ButterKnife.bind, because its reply writes into the bound views.
        loadInfo();

        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty amount is refused first, so Double.valueOf below sees digits (any
                // number of them: the field takes digits only).
                if(TextHelper.isTextEmpty(etAmount.getText().toString().trim())){
                    ToastHelper.showShort(context, getResources().getString(R.string.withdraw_amount_empty));
                    return;
                }
                // The minimum is 30, compared as a double: "29.5" is refused and "30" passes.
                if(Double.valueOf(etAmount.getText().toString().trim()) < 30){
                    ToastHelper.showShort(context, getResources().getString(R.string.withdraw_amount_less_than_30));
                    return;
                }

                pd = ToastHelper.showProgressDialog(context);
                pd.show();

                Map<String, String> secretMap = Sha1Helper.getSecret();
                // The fields are read again at send time, so any edits made after loadInfo's
                // pre-fill are what get submitted. The fragment must be created with arguments
                // holding a "value" string, because getArguments() is dereferenced here.
                Call<TokenValidEntity> withdrawCall = apiService.createWithdraw(Constant.getHeader(),
                        etAmount.getText().toString().trim(),
                        String.valueOf(chosenBankValue),
                        etBankHolder.getText().toString().trim(),
                        etBankNumber.getText().toString().trim(), getArguments().getString("value"), secretMap.get("millis"), secretMap.get("secret"),
                        Constant.getAgent(),
                        LanguageHelper.getCurrentLanguage());
                withdrawCall.enqueue(new Callback<TokenValidEntity>() {
                    @Override
                    public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                        // Dismissed before branching, so the dialog closes whatever the response
                        // is.
                        if (pd != null && pd.isShowing()) pd.dismiss();
                        if(response.isSuccessful()){
                            final TokenValidEntity withdrawResult = response.body();
                            // On success, the server's message is shown in a plain OK dialog and
                            // the form keeps its contents.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                                    .setTitle(null).setMessage(withdrawResult.getMessage())
                                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                            builder.show();
                        }else{
                            try {
                                // Session expired: clear stored data and return to the login screen
                                if(response.code() == 403){
                                    // Not cancellable, so the user can only leave through OK,
                                    // which logs out.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                                            .setMessage(context.getResources().getString(R.string.session_error)).setCancelable(false)
                                            .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();

                                                    // Stored preferences are cleared before leaving. The
                                                    // cast requires the host to be an AppCompatActivity,
                                                    // which is finished and replaced by the login
                                                    // screen.
                                                    PreferenceHelper.clearAll();
                                                    ((AppCompatActivity)context).finish();
                                                    Intent intent = new Intent(context, BeforeLoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder.show();
                                }else{
                                    // The error body is read as a string and parsed as JSON. If
                                    // the "message" key is missing, optString yields an empty
                                    // string, so an empty alert is shown.
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
                                }
                            } catch (IOException e) {
                                // Unreadable or non-JSON error bodies are logged, and the user
                                // sees the server error.
                                e.printStackTrace();
                                ToastHelper.showErrorMessageAlert(context, getResources().getString(R.string.server_error_message)).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastHelper.showErrorMessageAlert(context, getResources().getString(R.string.server_error_message)).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                        if (pd != null && pd.isShowing()) pd.dismiss();
                        ToastHelper.showErrorMessageAlert(context, getResources().getString(R.string.server_error_message)).show();
                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the async callbacks, which use it to build dialogs, load resources and start
        // the login activity.
        this.context = context;
    }

    /**
     * Shows the progress dialog and requests the user's info; only a successful reply pre-fills
     * the form.
     */
    private void loadInfo(){
        pd = ToastHelper.showProgressDialog(context);
        pd.show();

        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<InfoEntity> infoCall = apiService.userInfoWithWithdraw(Constant.getHeader(), true, secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        infoCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                if (pd != null && pd.isShowing()) pd.dismiss();
                if(response.isSuccessful()){
                    final InfoEntity infoEntity = response.body();

                    // Preselect the user's saved withdrawal bank
                    for(int i = 0; i < infoEntity.getMalaysiabank().size(); i++){
                        CommonBankEntity commonBankEntity = infoEntity.getMalaysiabank().get(i);
                        // A match needs a saved account number and a saved bank code that parses
                        // as an integer. Every list entry whose value equals that code sets the
                        // name, logo and chosenBankValue, so if there are duplicates the last
                        // match wins. For example, a saved bank "5" selects the entry whose
                        // getValue() is 5.
                        if(infoEntity.getBwithdawalAcc() != null && Integer.valueOf(infoEntity.getBwithdawalBank()) == (commonBankEntity.getValue())) {
                            Log.d("testing", infoEntity.getBwithdawalName() + " " + infoEntity.getBwithdawalAcc() + " " + infoEntity.getBwithdawalBank() + " comm " + commonBankEntity.getValue());
                            etBank.setText(infoEntity.getMalaysiabank().get(i).getTitle());
                            // Picasso loads the bank's mobile image into the logo asynchronously.
                            Picasso.with(context).load(commonBankEntity.getMobile_image()).into(bankLogo);
                            chosenBankValue = commonBankEntity.getValue();
                        }
                    }
                    // The holder name and account number are filled even when no bank matched.
                    etBankHolder.setText(infoEntity.getBwithdawalName());
                    etBankNumber.setText(infoEntity.getBwithdawalAcc());
                }else{
                    try {
                        // Session expired: clear stored data and return to the login screen
                        if(response.code() == 403){
                            // Same logout flow as the withdraw request: a non-cancellable dialog
                            // whose OK clears preferences and opens the login screen.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                                    .setMessage(context.getResources().getString(R.string.session_error)).setCancelable(false)
                                    .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();

                                            PreferenceHelper.clearAll();
                                            ((AppCompatActivity)context).finish();
                                            Intent intent = new Intent(context, BeforeLoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                            builder.show();
                        }else{
                            // Same JSON "message" handling as the withdraw error path.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                // Retrofit calls this on network errors or when the reply cannot be converted, so
                // the form is left without the pre-fill.
                if (pd != null && pd.isShowing()) pd.dismiss();
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }
}
