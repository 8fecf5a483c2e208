/*
 * Shows the signed-in account and lets the user change the password or log out. onCreateView binds
 * the views, builds the Retrofit service and starts the game-account request, and the two buttons
 * call changePassword and logout. Both requests carry the header, the agent, the current language
 * and a fresh millis/secret pair from Sha1Helper. They run asynchronously, and their callbacks
 * fill the list or show dialogs through the Context kept from onAttach. HTTP errors go through
 * showError, whose 403 branch ends in logout: all preferences are wiped and the host activity
 * gives way to BeforeLoginActivity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.adapters.DialogGamesAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.GameAccountEntity;
import app.galbevo.luckywukong.entities.PasswordEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.TextHelper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile tab: the account name stored at login, the game accounts from my_game_accounts listed
 * with DialogGamesAdapter, a password change through my_profile, and log out.
 */
public class ProfileFragment extends Fragment {

    /**
     * These are package-private, not private, because ProfileFragment_ViewBinding in the same
     * package assigns all six views when ButterKnife.bind runs in onCreateView; they are null
     * before that and again after unbind.
     */
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.lv_game_accounts)
    ListView lvGameAccounts;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.btn_change_password)
    Button btnChangePassword;
    @BindView(R.id.btn_logout)
    Button btnLogout;

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so the adapter,
     * toasts and dialogs get a non-null Context; it is the host activity, which logout casts to
     * AppCompatActivity.
     */
    private Context context;
    private View rootView;
    private ApiInterface apiService;
    private DialogGamesAdapter adapter;
    /**
     * Progress dialog of the latest password request; each tap replaces it, and both callbacks
     * dismiss it only if it is still showing.
     */
    private Dialog pd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Must come before any use of the bound fields below, which are all null until it runs.
        ButterKnife.bind(this, rootView);
        apiService = ApiClient.getClient().create(ApiInterface.class);

        // No endpoint returns a profile; the account name is the one saved at login.
        tvAccountName.setText(PreferenceHelper.getStringPref("key00000001"));

        adapter = new DialogGamesAdapter(context);
        lvGameAccounts.setAdapter(adapter);
        // The request is only queued here, so the list starts empty and fills when the response
        // arrives.
        loadGameAccounts();

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * A successful body replaces the adapter's data, an HTTP error goes to showError, and a
     * network failure or unreadable body shows the generic server error alert.
     */
    private void loadGameAccounts() {
        // A new millis/secret pair is taken for each request, and both values are sent with it.
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<GameAccountEntity> gameAccountsCall = apiService.getGameAccounts(Constant.getHeader(), secretMap.get("millis"),
                secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        gameAccountsCall.enqueue(new Callback<GameAccountEntity>() {
            @Override
            public void onResponse(Call<GameAccountEntity> call, Response<GameAccountEntity> response) {
                if (response.isSuccessful()) {
                    adapter.updateData(response.body());
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<GameAccountEntity> call, Throwable t) {
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }

    private void changePassword() {
        String oldPassword = etOldPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        // Both values are trimmed before the check, so leading and trailing spaces are never sent
        // as part of a password.
        if (TextHelper.isTextEmpty(oldPassword) || TextHelper.isTextEmpty(newPassword)) {
            ToastHelper.showShort(context, context.getResources().getString(R.string.password_empty));
            return;
        }
        // The dialog cannot be cancelled, so it stays up until one of the callbacks below
        // dismisses it.
        pd = ToastHelper.showProgressDialog(context);
        pd.show();

        // The mode field picks the my_profile action.
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<PasswordEntity> passwordCall = apiService.changePassword(Constant.getHeader(), "password", oldPassword, newPassword,
                secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        passwordCall.enqueue(new Callback<PasswordEntity>() {
            @Override
            public void onResponse(Call<PasswordEntity> call, Response<PasswordEntity> response) {
                // Dismissed first in either outcome, so the loading dialog never outlives the
                // request.
                if (pd != null && pd.isShowing()) pd.dismiss();
                if (response.isSuccessful()) {
                    // The fields are cleared only on success; after an error the typed passwords
                    // remain for another try.
                    etOldPassword.setText("");
                    etNewPassword.setText("");
                    // The alert has no title and shows the message field of the response body.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setTitle(null).setMessage(response.body().getMessage())
                            .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.show();
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<PasswordEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) pd.dismiss();
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }

    /**
     * 403 means the session expired and leads back to the login screen; other codes show the
     * message field of the JSON error body.
     */
    private void showError(Response<?> response) {
        // Both caught exceptions only print a stack trace, so an error body that cannot be read or
        // parsed as JSON shows the user nothing.
        try {
            // The 403 dialog cannot be cancelled, so its only way out is OK, which logs out.
            if (response.code() == 403) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setMessage(context.getResources().getString(R.string.session_error)).setCancelable(false)
                        .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                logout();
                            }
                        });
                builder.show();
            } else {
                // errorBody().string() consumes the body. optString gives "" when there is no
                // message field, so the alert can be empty.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Clears the stored session and returns to the logged-out home
    private void logout() {
        // Clearing first drops the stored session, including the name read from key00000001,
        // before the host finishes and the next screen starts from the same Context.
        PreferenceHelper.clearAll();
        ((AppCompatActivity) context).finish();
        Intent intent = new Intent(context, BeforeLoginActivity.class);
        startActivity(intent);
    }
}
