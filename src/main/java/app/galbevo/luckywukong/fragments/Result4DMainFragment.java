/*
 * Shows 4D results for one draw date, split across seven provider sub-fragments that share one
 * container, and lets the user switch provider, pick another date or change the app language.
 * onAttach keeps the host context; onCreateView then binds the views, wires the date dialog and
 * the language spinner, and on a view's first creation calls get4DResultCall, which enqueues
 * today's results and the list of selectable dates behind one progress dialog. A date picked from
 * that list goes to refreshData, which fetches that day, rebuilds all seven sub-fragments and
 * shows the one whose code is in selectedFragment. The sub-fragments, date list, progress dialog
 * and selected code are fields shared by the network callbacks and click handlers.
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

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.MainActivity;
import app.galbevo.luckywukong.adapters.LanguageAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.Date4D;
import app.galbevo.luckywukong.entities.Result4D;
import app.galbevo.luckywukong.helpers.DateHelper;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Result4DMainFragment extends Fragment implements View.OnClickListener {

    /**
     * Host context saved in onAttach and used for dialogs, adapters and string resources. The
     * language handler also casts it to AppCompatActivity to finish the host, so the host must be
     * one.
     */
    private Context context;
    /**
     * Retrofit service built again in each onCreateView; both load methods send their requests
     * through it.
     */
    private ApiInterface apiService;

    private View rootView;
    /**
     * Child fragment manager whose container R.id.result_4d_container holds one provider
     * sub-fragment at a time; each swap replaces the one shown.
     */
    private FragmentManager fm;

    /**
     * Null until a result load succeeds with a status other than "INVALIDDATE". Each such load
     * builds all seven together, so the fields always hold one date's set, and onClick tests only
     * magnum for the whole set.
     */
    private Result4DSubFragment magnum, toto, damacai, singapore, sandakan, sabah88, sarawak;

    /**
     * Progress dialog of the latest load; each callback dismisses whatever dialog this field holds
     * when it runs, and only if it is still showing.
     */
    private Dialog pd;
    /**
     * Server list of selectable dates in the server's own format. Positions match dateAdapter,
     * which is filled from it in the same order, so a dialog index can be read back here.
     */
    private Date4D date4D;

    /**
     * The seven provider buttons get this fragment as their click listener only after the first
     * result response succeeds, so earlier taps do nothing.
     */
    @BindView(R.id.btn_magnum)
    ImageView btnMagnum;
    @BindView(R.id.btn_toto)
    ImageView btnToto;
    @BindView(R.id.btn_damacai)
    ImageView btnDamacai;
    @BindView(R.id.btn_singapore)
    ImageView btnSingapore;
    @BindView(R.id.btn_sandakan)
    ImageView btnSandakan;
    @BindView(R.id.btn_sabah88)
    ImageView btnSabah88;
    @BindView(R.id.btn_sarawak)
    ImageView btnSarawak;

    /**
     * Shows the chosen date in display form. Its text is copied into every sub-fragment's
     * "chosenDate" argument, so it has to be updated before the bundles are built.
     */
    @BindView(R.id.btn_date)
    TextView btnDate;

    /**
     * Language picker: positions 0, 1 and 2 stand for "en", "ms" and "zh" in both the initial
     * selection and the listener.
     */
    @BindView(R.id.spinner_language)
    AppCompatSpinner spinner;
    /**
     * Display strings for the date dialog, built in the date-list callback; it stays null until
     * that call succeeds.
     */
    private ArrayAdapter<String> dateAdapter;
    private LanguageAdapter languageAdapter;
    /**
     * The spinner reports its initial selection once after layout even though setSelection(...,
     * false) runs before the listener is attached. This flag swallows that first callback so
     * opening the screen does not restart the activity; only a later, user-driven change switches
     * language. onDestroyView sets it back, because a recreated view's spinner reports its initial
     * selection again.
     */
    private boolean isFirstTimeSetting = true;
    /**
     * onCreateView runs again whenever the view is recreated, for example when returning from the
     * back stack, while the fields survive. This flag limits the initial result and date fetch to
     * once per view; onDestroyView sets it back, so a recreated view loads today's results and
     * gives its new provider buttons their listeners as the first view did.
     */
    private boolean shouldCallApi = true;

    /**
     * Code of the provider on screen, from 1 to 7 as set in onClick, read by refreshData to reopen
     * the same provider after a reload. The numbering follows onClick, not button order: sabah88
     * is 6 and sarawak is 7.
     */
    private int selectedFragment = 1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_4d_main, container, false);
        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this, rootView);
        apiService =
                ApiClient.getClient().create(ApiInterface.class);

        fm = getChildFragmentManager();

        // Each new view starts on today's date, which matches the date get4DResultCall asks for.
        btnDate.setText(DateHelper.get4DdateToday());
        // The dialog is built on each tap from the current dateAdapter, so it lists whatever the
        // latest date-list response held.
        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeBlack);
                builder.setTitle(context.getResources().getString(R.string.select_result_date));
                builder.setNegativeButton(context.getResources().getString(R.string.cancel_caps), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Picking entry which uses the same index into date4D's raw list, which works
                // because the adapter was filled from that list in order.
                builder.setAdapter(dateAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button shows the new date before refreshData runs, so the rebuilt
                        // sub-fragments receive it as "chosenDate"; refreshData's failure path
                        // restores the previous one.
                        btnDate.setText(DateHelper.convert4DDatetoMyDate(date4D.getResults().get(which)));

                        // The raw server date is turned into a Calendar only to pull out its
                        // numeric fields.
                        Calendar calendar = DateHelper.convertMyDateToCalendar(date4D.getResults().get(which));


                        // Calendar months count from zero, so March gives MONTH 2 and is sent as
                        // "3". Values go as plain numbers, so the 5th is "5", not "05".
                        refreshData(String.valueOf(calendar.get(Calendar.YEAR)), String.valueOf(calendar.get(Calendar.MONTH)+1), String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                    }
                });

                builder.show();

            }
        });


        // A fresh adapter is set on each view because the spinner belongs to the newly inflated
        // layout.
        languageAdapter = new LanguageAdapter(context);
        spinner.setAdapter(languageAdapter);

        // Matches the default locale's language to a spinner position; for any other language no
        // setSelection call runs here.
        Locale current = Locale.getDefault();
        if(current.getLanguage().equals("en")){
            // Passing false asks for no selection animation; the listener is attached afterwards,
            // and isFirstTimeSetting still absorbs the first report.
            spinner.setSelection(0, false);
        }else if(current.getLanguage().equals("ms")){
            spinner.setSelection(1, false);
        }else if(current.getLanguage().equals("zh")){
            spinner.setSelection(2, false);
        }

        // Each case changes language only after the first report has been absorbed; any position
        // other than 0, 1 or 2 does nothing.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        //English
                        if(isFirstTimeSetting){
                            isFirstTimeSetting = false;
                        }else {

                            // Switching builds a Locale, makes it the JVM default, pushes it into
                            // the resources' configuration, saves the code, and restarts the host
                            // so every screen reloads its strings.
                            Locale myLocale = new Locale("en");
                            Locale.setDefault(myLocale);
                            Configuration config = new Configuration();
                            config.locale = myLocale;
                            context.getResources().updateConfiguration(config, null);

                            // Saves the code "en" under preference key "key00000003", in the same
                            // form the other two cases use.
                            PreferenceHelper.setPref("key00000003", myLocale.getLanguage());
                            Intent i = new Intent(context, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK starts MainActivity as the only activity in
                            // a new task, dropping the old back stack.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ((AppCompatActivity)context).finish();
                            // finish() only schedules the host's end, so the fragment is still
                            // attached when this call runs.
                            startActivity(i);
                        }
                        break;
                    case 1:
                        //Malay
                        if(isFirstTimeSetting){
                            isFirstTimeSetting = false;
                        }else {
                            // Same switch as the English case, with "ms".
                            Locale myLocale = new Locale("ms");
                            Locale.setDefault(myLocale);
                            Configuration config = new Configuration();
                            config.locale = myLocale;
                            context.getResources().updateConfiguration(config, null);

                            PreferenceHelper.setPref("key00000003", myLocale.getLanguage());
                            Intent i = new Intent(context, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ((AppCompatActivity)context).finish();
                            startActivity(i);
                        }
                        break;
                    case 2:
                        //Chinese
                        if(isFirstTimeSetting){
                            isFirstTimeSetting = false;
                        }else {
                            // Same switch as the English case, with "zh".
                            Locale myLocale = new Locale("zh");
                            Locale.setDefault(myLocale);
                            Configuration config = new Configuration();
                            config.locale = myLocale;
                            context.getResources().updateConfiguration(config, null);

                            PreferenceHelper.setPref("key00000003", myLocale.getLanguage());
                            Intent i = new Intent(context, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ((AppCompatActivity)context).finish();
                            startActivity(i);
                        }

                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        if(shouldCallApi) {
            shouldCallApi = false;
            get4DResultCall();
        }


        return rootView;
    }


    /**
     * Starts the first load: shows a dialog that cannot be cancelled, then enqueues two requests
     * back to back, today's results and the date list, whose callbacks may arrive in either order.
     */
    public void get4DResultCall(){
        pd = ToastHelper.showProgressDialog(context);
        pd.setCancelable(false);
        pd.show();


        // One map from Sha1Helper.getSecret() supplies the "millis" and "secret" values for both
        // requests.
        Map<String, String> secrets = Sha1Helper.getSecret();
        // Today's year, month and day come from DateHelper, the same source as the date button's
        // initial text.
        Call<Result4D> get4dResult = apiService.get4dResultWithTime(Constant.getHeader(), secrets.get("millis"), secrets.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage(),
                DateHelper.getCurrentYear(),
                DateHelper.getCurrentMonth(),
                DateHelper.getCurrentDay());
        // On a successful response this callback never dismisses the progress dialog; it stays up
        // until the date-list callback below finishes, so both calls share one dialog and the date
        // call closes it. An error status closes it here and shows the same message as a failure.
        get4dResult.enqueue(new Callback<Result4D>() {
            @Override
            public void onResponse(Call<Result4D> call, Response<Result4D> response) {




                if(response.isSuccessful()) {

                    Result4D result4D = response.body();

                    // Buttons are enabled on any successful response, even one marked
                    // "INVALIDDATE"; onClick then ignores taps while no sub-fragments exist.
                    btnMagnum.setOnClickListener(Result4DMainFragment.this);
                    btnToto.setOnClickListener(Result4DMainFragment.this);
                    btnDamacai.setOnClickListener(Result4DMainFragment.this);
                    btnSingapore.setOnClickListener(Result4DMainFragment.this);
                    btnSandakan.setOnClickListener(Result4DMainFragment.this);
                    btnSabah88.setOnClickListener(Result4DMainFragment.this);
                    btnSarawak.setOnClickListener(Result4DMainFragment.this);

                    // With "INVALIDDATE" only the server's message is shown and the sub-fragment
                    // fields keep their earlier values.
                    if(result4D.getStatus().equals("INVALIDDATE")){
                        ToastHelper.showErrorMessageAlert(context, result4D.getMessage()).show();
                    }else {
                        // Each bundle carries the provider's part of the response as "result", a
                        // provider key as "mode" and the button's current text as "chosenDate";
                        // the six that follow repeat this shape.
                        Bundle magnumBundle = new Bundle();
                        magnumBundle.putSerializable("result", result4D.getMagnum());
                        magnumBundle.putString("mode", "magnum");
                        magnumBundle.putString("chosenDate", btnDate.getText().toString());
                        magnum = new Result4DSubFragment();
                        magnum.setArguments(magnumBundle);


                        Bundle totoBundle = new Bundle();
                        totoBundle.putSerializable("result", result4D.getToto());
                        totoBundle.putString("mode", "toto");
                        totoBundle.putString("chosenDate", btnDate.getText().toString());
                        toto = new Result4DSubFragment();
                        toto.setArguments(totoBundle);


                        Bundle damacaiBundle = new Bundle();
                        damacaiBundle.putSerializable("result", result4D.getDamacai());
                        damacaiBundle.putString("mode", "damacai");
                        damacaiBundle.putString("chosenDate", btnDate.getText().toString());
                        damacai = new Result4DSubFragment();
                        damacai.setArguments(damacaiBundle);

                        Bundle sabahBundle = new Bundle();
                        sabahBundle.putSerializable("result", result4D.getSabah88());
                        sabahBundle.putString("mode", "sabah88");
                        sabahBundle.putString("chosenDate", btnDate.getText().toString());
                        sabah88 = new Result4DSubFragment();
                        sabah88.setArguments(sabahBundle);

                        Bundle sarawakBundle = new Bundle();
                        sarawakBundle.putSerializable("result", result4D.getSarawakCash());
                        sarawakBundle.putString("mode", "sarawak");
                        sarawakBundle.putString("chosenDate", btnDate.getText().toString());
                        sarawak = new Result4DSubFragment();
                        sarawak.setArguments(sarawakBundle);


                        Bundle singaporeBundle = new Bundle();
                        singaporeBundle.putSerializable("result", result4D.getSingaporePool());
                        singaporeBundle.putString("mode", "singapore");
                        singaporeBundle.putString("chosenDate", btnDate.getText().toString());
                        singapore = new Result4DSubFragment();
                        singapore.setArguments(singaporeBundle);


                        Bundle sandakanBundle = new Bundle();
                        sandakanBundle.putSerializable("result", result4D.getSandakanSTC());
                        sandakanBundle.putString("mode", "sandakan");
                        sandakanBundle.putString("chosenDate", btnDate.getText().toString());
                        sandakan = new Result4DSubFragment();
                        sandakan.setArguments(sandakanBundle);

                        // The first load always opens on the magnum tab, which matches
                        // selectedFragment's initial value of 1. The answer may come while the app
                        // is in the background or gone, so the swap is committed allowing state
                        // loss, as in refreshData.
                        fm.beginTransaction().replace(R.id.result_4d_container, magnum, "MAGNUM").commitAllowingStateLoss();
                    }


                } else {
                    // An error status ends the shared dialog here, since the date callback may
                    // already have run.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.error_4d)).show();
                }
            }

            @Override
            public void onFailure(Call<Result4D> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.error_4d)).show();
            }
        });


        // Asks for the list of selectable dates; it takes no date, only the shared header, agent,
        // language and secret values.
        Call<Date4D> get4DDate = apiService.get4DDate(Constant.getHeader(), secrets.get("millis"), secrets.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());

        get4DDate.enqueue(new Callback<Date4D>() {
            @Override
            public void onResponse(Call<Date4D> call, Response<Date4D> response) {
                // Only a successful answer replaces date4D and dateAdapter; on an error status
                // both keep their earlier values.
                if(response.isSuccessful()){
                    date4D = response.body();
                    // A new adapter each time, so the dialog never mixes entries from two
                    // responses.
                    dateAdapter = new ArrayAdapter<String>(context, R.layout.select_dialog_singlechoice_custom);



                    for(String date : date4D.getResults()){
                        // Each raw date is stored in display form, in server order, keeping the
                        // index match used by the dialog.
                        dateAdapter.add(DateHelper.convert4DDatetoMyDate(date));
                    }

                }

                // Closes the dialog whether or not the answer succeeded.
                if(pd != null && pd.isShowing())
                    pd.dismiss();
            }

            @Override
            public void onFailure(Call<Date4D> call, Throwable t) {
                // A failed request leaves date4D and dateAdapter unchanged, which is null on the
                // first load.
                if(pd != null && pd.isShowing())
                    pd.dismiss();
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Saved here, before onCreateView, which needs it for the dialogs and adapters.
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view starts as the first one did: its spinner's initial report is swallowed,
        // it loads today's results and it opens on magnum.
        isFirstTimeSetting = true;
        shouldCallApi = true;
        selectedFragment = 1;
    }

    @Override
    public void onClick(View v) {
        // The seven sub-fragments are built together; until a load has built them (the first load
        // may answer "INVALIDDATE"), a tap does nothing.
        if (magnum == null) {
            return;
        }
        switch(v.getId()){
            case R.id.btn_magnum:

                // Code 1 is also the value onDestroyView restores.
                fm.beginTransaction().replace(R.id.result_4d_container, magnum, "MAGNUM").commit();
                selectedFragment = 1;

                break;
            case R.id.btn_toto:
                fm.beginTransaction().replace(R.id.result_4d_container, toto, "TOTO").commit();
                selectedFragment = 2;
                break;
            case R.id.btn_damacai:
                fm.beginTransaction().replace(R.id.result_4d_container, damacai, "DAMACAI").commit();
                selectedFragment = 3;
                break;
            case R.id.btn_singapore:
                fm.beginTransaction().replace(R.id.result_4d_container, singapore, "SINGAPORE").commit();
                selectedFragment = 4;
                break;
            case R.id.btn_sandakan:
                fm.beginTransaction().replace(R.id.result_4d_container, sandakan, "SANDAKAN").commit();
                selectedFragment = 5;
                break;
            case R.id.btn_sarawak:
                fm.beginTransaction().replace(R.id.result_4d_container, sarawak, "SARAWAK").commit();
                // Code 7, matching case 7 of the switch in refreshData.
                selectedFragment = 7;
                break;
            case R.id.btn_sabah88:
                fm.beginTransaction().replace(R.id.result_4d_container, sabah88, "SABAH88").commit();
                // Code 6, matching case 6 of the switch in refreshData.
                selectedFragment = 6;
                break;
            default:
                break;
        }
    }


    /**
     * Loads the results for the given date strings and rebuilds all seven sub-fragments; it reuses
     * the date list from the first load and does not fetch it again.
     */
    private void refreshData(String year, String month, String day){
        pd = ToastHelper.showProgressDialog(context);
        // Unlike get4DResultCall, no setCancelable(false) call is made on this dialog.
        pd.show();


        Map<String, String> secrets = Sha1Helper.getSecret();
        // The numeric strings from the date dialog are sent unchanged, in place of today's values.
        Call<Result4D> get4dResult = apiService.get4dResultWithTime(Constant.getHeader(), secrets.get("millis"), secrets.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage(),
                year,
                month,
                day);
        get4dResult.enqueue(new Callback<Result4D>() {
            @Override
            public void onResponse(Call<Result4D> call, Response<Result4D> response) {

                // Only one request is in flight here, so the dialog is closed as soon as any
                // answer arrives.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }


                if(response.isSuccessful()) {

                    Result4D result4D = response.body();

                    // A date without a draw gets the server's message, as on the first load.
                    if(result4D.getStatus().equals("INVALIDDATE")){
                        ToastHelper.showErrorMessageAlert(context, result4D.getMessage()).show();
                        return;
                    }

                    // The new instances replace the field references; the sub-fragment on screen
                    // is swapped out by the switch below.
                    Bundle magnumBundle = new Bundle();
                    magnumBundle.putSerializable("result", result4D.getMagnum());
                    magnumBundle.putString("mode", "magnum");
                    magnumBundle.putString("chosenDate", btnDate.getText().toString());
                    magnum = new Result4DSubFragment();
                    magnum.setArguments(magnumBundle);


                    Bundle totoBundle = new Bundle();
                    totoBundle.putSerializable("result", result4D.getToto());
                    totoBundle.putString("mode", "toto");
                    totoBundle.putString("chosenDate", btnDate.getText().toString());
                    toto = new Result4DSubFragment();
                    toto.setArguments(totoBundle);


                    Bundle damacaiBundle = new Bundle();
                    damacaiBundle.putSerializable("result", result4D.getDamacai());
                    damacaiBundle.putString("mode", "damacai");
                    damacaiBundle.putString("chosenDate", btnDate.getText().toString());
                    damacai = new Result4DSubFragment();
                    damacai.setArguments(damacaiBundle);

                    Bundle sabahBundle = new Bundle();
                    sabahBundle.putSerializable("result", result4D.getSabah88());
                    sabahBundle.putString("mode", "sabah88");
                    sabahBundle.putString("chosenDate", btnDate.getText().toString());
                    sabah88 = new Result4DSubFragment();
                    sabah88.setArguments(sabahBundle);

                    Bundle sarawakBundle = new Bundle();
                    sarawakBundle.putSerializable("result", result4D.getSarawakCash());
                    sarawakBundle.putString("mode", "sarawak");
                    sarawakBundle.putString("chosenDate", btnDate.getText().toString());
                    sarawak = new Result4DSubFragment();
                    sarawak.setArguments(sarawakBundle);


                    Bundle singaporeBundle = new Bundle();
                    singaporeBundle.putSerializable("result", result4D.getSingaporePool());
                    singaporeBundle.putString("mode", "singapore");
                    singaporeBundle.putString("chosenDate", btnDate.getText().toString());
                    singapore = new Result4DSubFragment();
                    singapore.setArguments(singaporeBundle);


                    Bundle sandakanBundle = new Bundle();
                    sandakanBundle.putSerializable("result", result4D.getSandakanSTC());
                    sandakanBundle.putString("mode", "sandakan");
                    sandakanBundle.putString("chosenDate", btnDate.getText().toString());
                    sandakan = new Result4DSubFragment();
                    sandakan.setArguments(sandakanBundle);

                    // Shows the rebuilt fragment for the provider the user was viewing, using the
                    // codes set in onClick. An unknown code leaves the container unchanged. The
                    // answer may come while the app is in the background, so state loss is allowed.
                    switch (selectedFragment){
                        case 1:
                            fm.beginTransaction().replace(R.id.result_4d_container, magnum, "MAGNUM").commitAllowingStateLoss();
                            break;
                        case 2:
                            fm.beginTransaction().replace(R.id.result_4d_container, toto, "TOTO").commitAllowingStateLoss();
                            break;
                        case 3:
                            fm.beginTransaction().replace(R.id.result_4d_container, damacai, "DAMACAI").commitAllowingStateLoss();
                            break;
                        case 4:
                            fm.beginTransaction().replace(R.id.result_4d_container, singapore, "SINGAPORE").commitAllowingStateLoss();
                            break;
                        case 5:
                            fm.beginTransaction().replace(R.id.result_4d_container, sandakan, "SANDAKAN").commitAllowingStateLoss();
                            break;
                        case 6:
                            fm.beginTransaction().replace(R.id.result_4d_container, sabah88, "SABAH88").commitAllowingStateLoss();
                            break;
                        case 7:
                            fm.beginTransaction().replace(R.id.result_4d_container, sarawak, "SARAWAK").commitAllowingStateLoss();
                            break;
                    }


                }
            }

            @Override
            public void onFailure(Call<Result4D> call, Throwable t) {
                // On failure the dialog is closed and the message shown; the previous fragments
                // remain on screen, so the button goes back to their date.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // The fragment in the container was built with the date it shows, so its
                // "chosenDate" argument gives the text to restore; when nothing is shown the
                // button keeps the new date.
                Fragment shown = fm.findFragmentById(R.id.result_4d_container);
                if (shown != null) {
                    btnDate.setText(shown.getArguments().getString("chosenDate"));
                }
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.error_4d)).show();
            }
        });


    }

}
