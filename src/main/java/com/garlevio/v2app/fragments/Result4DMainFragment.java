/*
 * Shows 4D draw results for seven result sets (magnum, toto, damacai, singapore, sandakan,
 * sabah88, sarawak), one at a time, in a child container, with a date picker and a language
 * spinner. When the view is created it shows a blocking progress dialog and fetches results for
 * DateHelper's current year, month and day. From the response it builds one sub-fragment per
 * result set and shows magnum. Only then does it wire the operator buttons and fetch the list of
 * pickable dates. Picking a date calls refreshData, which rebuilds all seven sub-fragments and
 * reshows the one whose number onClick last stored in selectedFragment. Picking a language in the
 * spinner stores it and restarts MainActivity.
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
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garlevio.v2app.R;
import com.garlevio.v2app.activities.MainActivity;
import com.garlevio.v2app.adapters.LanguageAdapter;
import com.garlevio.v2app.controllers.ApiClient;
import com.garlevio.v2app.controllers.ApiInterface;
import com.garlevio.v2app.entities.Date4D;
import com.garlevio.v2app.entities.Result4D;
import com.garlevio.v2app.helpers.DateHelper;
import com.garlevio.v2app.helpers.PreferenceHelper;
import com.garlevio.v2app.helpers.ToastHelper;

import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the seven operator buttons through onClick below. The date
 * label and the spinner use their own anonymous listeners.
 */
public class Result4DMainFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Context context;
    private FragmentManager fm;
    /**
     * Tells refreshData which sub-fragment to show after a reload: 1 magnum, 2 toto, 3 damacai, 4
     * singapore, 5 sandakan, 6 sabah88, 7 sarawak. It starts at 1 to match the magnum fragment
     * that the first load shows.
     */
    private int selectedFragment = 1;
    /**
     * Stays true until the spinner's first selection callback has been absorbed; see the listener
     * set up in onCreateView.
     */
    private boolean isFirstTimeSetting = true;

    private ApiInterface apiService;

    /**
     * Holds one sub-fragment per result set. Every successful load replaces all seven together,
     * and each one stays null until the first load succeeds.
     */
    private Result4DSubFragment magnum;
    private Result4DSubFragment toto;
    private Result4DSubFragment sandakan;
    private Result4DSubFragment sarawak;
    private Result4DSubFragment singapore;
    private Result4DSubFragment sabah88;
    private Result4DSubFragment damacai;

    @Bind(R.id.btn_magnum)
    ImageView btnMagnum;
    @Bind(R.id.btn_toto)
    ImageView btnToto;
    @Bind(R.id.btn_damacai)
    ImageView btnDamacai;
    @Bind(R.id.btn_sabah88)
    ImageView btnSabah88;
    @Bind(R.id.btn_sarawak)
    ImageView btnSarawak;
    @Bind(R.id.btn_singapore)
    ImageView btnSingapore;
    @Bind(R.id.btn_sandakan)
    ImageView btnSandakan;
    @Bind(R.id.btn_date)
    TextView btnDate;

    @Bind(R.id.spinner_language)
    AppCompatSpinner spinner;
    /**
     * Each load replaces this dialog, and each callback dismisses whatever dialog the field holds
     * when that callback runs.
     */
    private ProgressDialog pd;

    /**
     * Holds the pickable dates in the same order as dateAdapter's entries, so an index picked in
     * the dialog reads the matching child here.
     */
    private Date4D date4D;

    private ArrayAdapter<String> dateAdapter;
    private LanguageAdapter languageAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_4d_main, container, false);
        // This must run before any @Bind field below is used.
        ButterKnife.bind(this, rootView);

        apiService = ApiClient.getClient().create(ApiInterface.class);
        // Uses the child manager so that the sub-fragments belong to this fragment and are swapped
        // inside its own result_4d_container.
        fm = getChildFragmentManager();

        // The label starts with DateHelper's date text, and the first load passes this text to
        // every sub-fragment as chosenDate.
        btnDate.setText(DateHelper.get4DdateToday());
        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // context is set in onAttach, which the fragment lifecycle runs before
                // onCreateView, so it is available here.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeBlack);
                builder.setTitle(context.getResources().getString(R.string.select_result_date));
                builder.setNegativeButton(context.getResources().getString(R.string.cancel_caps), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                // The list shows dateAdapter's entries, and the index passed back lines up with
                // date4D.getResults() because both were filled in the same order.
                builder.setAdapter(dateAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index) {

                        // The label changes before refreshData runs, so the rebuilt sub-fragments
                        // receive the newly picked date as chosenDate.
                        btnDate.setText(DateHelper.convert4DDatetoMyDate(date4D.getResults().get(index).getD()));
                        Calendar calendar = DateHelper.convertMyDateToCalendar(date4D.getResults().get(index).getD());

                        // Calendar.MONTH counts from 0, so one is added; December reads 11 and is
                        // sent as "12".
                        refreshData(String.valueOf(calendar.get(Calendar.YEAR)), String.valueOf(calendar.get(Calendar.MONTH) + 1), String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                    }
                });
                builder.show();
            }
        });

        // Not cancelable, so the user cannot act until the first load ends. It is dismissed when
        // the dates call finishes or when the results call fails or is not successful.
        pd = new ProgressDialog(context);
        pd.setMessage(context.getResources().getString(R.string.loading));
        pd.setCancelable(false);
        pd.show();

        // The date parts come from DateHelper's current year, month and day, and the last two
        // arguments are fixed strings sent with every results request.
        Call<Result4D> get4dResult = apiService.get4dResultWithTime("http://iphone.my4dresult.com/json/Mv4dJson.php/", DateHelper.getCurrentYear(), DateHelper.getCurrentMonth(), DateHelper.getCurrentDay(), "search", "past_draw_results_all");
        get4dResult.enqueue(new Callback<Result4D>() {
            @Override
            public void onResponse(Call<Result4D> call, Response<Result4D> response) {
                // On success the progress dialog stays up, and the nested dates call below
                // dismisses it, so the user waits for both requests.
                if (response.isSuccessful()) {

                    Result4D result4D = response.body();

                    // Every sub-fragment gets the same three argument keys: its result set under
                    // "result", its name under "mode", and the label text under "chosenDate".
                    Bundle bundleMagnum = new Bundle();
                    bundleMagnum.putSerializable("result", result4D.getMagnum());
                    bundleMagnum.putString("mode", "magnum");
                    bundleMagnum.putString("chosenDate", btnDate.getText().toString());

                    magnum = new Result4DSubFragment();
                    magnum.setArguments(bundleMagnum);

                    Bundle bundleToto = new Bundle();
                    bundleToto.putSerializable("result", result4D.getToto());
                    bundleToto.putString("mode", "toto");
                    bundleToto.putString("chosenDate", btnDate.getText().toString());

                    toto = new Result4DSubFragment();
                    toto.setArguments(bundleToto);

                    Bundle bundleDamacai = new Bundle();
                    bundleDamacai.putSerializable("result", result4D.getDamacai());
                    bundleDamacai.putString("mode", "damacai");
                    bundleDamacai.putString("chosenDate", btnDate.getText().toString());

                    damacai = new Result4DSubFragment();
                    damacai.setArguments(bundleDamacai);

                    Bundle bundleSabah88 = new Bundle();
                    bundleSabah88.putSerializable("result", result4D.getSabah88());
                    bundleSabah88.putString("mode", "sabah88");
                    bundleSabah88.putString("chosenDate", btnDate.getText().toString());

                    sabah88 = new Result4DSubFragment();
                    sabah88.setArguments(bundleSabah88);

                    Bundle bundleSarawak = new Bundle();
                    bundleSarawak.putSerializable("result", result4D.getSarawakCash());
                    bundleSarawak.putString("mode", "sarawak");
                    bundleSarawak.putString("chosenDate", btnDate.getText().toString());

                    sarawak = new Result4DSubFragment();
                    sarawak.setArguments(bundleSarawak);

                    Bundle bundleSingapore = new Bundle();
                    bundleSingapore.putSerializable("result", result4D.getSingaporePool());
                    bundleSingapore.putString("mode", "singapore");
                    bundleSingapore.putString("chosenDate", btnDate.getText().toString());

                    singapore = new Result4DSubFragment();
                    singapore.setArguments(bundleSingapore);

                    Bundle bundleSandakan = new Bundle();
                    bundleSandakan.putSerializable("result", result4D.getSandakanSTC());
                    bundleSandakan.putString("mode", "sandakan");
                    bundleSandakan.putString("chosenDate", btnDate.getText().toString());

                    sandakan = new Result4DSubFragment();
                    sandakan.setArguments(bundleSandakan);

                    // Magnum is shown first, with the same tag that onClick and refreshData use
                    // for it. commitAllowingStateLoss avoids the exception a plain commit throws
                    // when this callback arrives after the fragment's state was saved.
                    fm.beginTransaction().replace(R.id.result_4d_container, magnum, "MAGNUM")
                            .commitAllowingStateLoss();

                    // The listeners are set only here, after all seven sub-fragments exist, so no
                    // tap can pass a null fragment to a replace in onClick.
                    btnMagnum.setOnClickListener(Result4DMainFragment.this);
                    btnToto.setOnClickListener(Result4DMainFragment.this);
                    btnDamacai.setOnClickListener(Result4DMainFragment.this);
                    btnSingapore.setOnClickListener(Result4DMainFragment.this);
                    btnSandakan.setOnClickListener(Result4DMainFragment.this);
                    btnSabah88.setOnClickListener(Result4DMainFragment.this);
                    btnSarawak.setOnClickListener(Result4DMainFragment.this);

                    // This request runs only inside the success branch, so dates are fetched only
                    // after results have loaded. Its second and third arguments are the number 90
                    // and the current time in milliseconds, both sent as strings.
                    Call<Date4D> get4DDate = apiService.get4DDate("http://api.lucky4d.com/app/dates/", String.valueOf(90), String.valueOf(System.currentTimeMillis()), "magnum");
                    get4DDate.enqueue(new Callback<Date4D>() {
                        @Override
                        public void onResponse(Call<Date4D> call, Response<Date4D> response) {
                            if (response.isSuccessful()) {
                                date4D = response.body();

                                // The adapter is rebuilt from scratch, with each entry being one
                                // date converted to the label format, in the order of
                                // date4D.getResults().
                                dateAdapter = new ArrayAdapter<>(context, R.layout.select_dialog_singlechoice_custom);
                                for (Date4D.Child child : date4D.getResults())
                                    dateAdapter.add(DateHelper.convert4DDatetoMyDate(child.getD()));
                            }

                            // The dialog is dismissed whether or not the dates call succeeded; the
                            // null and isShowing checks skip dismiss when there is nothing
                            // showing.
                            if (pd != null) {
                                if (pd.isShowing()) {
                                    pd.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Date4D> call, Throwable t) {
                            if (pd != null) {
                                if (pd.isShowing()) {
                                    pd.dismiss();
                                }
                            }
                        }
                    });
                } else {
                    // An unsuccessful response ends the first load the same way as a failure.
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                    // In this branch the buttons get no listener, so switching operators stays
                    // unavailable until the view is created again.
                    ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.error_4d));
                }
            }

            @Override
            public void onFailure(Call<Result4D> call, Throwable t) {
                // A network or conversion failure ends the first load the same way as the
                // unsuccessful branch above.
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }

                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.error_4d));
            }
        });

        // The handler below treats spinner positions 0, 1 and 2 as en, ms and zh.
        languageAdapter = new LanguageAdapter(context);
        spinner.setAdapter(languageAdapter);

        // Preselects the entry that matches the default locale's language; any other language
        // leaves the spinner at its default position.
        Locale current = Locale.getDefault();
        if (current.getLanguage().equals("en")) {
            spinner.setSelection(0);
        } else if (current.getLanguage().equals("ms")) {
            spinner.setSelection(1);
        } else if (current.getLanguage().equals("zh")) {
            spinner.setSelection(2);
        }

        // Reset for every new view, since a recreated view delivers its initial selection again.
        isFirstTimeSetting = true;
        // The spinner reports its initial selection once, and that first callback only clears
        // isFirstTimeSetting. Only callbacks after it switch the language.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                switch (position) {
                    case 0:
                        // Each case follows the same steps: set the process default locale, update
                        // the resources' configuration, store the language code under key00000003,
                        // then finish the host and restart MainActivity.
                        if (!isFirstTimeSetting) {
                            Locale localeEn = new Locale("en");
                            Locale.setDefault(localeEn);
                            Configuration configEn = new Configuration();
                            configEn.locale = localeEn;
                            context.getResources().updateConfiguration(configEn, null);

                            // The stored value is the locale's language code, "en" in this case.
                            PreferenceHelper.setPref("key00000003", localeEn.getLanguage());

                            Intent intentEn = new Intent(context, MainActivity.class);
                            //restart MainActivity in a fresh task, clearing all previous activities
                            intentEn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            ((AppCompatActivity) context).finish();

                            // The cast above requires the host context to be an AppCompatActivity.
                            // The intent flags make MainActivity start in a fresh task with the
                            // old ones cleared.
                            startActivity(intentEn);
                        } else {
                            isFirstTimeSetting = false;
                        }
                        break;
                    case 1:
                        // Same steps as case 0, with "ms".
                        if (!isFirstTimeSetting) {

                            Locale localeMal = new Locale("ms");
                            Locale.setDefault(localeMal);
                            Configuration configMal = new Configuration();
                            configMal.locale = localeMal;
                            context.getResources().updateConfiguration(configMal, null);

                            PreferenceHelper.setPref("key00000003", localeMal.getLanguage());

                            Intent intentMal = new Intent(context, MainActivity.class);
                            //restart MainActivity in a fresh task, clearing all previous activities
                            intentMal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            ((AppCompatActivity) context).finish();

                            startActivity(intentMal);
                        } else {
                            isFirstTimeSetting = false;
                        }
                        break;
                    case 2:
                        // Same steps as case 0, with "zh".
                        if (!isFirstTimeSetting) {

                            Locale localeChi = new Locale("zh");
                            Locale.setDefault(localeChi);
                            Configuration configChi = new Configuration();
                            configChi.locale = localeChi;
                            context.getResources().updateConfiguration(configChi, null);

                            PreferenceHelper.setPref("key00000003", localeChi.getLanguage());

                            Intent intentChi = new Intent(context, MainActivity.class);
                            //restart MainActivity in a fresh task, clearing all previous activities
                            intentChi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            ((AppCompatActivity) context).finish();

                            startActivity(intentChi);
                        } else {
                            isFirstTimeSetting = false;
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_magnum:
                fm.beginTransaction().replace(R.id.result_4d_container, magnum, "MAGNUM")
                        .commitAllowingStateLoss();

                selectedFragment = 1;
                break;
            case R.id.btn_toto:
                fm.beginTransaction().replace(R.id.result_4d_container, toto, "TOTO")
                        .commitAllowingStateLoss();

                selectedFragment = 2;
                break;
            case R.id.btn_damacai:
                fm.beginTransaction().replace(R.id.result_4d_container, damacai, "DAMACAI")
                        .commitAllowingStateLoss();

                selectedFragment = 3;
                break;
            case R.id.btn_singapore:
                fm.beginTransaction().replace(R.id.result_4d_container, singapore, "SINGAPORE")
                        .commitAllowingStateLoss();

                selectedFragment = 4;
                break;
            case R.id.btn_sandakan:
                fm.beginTransaction().replace(R.id.result_4d_container, sandakan, "SANDAKAN")
                        .commitAllowingStateLoss();

                selectedFragment = 5;
                break;
            case R.id.btn_sarawak:
                fm.beginTransaction().replace(R.id.result_4d_container, sarawak, "SARAWAK")
                        .commitAllowingStateLoss();

                selectedFragment = 7;
                break;
            case R.id.btn_sabah88:
                fm.beginTransaction().replace(R.id.result_4d_container, sabah88, "SABAH88")
                        .commitAllowingStateLoss();

                selectedFragment = 6;
                break;
        }
    }

    /**
     * Loads results for a chosen date, rebuilds all seven sub-fragments, and shows again the
     * operator the user last picked. The argument strings carry no zero padding; for example, 5
     * March gives "3" and "5". This dialog is cancelable, unlike the first load, and a failure
     * or an unsuccessful response dismisses it, shows the 4D error and leaves the old results
     * showing.
     */
    private void refreshData(String currentYear, String currentMonth, String currentDay) {
        // The new dialog takes over the pd field, which every callback reads when it dismisses.
        pd = new ProgressDialog(context);
        pd.setMessage(context.getResources().getString(R.string.loading));
        pd.show();

        Call<Result4D> get4dResult = apiService.get4dResultWithTime("http://iphone.my4dresult.com/json/Mv4dJson.php/", currentYear, currentMonth, currentDay, "search", "past_draw_results_all");
        get4dResult.enqueue(new Callback<Result4D>() {
            @Override
            public void onResponse(Call<Result4D> call, Response<Result4D> response) {
                // The dialog is dismissed before the success check, so it closes on both branches.
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }

                if (response.isSuccessful()) {

                    Result4D result4D = response.body();

                    Bundle bundleMagnum = new Bundle();
                    bundleMagnum.putSerializable("result", result4D.getMagnum());
                    bundleMagnum.putString("mode", "magnum");
                    // btnDate already holds the picked label, set just before refreshData was
                    // called, so every rebuilt sub-fragment gets the new date.
                    bundleMagnum.putString("chosenDate", btnDate.getText().toString());

                    magnum = new Result4DSubFragment();
                    magnum.setArguments(bundleMagnum);

                    Bundle bundleToto = new Bundle();
                    bundleToto.putSerializable("result", result4D.getToto());
                    bundleToto.putString("mode", "toto");
                    bundleToto.putString("chosenDate", btnDate.getText().toString());

                    toto = new Result4DSubFragment();
                    toto.setArguments(bundleToto);

                    Bundle bundleDamacai = new Bundle();
                    bundleDamacai.putSerializable("result", result4D.getDamacai());
                    bundleDamacai.putString("mode", "damacai");
                    bundleDamacai.putString("chosenDate", btnDate.getText().toString());

                    damacai = new Result4DSubFragment();
                    damacai.setArguments(bundleDamacai);

                    Bundle bundleSabah88 = new Bundle();
                    bundleSabah88.putSerializable("result", result4D.getSabah88());
                    bundleSabah88.putString("mode", "sabah88");
                    bundleSabah88.putString("chosenDate", btnDate.getText().toString());

                    sabah88 = new Result4DSubFragment();
                    sabah88.setArguments(bundleSabah88);

                    Bundle bundleSarawak = new Bundle();
                    bundleSarawak.putSerializable("result", result4D.getSarawakCash());
                    bundleSarawak.putString("mode", "sarawak");
                    bundleSarawak.putString("chosenDate", btnDate.getText().toString());

                    sarawak = new Result4DSubFragment();
                    sarawak.setArguments(bundleSarawak);

                    Bundle bundleSingapore = new Bundle();
                    bundleSingapore.putSerializable("result", result4D.getSingaporePool());
                    bundleSingapore.putString("mode", "singapore");
                    bundleSingapore.putString("chosenDate", btnDate.getText().toString());

                    singapore = new Result4DSubFragment();
                    singapore.setArguments(bundleSingapore);

                    Bundle bundleSandakan = new Bundle();
                    bundleSandakan.putSerializable("result", result4D.getSandakanSTC());
                    bundleSandakan.putString("mode", "sandakan");
                    bundleSandakan.putString("chosenDate", btnDate.getText().toString());

                    sandakan = new Result4DSubFragment();
                    sandakan.setArguments(bundleSandakan);

                    // Shows the remembered choice instead of always showing magnum. Every value
                    // onClick stores, from 1 to 7, has a case here.
                    switch (selectedFragment){
                        case 1:
                            fm.beginTransaction().replace(R.id.result_4d_container, magnum, "MAGNUM")
                                    .commitAllowingStateLoss();
                            break;
                        case 2:
                            fm.beginTransaction().replace(R.id.result_4d_container, toto, "TOTO")
                                    .commitAllowingStateLoss();
                            break;
                        case 3:
                            fm.beginTransaction().replace(R.id.result_4d_container, damacai, "DAMACAI")
                                    .commitAllowingStateLoss();
                            break;
                        case 4:
                            fm.beginTransaction().replace(R.id.result_4d_container, singapore, "SINGAPORE")
                                    .commitAllowingStateLoss();
                            break;
                        case 5:
                            fm.beginTransaction().replace(R.id.result_4d_container, sandakan, "SANDAKAN")
                                    .commitAllowingStateLoss();
                            break;
                        case 6:
                            fm.beginTransaction().replace(R.id.result_4d_container, sabah88, "SABAH88")
                                    .commitAllowingStateLoss();
                            break;
                        case 7:
                            fm.beginTransaction().replace(R.id.result_4d_container, sarawak, "SARAWAK")
                                    .commitAllowingStateLoss();
                            break;
                    }
                } else {
                    // The fields are overwritten only on success, so the previous sub-fragments
                    // stay in place and stay reachable from the buttons.
                    ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.error_4d));
                }
            }

            @Override
            public void onFailure(Call<Result4D> call, Throwable t) {
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }

                // Same outcome as the unsuccessful branch, but here the dialog is dismissed in
                // this method because onResponse is not called.
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.error_4d));
            }
        });
    }
}
