/*
 * Shows the game lobby by requesting user info from the API when the view is created, keeping only
 * mobile games and feeding them with the game types into a tabbed ViewPager. A language spinner,
 * preset from the default locale, applies a new locale, stores the language code and restarts
 * MainActivity as a fresh task. A progress dialog covers the request and is dismissed on reply, on
 * failure or when the fragment is destroyed. A 403 reply shows a non-cancelable session dialog
 * whose OK button clears all preferences and opens BeforeLoginActivity.
 */
package app.galbevo.luckywukong.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.activities.MainActivity;
import app.galbevo.luckywukong.adapters.GameLobbyAdapter;
import app.galbevo.luckywukong.adapters.LanguageAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.GamesEntity;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameLobbyMainFragment extends Fragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_main)
    ViewPager vpMain;
    @BindView(R.id.spinner_language)
    AppCompatSpinner spinner;
    /**
     * Set in onAttach, which runs before onCreateView, so it is available for preferences,
     * adapters and dialogs; it is also cast to AppCompatActivity to finish the host activity.
     */
    private Context context;
    private View rootView;
    private GameLobbyAdapter adapter;
    private String faqUrl, faqTitle;
    /**
     * Progress dialog created in apiCall; every dismissal first checks null and isShowing, so the
     * several dismiss paths can run in any order without error.
     */
    private Dialog pd;
    // The spinner reports its initial selection once; that call is ignored. onDestroyView sets it
    // back, because a recreated view's spinner reports it again.
    private boolean isFirstTimeSetting = true;
    private LanguageAdapter languageAdapter;
    private ApiInterface apiService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_game_lobby, container, false);
        ButterKnife.bind(this, rootView);
        // Initialised before the spinner listener can call setPref or the 403 dialog can call
        // clearAll.
        PreferenceHelper.init(context);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // Only enqueues the request; the pager and tabs are filled later from the callback, after
        // onCreateView has returned.
        apiCall();
        languageAdapter = new LanguageAdapter(context);
        spinner.setAdapter(languageAdapter);
        // Positions 0, 1 and 2 stand for "en", "ms" and "zh", in the same order as the switch
        // below; for any other default language no selection is set and the spinner stays at its
        // default position.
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
                // Each case skips the spinner's first report, then sets the JVM default locale and
                // the resource configuration, stores the language code and restarts the app. For
                // example, picking position 2 while in English applies Locale "zh", stores "zh"
                // and relaunches MainActivity.
                switch (position) {
                    case 0:
                        if (isFirstTimeSetting) {
                            isFirstTimeSetting = false;
                            break;
                        }
                        Locale localeEN = new Locale("en");
                        Locale.setDefault(localeEN);
                        Configuration config = new Configuration();
                        config.locale = localeEN;
                        // Changes the configuration of the context's resources, so strings loaded
                        // afterwards come from the new language.
                        context.getResources().updateConfiguration(config, null);

                        // Persists the chosen language code under this preference key.
                        PreferenceHelper.setPref("key00000003", localeEN.getLanguage());

                        Intent intent = new Intent(context, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes the current task's activities, so
                        // MainActivity starts as the task's only activity and every screen is
                        // rebuilt in the new locale.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ((AppCompatActivity) context).finish();
                        startActivity(intent);
                        break;
                    case 1:
                        if (isFirstTimeSetting) {
                            isFirstTimeSetting = false;
                            break;
                        }
                        Locale localeMS = new Locale("ms");
                        Locale.setDefault(localeMS);
                        Configuration configMS = new Configuration();
                        configMS.locale = localeMS;
                        context.getResources().updateConfiguration(configMS, null);

                        PreferenceHelper.setPref("key00000003", localeMS.getLanguage());

                        Intent intentMS = new Intent(context, MainActivity.class);
                        intentMS.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ((AppCompatActivity) context).finish();
                        startActivity(intentMS);
                        break;
                    case 2:
                        if (isFirstTimeSetting) {
                            isFirstTimeSetting = false;
                            break;
                        }
                        Locale localeCN = new Locale("zh");
                        Locale.setDefault(localeCN);
                        Configuration configCN = new Configuration();
                        configCN.locale = localeCN;
                        context.getResources().updateConfiguration(configCN, null);

                        PreferenceHelper.setPref("key00000003", localeCN.getLanguage());

                        Intent intentCN = new Intent(context, MainActivity.class);
                        intentCN.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ((AppCompatActivity) context).finish();
                        startActivity(intentCN);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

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
     * Shows the progress dialog and asks the API for user info; the callback either builds the
     * lobby tabs, handles a 403 session error, shows the server's error message, or shows a
     * generic server error on failure.
     */
    private void apiCall() {
        pd = ToastHelper.showProgressDialog(context);
        pd.show();
        // The "millis" and "secret" values from this map are sent with the header, agent and
        // current language.
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<InfoEntity> call = apiService.userInfo(Constant.getHeader(),
                secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(),
                LanguageHelper.getCurrentLanguage());
        call.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                // Dismissed before the isAdded check, so a reply that is dropped still removes the
                // dialog.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // A reply that comes after the fragment has been detached (the user left the
                // screen) is dropped, since getChildFragmentManager() would throw.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    InfoEntity infoEntity = response.body();
                    ArrayList<GamesEntity> gameList = new ArrayList<>();
                    // Keeps only games whose isMobile is true; for games A (mobile), B (not) and C
                    // (mobile), the list becomes A, C.
                    for(GamesEntity gamesEntity : infoEntity.getGames()) {
                        if(gamesEntity.isMobile()) {
                            gameList.add(gamesEntity);
                        }
                    }
                    // Uses the child fragment manager, since the pager's pages are fragments
                    // nested inside this one.
                    adapter = new GameLobbyAdapter(getChildFragmentManager(), context,
                            infoEntity.getGametypes(), gameList, infoEntity.getGametypesname());
                    vpMain.setAdapter(adapter);
                    // Keeps up to two pages on each side of the current one alive instead of
                    // destroying them on swipe.
                    vpMain.setOffscreenPageLimit(2);
                    tabLayout.setupWithViewPager(vpMain);
                } else {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        // A 403 reply is handled as an ended session, without reading the error
                        // body.
                        if (response.code() == 403) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context,
                                    R.style.DialogThemeBlack)
                                    .setMessage(context.getResources().getString(R.string.session_error))
                                    .setCancelable(false)
                                    .setPositiveButton(context.getResources().getString(R.string.ok),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    PreferenceHelper.clearAll();
                                                    ((AppCompatActivity) context).finish();
                                                    Intent intent = new Intent(context,
                                                            BeforeLoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                            builder.show();
                        } else {
                            // Other error codes are read as a JSON body; optString yields an empty
                            // string when "message" is absent.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ToastHelper.showErrorMessageAlert(context,
                                    jsonObject.optString("message")).show();
                        }
                    } catch (IOException e) {
                        // An unreadable or non-JSON error body is only logged, so the user sees no
                        // message in that case.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                // Reached when no HTTP response arrives, such as on a network error; the user then
                // gets the generic server error text.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastHelper.showErrorMessageAlert(context,
                        context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the flag so the spinner built by the next onCreateView has its first report
        // ignored again.
        isFirstTimeSetting = true;
    }

    private void dismissPd() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog still showing from a pending request before the fragment goes away.
        dismissPd();
        super.onDestroy();
    }
}
