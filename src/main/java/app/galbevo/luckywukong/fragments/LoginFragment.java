/*
 * Runs the sign-in screen: it inflates the login form, binds its views, and wires a language
 * spinner, the password field's Enter key and three buttons to the app's HTTP API through
 * Retrofit. On creation it fires an info request whose reply supplies the FAQ title and link for
 * the current language. The info, login, registration and password-reset requests each show a
 * progress dialog kept in one shared field, and each passes the "millis" and "secret" values from
 * Sha1Helper. A 403 reply clears preferences and restarts at BeforeLoginActivity; any other error
 * reply shows the server's message. A successful login stores the returned credentials, registers
 * the Firebase token, then opens AfterLoginActivity.
 */
package app.galbevo.luckywukong.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.AfterLoginActivity;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.activities.ContactActivity;
import app.galbevo.luckywukong.activities.MainActivity;
import app.galbevo.luckywukong.activities.SpecialPageActivity;
import app.galbevo.luckywukong.adapters.LanguageAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.FAQEntity;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.entities.LoginEntity;
import app.galbevo.luckywukong.entities.RegisterEntity;
import app.galbevo.luckywukong.entities.TokenValidEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.TextHelper;
import app.galbevo.luckywukong.helpers.ToastHelper;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host must be a BeforeLoginActivity: the login flow casts the context to it to read its info
 * entity and to finish it, and every other path casts it to AppCompatActivity.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and released by unbind in
     * onDestroyView, so they are usable only between those two calls.
     */
    @BindView(R.id.et_phone_number) EditText etPhoneNumber;
    @BindView(R.id.et_password) EditText etPassword;
    @BindView(R.id.btn_login) Button btnLogin;
    @BindView(R.id.btn_new_registration) TextView btnRegister;
    @BindView(R.id.btn_forgot_password) TextView btnForgotPassword;
    @BindView(R.id.spinner_language) AppCompatSpinner spinner;
    private LanguageAdapter languageAdapter;
    /**
     * One dialog field is shared by every request: each request replaces it, and each callback
     * dismisses whichever dialog the field holds when the callback runs.
     */
    private ProgressDialog pd;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so it is already
     * non-null when the views and adapter are built.
     */
    private Context context;
    /**
     * Built in onCreateView before infoMethod runs; every request method reads it, so none of them
     * may run before onCreateView.
     */
    private ApiInterface apiService;
    /**
     * Filled by infoMethod's success callback for the current language and handed to the FAQ page
     * by faqMethod; both stay null until that reply arrives.
     */
    private String faqTitle, faqUrl;
    /**
     * True until the spinner reports its first selection. That first report comes from setting up
     * the adapter, not from the user, so it must not trigger a language switch.
     */
    private boolean isFirstTimeSetting = true;
    // Kept from the binding so onDestroyView can release the destroyed view's fields.
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_login_signup, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        languageAdapter = new LanguageAdapter(context);
        spinner.setAdapter(languageAdapter);
        // The spinner is preset from the default locale: "en" goes to position 0, "ms" to 1 and
        // "zh" to 2. For example, a zh_CN default gives getLanguage() "zh" and position 2. Any
        // other language leaves the spinner at its initial position.
        Locale currentLocale = Locale.getDefault();
        if(currentLocale.getLanguage().equals("en")) {
            spinner.setSelection(0);
        } else if(currentLocale.getLanguage().equals("ms")) {
            spinner.setSelection(1);
        } else if(currentLocale.getLanguage().equals("zh")) {
            spinner.setSelection(2);
        }

        // A later selection applies the chosen language to the whole process and then rebuilds the
        // app from MainActivity so every screen reloads its strings.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                switch(position) {
                    case 0:
                        // Swallows the first callback, which arrives even when the preset position
                        // already matches the locale, so opening the screen does not restart the
                        // app.
                        if(isFirstTimeSetting) {
                            isFirstTimeSetting = false;
                        } else {
                            // Sets the locale in two places: the JVM default, which LanguageHelper
                            // and the preset logic may read, and the resource configuration, which
                            // controls which strings are loaded.
                            Locale engLocale = new Locale("en");
                            Locale.setDefault(engLocale);
                            Configuration engConfig = new Configuration();
                            engConfig.locale = engLocale;
                            context.getResources().updateConfiguration(engConfig, null);
                            // Saves the language code ("en" here) through PreferenceHelper, which
                            // is initialised further down. That order works because this branch
                            // runs only on a later selection, after onCreateView has returned.
                            PreferenceHelper.setPref("key00000003", engLocale.getLanguage());
                            Intent i = new Intent(context, MainActivity.class);
                            // CLEAR_TASK together with NEW_TASK drops every activity in the
                            // current task, so MainActivity starts alone and no screen keeps
                            // strings from the old language.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ((AppCompatActivity)context).finish();
                            startActivity(i);
                        }
                        break;
                    case 1:
                        if(isFirstTimeSetting) {
                            isFirstTimeSetting = false;
                        } else {
                            // Same switch as case 0, using the "ms" locale.
                            Locale malayLocale = new Locale("ms");
                            Locale.setDefault(malayLocale);
                            Configuration malayConfig = new Configuration();
                            malayConfig.locale = malayLocale;
                            context.getResources().updateConfiguration(malayConfig, null);
                            PreferenceHelper.setPref("key00000003", malayLocale.getLanguage());
                            Intent i = new Intent(context, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ((AppCompatActivity)context).finish();
                            startActivity(i);
                        }
                        break;
                    case 2:
                        if(isFirstTimeSetting) {
                            isFirstTimeSetting = false;
                        } else {
                            // Same switch as case 0, using the "zh" locale.
                            Locale chineseLocale = new Locale("zh");
                            Locale.setDefault(chineseLocale);
                            Configuration chineseConfig = new Configuration();
                            chineseConfig.locale = chineseLocale;
                            context.getResources().updateConfiguration(chineseConfig, null);
                            PreferenceHelper.setPref("key00000003", chineseLocale.getLanguage());
                            Intent i = new Intent(context, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ((AppCompatActivity)context).finish();
                            startActivity(i);
                        }
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        PreferenceHelper.init(context);

        // Must run before infoMethod, which sends its request through this service straight away.
        apiService = ApiClient.getClient().create(ApiInterface.class);
        infoMethod();

        // Lets the keyboard's action key or a hardware Enter submit the form without tapping the
        // login button.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // A null event means the soft keyboard's action button was pressed. A non-null
                // event comes from a hardware key.
                if(keyEvent != null) {
                    if(!keyEvent.isShiftPressed()) {
                        // A hardware Enter comes here as a key-down and again as a key-up; only
                        // the key-down logs in.
                        if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            loginMethod();
                        }
                    } else {
                        // Returning false leaves Shift+Enter unconsumed, so the text field handles
                        // it as it normally would.
                        return false;
                    }
                } else {
                    loginMethod();
                }

                // Returning true consumes the action, so the default IME behaviour, such as moving
                // focus or closing the keyboard, does not also run.
                return true;
            }
        });
        // All three clicks go to this fragment's onClick, which dispatches on the view id.
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnForgotPassword.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                loginMethod();
                break;
            case R.id.btn_new_registration:
                registerMethod();
                break;
            case R.id.btn_forgot_password:
                forgotPasswordMethod();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references once the view is destroyed; they are bound again in the
        // next onCreateView.
        unbinder.unbind();
        // A recreated view's spinner reports its initial selection again, which must be ignored
        // as the first one was.
        isFirstTimeSetting = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Fetches server info for the current language and keeps only the FAQ entry that matches that
     * language. A progress dialog stays up until the reply or a network failure.
     */
    private void infoMethod() {

        pd = new ProgressDialog(context);
        pd.setMessage(getResources().getString(R.string.loading));
        pd.show();

        // Each call to getSecret supplies its own "millis" and "secret" pair, read just before the
        // request is built.
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<InfoEntity> infoCall = apiService.userInfo(Constant.getHeader(), secretMap.get("millis"), secretMap.get("secret"),
                Constant.getAgent(), LanguageHelper.getCurrentLanguage());

        infoCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {

                if(pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if(response.isSuccessful()) {

                    InfoEntity infoEntity = response.body();

                    // The language is read again at reply time, not when the request was sent. For
                    // example, "fr" matches none of the branches and falls through to the English
                    // entry.
                    FAQEntity faqEntity = infoEntity.getFaq();
                    if(LanguageHelper.getCurrentLanguage().equals("en")) {
                        faqTitle = faqEntity.getEn().getTitle();
                        faqUrl = faqEntity.getEn().getUrl();
                    } else if(LanguageHelper.getCurrentLanguage().equals("ms")) {
                        faqTitle = faqEntity.getMs().getTitle();
                        faqUrl = faqEntity.getMs().getUrl();
                    } else if(LanguageHelper.getCurrentLanguage().equals("zh")) {
                        faqTitle = faqEntity.getZh().getTitle();
                        faqUrl = faqEntity.getZh().getUrl();
                    } else {
                        faqTitle = faqEntity.getEn().getTitle();
                        faqUrl = faqEntity.getEn().getUrl();
                    }

                    // The marquee is set by BeforeLoginActivity's own info call.

                } else {

                    if(pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // The WindowManager.BadTokenException catch covers showing a dialog after the
                    // host activity's window is gone, for example when the reply arrives after the
                    // user has left the screen.
                    try {
                        // A 403 is handled as an expired session. The dialog cannot be cancelled,
                        // so its only exit is the OK button.
                        if(response.code()==403) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeBlack)
                                    .setMessage(context.getResources().getString(R.string.session_error))
                                    .setCancelable(false)
                                    .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            // Clears every stored preference, including the saved
                                            // language, then replaces the host with
                                            // BeforeLoginActivity.
                                            PreferenceHelper.clearAll();
                                            ((AppCompatActivity)context).finish();
                                            Intent intent = new Intent(context, BeforeLoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                            builder.show();
                        } else {
                            // Other error bodies are parsed as JSON and their "message" field is
                            // shown. optString returns an empty string if the field is missing,
                            // and an unreadable or non-JSON body is only printed.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (WindowManager.BadTokenException e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {

                if(pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // Network or conversion failures get one generic message instead of the server's
                // text.
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }

    /**
     * Checks the form, then logs in. On success the progress dialog stays up through a second
     * request that registers the Firebase token, and navigation happens only after that second
     * request finishes.
     */
    private void loginMethod() {

        // Fields are checked in order, phone number first, so only one message is shown even when
        // both are blank.
        if(TextHelper.isTextEmpty(etPhoneNumber.getText().toString())) {
            ToastHelper.showShort(context, context.getResources().getString(R.string.phone_number_empty));
        } else if(TextHelper.isTextEmpty(etPassword.getText().toString())) {
            ToastHelper.showShort(context, context.getResources().getString(R.string.password_empty));
        } else {

            pd = new ProgressDialog(context);
            pd.setMessage(context.getResources().getString(R.string.loading));
            pd.show();

            Map<String, String> secretMap = Sha1Helper.getSecret();
            // Both values are trimmed before sending, so leading or trailing spaces typed by the
            // user are not part of the credentials.
            Call<LoginEntity> loginCall = apiService.userLogin(Constant.getHeader(), etPhoneNumber.getText().toString().trim(),
                    etPassword.getText().toString().trim(), secretMap.get("millis"), secretMap.get("secret"),
                    Constant.getAgent(), LanguageHelper.getCurrentLanguage());
            loginCall.enqueue(new Callback<LoginEntity>() {
                @Override
                public void onResponse(Call<LoginEntity> call, Response<LoginEntity> response) {

                    if(response.isSuccessful()) {

                        LoginEntity loginEntity = response.body();
                        // Stores the token, account and password returned by the server, not the
                        // typed values, under PreferenceHelper keys that are read elsewhere.
                        PreferenceHelper.setPref("skfas8dkkaksd", loginEntity.getToken());
                        PreferenceHelper.setPref("key00000001", loginEntity.getAccount());
                        PreferenceHelper.setPref("key00000002", loginEntity.getPassword());

                        // The Firebase token is sent with a fresh "millis" and "secret" pair taken
                        // from a new getSecret call.
                        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                        Map<String, String> secretMap = Sha1Helper.getSecret();
                        Call<TokenValidEntity> fcmTokenRegister = apiService.registerFCMToken(Constant.getHeader(),
                                refreshedToken, secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(),
                                LanguageHelper.getCurrentLanguage());
                        // Both outcomes do the same thing. Success and failure of the token
                        // registration both dismiss the dialog and open AfterLoginActivity, and
                        // the response status is not checked, so the user still gets in if
                        // registration fails.
                        fcmTokenRegister.enqueue(new Callback<TokenValidEntity>() {
                            @Override
                            public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                                if(pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                Intent i = new Intent(context, AfterLoginActivity.class);
                                // Forwards the info entity held by the host activity. This cast is
                                // why the fragment must live in a BeforeLoginActivity.
                                i.putExtra("infoEntity", ((BeforeLoginActivity)context).getInfoEntity());
                                context.startActivity(i);
                                ((BeforeLoginActivity)context).finish();
                            }

                            @Override
                            public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                                if(pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                Intent i = new Intent(context, AfterLoginActivity.class);
                                i.putExtra("infoEntity", ((BeforeLoginActivity)context).getInfoEntity());
                                context.startActivity(i);
                                ((BeforeLoginActivity)context).finish();
                            }
                        });

                    } else {

                        // Failed logins dismiss the dialog here. The success path leaves it
                        // showing for the token request.
                        if(pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        try {
                            // Same error routing as infoMethod: a 403 ends the session, and other
                            // errors show the server's "message". Here only IOException and
                            // JSONException are caught.
                            if(response.code()==403) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeBlack)
                                        .setMessage(context.getResources().getString(R.string.session_error))
                                        .setCancelable(false)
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
                            } else {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginEntity> call, Throwable t) {

                    // A network failure keeps the typed values so the user can try again.
                    if(pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                    ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                }
            });
        }
    }

    /**
     * Opens a dialog that asks for a phone number and sends a registration request. The dialog
     * closes after a success reply or a network failure, and stays open after an error reply so
     * the number can be corrected.
     */
    private void registerMethod() {

        final Dialog dialog = new Dialog(context);

        // No title bar and a transparent window background, so only the layout's own drawing is
        // visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_register);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // This local shadows the login form's field, so the OK handler reads the dialog's own
        // phone box.
        final EditText etPhoneNumber = (EditText) dialog.findViewById(R.id.et_phone_number);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A blank number shows a message and sends nothing; the dialog stays open.
                if(TextHelper.isTextEmpty(etPhoneNumber.getText().toString())) {
                    ToastHelper.showShort(context, context.getResources().getString(R.string.phone_number_empty));
                } else {

                    pd = new ProgressDialog(context);
                    pd.setMessage(context.getResources().getString(R.string.loading));
                    pd.show();

                    Map<String, String> secretMap = Sha1Helper.getSecret();
                    // Unlike the other requests, registration also sends the company and the value
                    // Constant.getSource derives from the context.
                    Call<RegisterEntity> registerCall = apiService.userRegister(Constant.getHeader(),
                            etPhoneNumber.getText().toString().trim(), secretMap.get("millis"),
                            secretMap.get("secret"), Constant.getCompany(), Constant.getAgent(), LanguageHelper.getCurrentLanguage(),
                            Constant.getSource(context));

                    registerCall.enqueue(new Callback<RegisterEntity>() {
                        @Override
                        public void onResponse(Call<RegisterEntity> call, Response<RegisterEntity> response) {

                            if(pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }

                            // The server's message is shown even on success, using the same alert
                            // helper as errors, and then the dialog closes.
                            if(response.isSuccessful()) {
                                RegisterEntity registerEntity = response.body();
                                ToastHelper.showErrorMessageAlert(context, registerEntity.getMessage()).show();
                                dialog.dismiss();
                            } else {

                                // Error replies leave the dialog open. A 403 still goes through
                                // the forced restart.
                                try {
                                    if(response.code()==403) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeBlack)
                                                .setMessage(context.getResources().getString(R.string.session_error))
                                                .setCancelable(false)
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
                                    } else {
                                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                        ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<RegisterEntity> call, Throwable t) {

                            if(pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }

                            ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                            // A network failure closes the dialog along with showing the error.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same dialog pattern as registerMethod, but for a password reset. The dialog closes only
     * through Cancel, so it stays open after success, error and network failure alike.
     */
    private void forgotPasswordMethod() {

        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forget_password);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText etPhoneNumber = (EditText) dialog.findViewById(R.id.et_phone_number);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(TextHelper.isTextEmpty(etPhoneNumber.getText().toString())) {
                    ToastHelper.showShort(context, context.getResources().getString(R.string.phone_number_empty));
                } else {

                    pd = new ProgressDialog(context);
                    pd.setMessage(context.getResources().getString(R.string.loading));
                    pd.show();

                    Map<String, String> secretMap = Sha1Helper.getSecret();
                    // Reuses RegisterEntity for the reply, whose only field read here is the
                    // message.
                    Call<RegisterEntity> forgetCall = apiService.userForgetPassword(Constant.getHeader(),
                            etPhoneNumber.getText().toString().trim(), secretMap.get("millis"), secretMap.get("secret"),
                            Constant.getAgent(), LanguageHelper.getCurrentLanguage());

                    forgetCall.enqueue(new Callback<RegisterEntity>() {
                        @Override
                        public void onResponse(Call<RegisterEntity> call, Response<RegisterEntity> response) {

                            if(pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }

                            // Shows the server's message but leaves the dialog open; the user
                            // closes it with Cancel.
                            if(response.isSuccessful()) {
                                RegisterEntity registerEntity = response.body();
                                ToastHelper.showErrorMessageAlert(context, registerEntity.getMessage()).show();
                            } else {

                                try {
                                    if(response.code()==403) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeBlack)
                                                .setMessage(context.getResources().getString(R.string.session_error))
                                                .setCancelable(false)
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
                                    } else {
                                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                        ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<RegisterEntity> call, Throwable t) {

                            if(pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }

                            // Unlike registerMethod, a network failure here leaves the dialog
                            // open.
                            ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                        }
                    });
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the contact screen within the current task.
     */
    private void contactUsMethod() {
        Intent i = new Intent(context, ContactActivity.class);
        startActivity(i);
    }

    /**
     * Passes the FAQ title and link from infoMethod as the "name" and "url" extras. Both are null
     * if the info reply has not arrived or has failed.
     */
    private void faqMethod() {
        Intent i = new Intent(context, SpecialPageActivity.class);
        i.putExtra("name", faqTitle);
        i.putExtra("url", faqUrl);
        context.startActivity(i);
    }
}
