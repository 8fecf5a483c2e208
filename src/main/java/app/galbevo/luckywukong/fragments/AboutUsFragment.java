/*
 * Screen with a language picker and links to FAQ, contact, about-us, terms and responsible-gaming
 * pages. onAttach stores the host context, which view setup, the spinner listener, onClick and the
 * network callbacks all depend on. The spinner starts at the current default locale. Choosing
 * another language afterwards applies that locale, saves it under a preference key and restarts
 * MainActivity in a fresh task. FAQ is the only link that goes through the server: infoMethod
 * requests user info and then opens the FAQ page for the current language, or reports a session or
 * server error.
 */
package app.galbevo.luckywukong.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.activities.ContactActivity;
import app.galbevo.luckywukong.activities.MainActivity;
import app.galbevo.luckywukong.activities.MultiscreenActivity;
import app.galbevo.luckywukong.activities.SpecialPageActivity;
import app.galbevo.luckywukong.adapters.LanguageAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.FAQEntity;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutUsFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateView, so these are null until the view has been
     * created.
     */
    @BindView(R.id.spinner_language)
    AppCompatSpinner spinner;
    @BindView(R.id.btn_faq)
    TextView btnFaq;
    @BindView(R.id.btn_contact_us)
    TextView btnContactUs;
    @BindView(R.id.btn_about_us)
    TextView btnAboutUs;
    @BindView(R.id.btn_terms)
    TextView btnTerms;
    @BindView(R.id.btn_social)
    TextView btnSocial;

    private LanguageAdapter languageAdapter;
    /**
     * Makes the listener ignore the first onItemSelected call, which Spinner delivers for its
     * initial selection once laid out. Without it, merely opening the screen would switch the
     * language and restart the app.
     */
    private boolean isFirstTimeSetting = true;
    private View rootView;
    /**
     * Host context captured in onAttach. It is used for resources, dialogs and starting
     * activities, and cast to AppCompatActivity wherever the host must be finished.
     */
    private Context context;
    private ApiInterface apiService;
    /**
     * Progress dialog for the FAQ request; every callback path dismisses it if it is still
     * showing.
     */
    private Dialog pd;
    /**
     * Title and URL of the FAQ page in the current language, filled from the server response just
     * before the page is opened.
     */
    private String faqTitle, faqUrl;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
        ButterKnife.bind(this, rootView);
        // Retrofit service that infoMethod uses; a new one is created each time the view is
        // inflated.
        apiService = ApiClient.getClient().create(ApiInterface.class);

        // Reads the context field, so onAttach must already have run; the Fragment lifecycle
        // attaches before it creates the view.
        languageAdapter = new LanguageAdapter(this.context);
        spinner.setAdapter(languageAdapter);
        // Maps the default locale's language onto the adapter order: 0 English, 1 Malay, 2
        // Chinese. Any other language leaves the spinner's current selection unchanged.
        Locale current = Locale.getDefault();
        if (current.getLanguage().equals("en")) {
            spinner.setSelection(0);
        } else if (current.getLanguage().equals("ms")) {
            spinner.setSelection(1);
        } else if (current.getLanguage().equals("zh")) {
            spinner.setSelection(2);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each position follows the same steps for its language: set the default Locale,
                // push it into the resources configuration, store the code under "key00000003",
                // then restart MainActivity. For example, choosing position 1 after startup stores
                // "ms". Positions outside 0 to 2 do nothing.
                switch (position) {
                    case 0:
                        if (isFirstTimeSetting) {
                            isFirstTimeSetting = false;
                        } else {
                            Locale engLocale = new Locale("en");
                            Locale.setDefault(engLocale);
                            Configuration engConfig = new Configuration();
                            engConfig.locale = engLocale;
                            context.getResources().updateConfiguration(engConfig, null);
                            PreferenceHelper.setPref("key00000003", engLocale.getLanguage());
                            Intent intent = new Intent(context, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK, together with finishing the host, rebuilds
                            // every screen with the new strings and leaves no old-language screen
                            // on the back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ((AppCompatActivity) context).finish();
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        if (isFirstTimeSetting) {
                            isFirstTimeSetting = false;
                        } else {
                            Locale malayLocale = new Locale("ms");
                            Locale.setDefault(malayLocale);
                            Configuration malayConfig = new Configuration();
                            malayConfig.locale = malayLocale;
                            context.getResources().updateConfiguration(malayConfig, null);
                            PreferenceHelper.setPref("key00000003", malayLocale.getLanguage());
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ((AppCompatActivity) context).finish();
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        if (isFirstTimeSetting) {
                            isFirstTimeSetting = false;
                        } else {
                            Locale chineseLocale = new Locale("zh");
                            Locale.setDefault(chineseLocale);
                            Configuration chineseConfig = new Configuration();
                            chineseConfig.locale = chineseLocale;
                            context.getResources().updateConfiguration(chineseConfig, null);
                            PreferenceHelper.setPref("key00000003", chineseLocale.getLanguage());
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ((AppCompatActivity) context).finish();
                            startActivity(intent);
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // All five buttons share onClick, which dispatches on the view id.
        btnFaq.setOnClickListener(this);
        btnContactUs.setOnClickListener(this);
        btnAboutUs.setOnClickListener(this);
        btnTerms.setOnClickListener(this);
        btnSocial.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // About us, terms and responsible gaming all open MultiscreenActivity, which takes its
        // content from the "mode" extra and a localized title. Contact opens its own activity,
        // while FAQ must first fetch its URL from the server.
        switch (view.getId()) {
            case R.id.btn_about_us:
                Intent aboutUsIntent = new Intent(context, MultiscreenActivity.class);
                aboutUsIntent.putExtra("mode", "aboutus");
                aboutUsIntent.putExtra("title", context.getResources().getString(R.string.about_us_2));
                context.startActivity(aboutUsIntent);
                break;
            case R.id.btn_faq:
                infoMethod();
                break;
            case R.id.btn_contact_us:
                Intent contactIntent = new Intent(context, ContactActivity.class);
                context.startActivity(contactIntent);

                break;
            case R.id.btn_terms:
                Intent termsIntent = new Intent(context, MultiscreenActivity.class);
                termsIntent.putExtra("mode", "terms");
                termsIntent.putExtra("title", context.getResources().getString(R.string.terms_and_condition));
                context.startActivity(termsIntent);
                break;
            case R.id.btn_social:
                Intent responsibleIntent = new Intent(context, MultiscreenActivity.class);
                responsibleIntent.putExtra("mode", "responsible");
                responsibleIntent.putExtra("title", context.getResources().getString(R.string.responsible_gaming));
                context.startActivity(responsibleIntent);
                break;
        }

    }

    /**
     * Opens the FAQ page for the current language in SpecialPageActivity, after fetching its link.
     * Sha1Helper.getSecret supplies a "millis" and "secret" pair, which is sent along with the
     * header, the agent and the language code. The call runs asynchronously through enqueue, and
     * the progress dialog shown first stays up until a callback arrives.
     */
    private void infoMethod() {
        pd = ToastHelper.showProgressDialog(context);
        pd.show();
        Map<String, String> secretMap = Sha1Helper.getSecret();
        final Call<InfoEntity> profileCall = apiService.userInfo(Constant.getHeader(), secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        profileCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                // The dialog is dismissed before any branching, so it never stays up once a
                // response arrives, whatever the status.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    InfoEntity infoEntity = response.body();
                    // Picks the FAQ translation that matches the current language and falls back
                    // to English for any other code; for example, "zh" reads faq.getZh().
                    FAQEntity faq = infoEntity.getFaq();
                    if (LanguageHelper.getCurrentLanguage().equals("en")) {
                        faqTitle = faq.getEn().getTitle();
                        faqUrl = faq.getEn().getUrl();
                    } else if (LanguageHelper.getCurrentLanguage().equals("ms")) {
                        faqTitle = faq.getMs().getTitle();
                        faqUrl = faq.getMs().getUrl();
                    } else if (LanguageHelper.getCurrentLanguage().equals("zh")) {
                        faqTitle = faq.getZh().getTitle();
                        faqUrl = faq.getZh().getUrl();
                    } else {
                        faqTitle = faq.getEn().getTitle();
                        faqUrl = faq.getEn().getUrl();
                    }

                    Intent i = new Intent(context, SpecialPageActivity.class);
                    i.putExtra("name", faqTitle);
                    i.putExtra("url", faqUrl);
                    context.startActivity(i);
                } else {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        // 403 is treated as an expired session. The dialog can't be cancelled, and
                        // its OK button clears all stored preferences, finishes the host and opens
                        // BeforeLoginActivity.
                        if (response.code() == 403) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context, R.style.DialogThemeBlack)
                                    .setMessage(context.getResources().getString(R.string.session_error))
                                    .setCancelable(false)
                                    .setPositiveButton(context.getResources().getString(R.string.ok),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    PreferenceHelper.clearAll();
                                                    ((AppCompatActivity) context).finish();
                                                    Intent intent = new Intent(context, BeforeLoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                            builder1.show();
                        } else {
                            // Other error codes are expected to carry a JSON body with a "message"
                            // field; a body that can't be read or parsed gets the generic server
                            // error.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // optString yields an empty string rather than throwing when the JSON
                            // has no "message" field.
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
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }
}
