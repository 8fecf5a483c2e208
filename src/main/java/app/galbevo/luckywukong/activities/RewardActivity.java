/*
 * Lists the user's vouchers. onCreate sets the toolbar, builds the API service, takes a timestamp
 * and secret from Sha1Helper, hooks the list to a VoucherAdapter and then sends one asynchronous
 * checkVoucher request. Whatever body comes back is handed straight to the adapter. A network or
 * conversion failure shows a generic server error alert and leaves the list as the adapter
 * started.
 */
package app.galbevo.luckywukong.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.VoucherAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.VoucherEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardActivity extends AppCompatActivity {

    private ApiInterface apiService;


    private VoucherAdapter adapter;
    @BindView(R.id.lv_reward)
    ListView lvRewards;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);

        // The toolbar is looked up by hand rather than bound, so it is ready before
        // ButterKnife.bind runs further down.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        apiService = ApiClient.getClient().create(ApiInterface.class);

        Map<String, String> secretMap = Sha1Helper.getSecret();

        // Must come before setAdapter below, because lvRewards stays null until binding.
        ButterKnife.bind(this);

        adapter = new VoucherAdapter(this);

        lvRewards.setAdapter(adapter);

        // Here secret is passed before millis, the reverse of getLog's order, matching this call's
        // own ApiInterface signature.
        Call<VoucherEntity> voucherCall = apiService.checkVoucher(Constant.getHeader(), secretMap.get("secret"), secretMap.get("millis"), LanguageHelper.getCurrentLanguage(), Constant.getAgent());
        voucherCall.enqueue(new Callback<VoucherEntity>() {
            @Override
            public void onResponse(Call<VoucherEntity> call, Response<VoucherEntity> response) {

                VoucherEntity voucherEntities = response.body();
                adapter.updateVoucher(voucherEntities);
            }

            @Override
            public void onFailure(Call<VoucherEntity> call, Throwable t) {
                ToastHelper.showErrorMessageAlert(RewardActivity.this, getResources().getString(R.string.server_error_message)).show();
            }
        });
    }


}
