/*
 * Shows a language picker and five buttons leading to info pages, contact and FAQ. The host
 * context is captured in onAttach, which the fragment lifecycle runs before onCreateView.
 * onCreateView then binds the views, creates the Retrofit service and attaches the listeners.
 * Choosing a language, after the initial selection callback, changes the default locale and
 * resource configuration, saves the language code as a preference, and restarts MainActivity in a
 * fresh task. Three buttons open MultiscreenActivity with mode and title extras, and one opens
 * ContactActivity. The FAQ button instead calls userInfo and opens the returned localized FAQ
 * page, while a 403 reply sends the user back to BeforeLoginActivity.
 */
package com.garlevio.v2app.fragments;

import android.app.ProgressDialog;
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
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garlevio.v2app.R;
import com.garlevio.v2app.activities.BeforeLoginActivity;
import com.garlevio.v2app.activities.ContactActivity;
import com.garlevio.v2app.activities.MainActivity;
import com.garlevio.v2app.activities.MultiscreenActivity;
import com.garlevio.v2app.activities.SpecialPageActivity;
import com.garlevio.v2app.adapters.LanguageAdapter;
import com.garlevio.v2app.constant.Constant;
import com.garlevio.v2app.controllers.ApiClient;
import com.garlevio.v2app.controllers.ApiInterface;
import com.garlevio.v2app.entities.FAQEntity;
import com.garlevio.v2app.entities.InfoEntity;
import com.garlevio.v2app.helpers.LanguageHelper;
import com.garlevio.v2app.helpers.PreferenceHelper;
import com.garlevio.v2app.helpers.Sha1Helper;
import com.garlevio.v2app.helpers.ToastHelper;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutUsFragment extends Fragment implements View.OnClickListener{

    /**
     * Inflated layout returned from onCreateView; the bound views below are looked up inside it.
     */
    private View rootView;
    /**
     * Host activity set in onAttach; the code casts it to AppCompatActivity to finish it, so the
     * host must be one.
     */
    private Context context;

    /**
     * Bound fields are package-private because the generated ViewBinder assigns them directly;
     * they are null until ButterKnife.bind runs in onCreateView.
     */
    @Bind(R.id.spinner_language)
    AppCompatSpinner spinner;

    @Bind(R.id.btn_faq)
    LinearLayout btnFaq;

    @Bind(R.id.btn_contact_us)
    LinearLayout btnContactUs;

    @Bind(R.id.btn_about_us)
    LinearLayout btnAboutUs;

    @Bind(R.id.btn_terms)
    LinearLayout btnTerms;

    @Bind(R.id.btn_social)
    LinearLayout btnSocial;

    /**
     * Retrofit service built in onCreateView and used by infoMethod for the FAQ request.
     */
    private ApiInterface apiService;
    private LanguageAdapter languageAdapter;
    /**
     * Loading dialog for the FAQ request; a new one is created on each FAQ click.
     */
    private ProgressDialog pd;
    /**
     * Title and url of the FAQ page, filled from the userInfo response just before
     * SpecialPageActivity is launched.
     */
    private String faqTitle;
    private String faqUrl;

    // Skips the selection callback fired when the spinner is first populated
    private boolean isFirstTimeSetting = true;

    /**
     * Fragments need a public no-argument constructor because the framework re-creates them by
     * reflection.
     */
    public AboutUsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager itself adds the returned view to
        // container.
        rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
        // Must run before any bound field is touched, otherwise spinner and the buttons are still
        // null.
        ButterKnife.bind(this, rootView);

        apiService = ApiClient.getClient().create(ApiInterface.class);

        languageAdapter = new LanguageAdapter(context);
        spinner.setAdapter(languageAdapter);

        // Maps the current default language to a spinner position; for example, a locale of zh_CN
        // has language "zh" and selects position 2.
        Locale current = Locale.getDefault();

        if (current.getLanguage().equals("en")) {
            spinner.setSelection(0);
        } else if (current.getLanguage().equals("ms")) {
            spinner.setSelection(1);
        } else if (current.getLanguage().equals("zh")) {
            spinner.setSelection(2);
        }

        // The listener is set after setSelection, but the spinner still delivers that initial
        // selection once layout happens; isFirstTimeSetting swallows that one call. It is reset
        // here because a recreated view delivers its initial selection again.
        isFirstTimeSetting = true;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0, 1 and 2 must match the order of entries in LanguageAdapter and the
                // en/ms/zh mapping above.
                switch (position) {
                    case 0:
                        if (isFirstTimeSetting) {
                            isFirstTimeSetting = false;
                        } else {
                            // Setting the JVM default and the resource configuration together
                            // makes both Locale.getDefault and resource lookups use the new
                            // language.
                            Locale myLocale = new Locale("en");
                            Locale.setDefault(myLocale);
                            Configuration config = new Configuration();
                            config.locale = myLocale;
                            context.getResources().updateConfiguration(config, null);

                            // Persists the chosen code, here "en", under the preference key so the
                            // choice is kept.
                            PreferenceHelper.setPref("key00000003", myLocale.getLanguage());

                            Intent i = new Intent(context, MainActivity.class);
                            // CLEAR_TASK with NEW_TASK discards the whole back stack, so every
                            // screen is rebuilt with the new language resources.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            ((AppCompatActivity) context).finish();
                            startActivity(i);
                        }
                        break;
                    // Same steps as position 0, using the "ms" language code.
                    case 1:
                        if (isFirstTimeSetting) {
                            isFirstTimeSetting = false;
                        } else {
                            Locale myLocale = new Locale("ms");
                            Locale.setDefault(myLocale);
                            Configuration config = new Configuration();
                            config.locale = myLocale;
                            context.getResources().updateConfiguration(config, null);

                            PreferenceHelper.setPref("key00000003", myLocale.getLanguage());

                            Intent i = new Intent(context, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            ((AppCompatActivity) context).finish();
                            startActivity(i);
                        }
                        break;
                    // Same steps as position 0, using the "zh" language code.
                    case 2:
                        if (isFirstTimeSetting) {
                            isFirstTimeSetting = false;
                        } else {
                            Locale myLocale = new Locale("zh");
                            Locale.setDefault(myLocale);
                            Configuration config = new Configuration();
                            config.locale = myLocale;
                            context.getResources().updateConfiguration(config, null);

                            PreferenceHelper.setPref("key00000003", myLocale.getLanguage());

                            Intent i = new Intent(context, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            ((AppCompatActivity) context).finish();
                            startActivity(i);
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // All five buttons share this fragment's onClick, which dispatches on the clicked view's
        // id.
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
    public void onClick(View v) {

        // The Multiscreen cases differ only in the "mode" extra and a title taken from the current
        // language's string resources.
        switch (v.getId()) {
            case R.id.btn_about_us:
                Intent aboutUsIntent = new Intent(context, MultiscreenActivity.class);
                aboutUsIntent.putExtra("mode", "aboutus");
                aboutUsIntent.putExtra("title", context.getResources().getString(R.string.about_us_2));
                context.startActivity(aboutUsIntent);
                break;
            case R.id.btn_terms:
                Intent termsIntent = new Intent(context, MultiscreenActivity.class);
                termsIntent.putExtra("mode", "terms");
                termsIntent.putExtra("title", context.getResources().getString(R.string.terms_and_condition));
                context.startActivity(termsIntent);
                break;
            // FAQ goes through the server because its title and url come from the userInfo
            // response.
            case R.id.btn_faq:
                infoMethod();
                break;
            case R.id.btn_contact_us:
                Intent contactIntent = new Intent(context, ContactActivity.class);
                context.startActivity(contactIntent);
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
     * Shows a loading dialog, then sends an asynchronous userInfo request. The callbacks below
     * dismiss the dialog and either open the FAQ page or report the error.
     */
    private void infoMethod() {

        pd = new ProgressDialog(context);
        pd.setMessage(getResources().getString(R.string.loading));
        pd.show();

        // Sha1Helper.getSecret supplies the "millis" and "secret" values, which are sent together
        // with the header, agent and current language.
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<InfoEntity> infoCall = apiService.userInfo(Constant.getHeader(), secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        // enqueue returns immediately; Retrofit on Android delivers the callbacks on the main
        // thread, which makes showing dialogs and starting activities there possible.
        infoCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if (response.isSuccessful()) {
                    InfoEntity entity = response.body();

                    // Picks the FAQ entry matching the current language; any code other than en,
                    // ms or zh falls back to the English entry.
                    FAQEntity faqEntity = entity.getFaq();

                    if (LanguageHelper.getCurrentLanguage().equals("en")) {
                        faqTitle = faqEntity.getEn().getTitle();
                        faqUrl = faqEntity.getEn().getUrl();
                    } else if (LanguageHelper.getCurrentLanguage().equals("ms")) {
                        faqTitle = faqEntity.getMs().getTitle();
                        faqUrl = faqEntity.getMs().getUrl();
                    } else if (LanguageHelper.getCurrentLanguage().equals("zh")) {
                        faqTitle = faqEntity.getZh().getTitle();
                        faqUrl = faqEntity.getZh().getUrl();
                    } else {
                        faqTitle = faqEntity.getEn().getTitle();
                        faqUrl = faqEntity.getEn().getUrl();
                    }

                    // SpecialPageActivity receives the localized title as "name" and the page
                    // address as "url".
                    Intent i = new Intent(context, SpecialPageActivity.class);
                    i.putExtra("name", faqTitle);
                    i.putExtra("url", faqUrl);
                    context.startActivity(i);
                } else {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        // A 403 reply is treated as an expired session. The dialog cannot be
                        // cancelled, so OK is the only way out; it clears preferences, finishes
                        // the host and opens BeforeLoginActivity.
                        if (response.code() == 403) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeBlack)
                                    .setMessage(context.getResources().getString(R.string.session_error))
                                    .setCancelable(false)
                                    .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            PreferenceHelper.clearAll();
                                            ((AppCompatActivity) context).finish();
                                            Intent intent = new Intent(context, BeforeLoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                            builder.show();

                        } else {
                            // Other error codes are expected to carry a JSON body with a "message"
                            // field; unreadable or non-JSON bodies log the exception and show the
                            // generic server error.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message"));
                        }
                    } catch (IOException e) {
                        // A body that cannot be read falls back to the generic server error text.
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message));
                    } catch (JSONException e) {
                        // A body that is not valid JSON falls back to the same generic server
                        // error text.
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message));
                    }
                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {

                // Network errors and request exceptions land here. The dialog is dismissed first
                // so it does not stay on screen behind the alert.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message));
            }
        });
    }
}
