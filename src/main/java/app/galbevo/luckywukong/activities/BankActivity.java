/*
 * Lists the deposit bank accounts (the banklist of the user info) with BankAdapter, each row with a
 * button that copies its account number. The toolbar's up arrow acts as Back.
 */
package app.galbevo.luckywukong.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.BankAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a progress dialog while the user info call runs, then hands its bank list to the adapter;
 * any failure only shows an error alert and leaves the list as it was.
 */
public class BankActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv_banks)
    ListView lvBanks;

    /**
     * Created once in onCreate before loadBanks runs, so the callback's updateBanks always finds
     * an adapter.
     */
    private BankAdapter adapter;
    /**
     * Progress dialog for the running request; onResponse, onFailure and onDestroy each dismiss it
     * only if it is still showing, so whichever comes later skips the dismiss.
     */
    private Dialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        ButterKnife.bind(this);

        PreferenceHelper.init(this);

        setSupportActionBar(toolbar);
        // Shows the up arrow; the listener set on the toolbar below turns a tap on it into
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.deposit_banks));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The adapter is attached before loading starts, so the rows appear as soon as the
        // callback calls updateBanks.
        adapter = new BankAdapter(this);
        lvBanks.setAdapter(adapter);
        loadBanks();
    }

    private void loadBanks() {
        pd = ToastHelper.showProgressDialog(this);
        pd.show();
        // One call yields both the millis and the secret, so the two request parameters come from
        // the same map and belong together.
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<InfoEntity> infoCall = ApiClient.getClient().create(ApiInterface.class).userInfo(Constant.getHeader(),
                secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        // Retrofit on Android delivers both callbacks on the main thread, so the adapter and the
        // dialogs are touched on the UI thread.
        infoCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // On success the body is used without a check, so a 2xx reply must carry an
                // InfoEntity; an HTTP error code takes the else branch with the generic server
                // error text.
                if (response.isSuccessful()) {
                    adapter.updateBanks(response.body().getBanklist());
                } else {
                    ToastHelper.showErrorMessageAlert(BankActivity.this, getResources().getString(R.string.server_error_message)).show();
                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // Network errors and unreadable replies show the same message as an HTTP error.
                ToastHelper.showErrorMessageAlert(BankActivity.this, getResources().getString(R.string.server_error_message)).show();
            }
        });
    }

    /**
     * Dismissing here keeps the dialog from outliving the activity when it is closed before the
     * reply arrives.
     */
    @Override
    protected void onDestroy() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
}
