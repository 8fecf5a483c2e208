/*
 * Lists transaction history for the value passed in the launching intent. onCreate binds views,
 * builds the API service, initialises PreferenceHelper and an adapter keyed by that value, then
 * starts one asynchronous getLog request. The request carries the header, the intent's mode and
 * value, a timestamp with its matching secret from Sha1Helper, the agent and the current language.
 * Retrofit delivers the callback on the main thread. The callback first dismisses the progress
 * dialog, then either passes a SUCCESS body to the adapter or hides the list and shows the error
 * text.
 */
package app.galbevo.luckywukong.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.HistoryAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.TransactionEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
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

public class HistoryActivity extends AppCompatActivity {

    private HistoryAdapter adapter;
    @BindView(R.id.lv_history)
    ListView lvHistory;
    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * Created fresh by each loadTransaction call and dismissed by whichever callback runs first.
     */
    private ProgressDialog pd;

    private ApiInterface apiService;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        ButterKnife.bind(this);

        apiService = ApiClient.getClient().create(ApiInterface.class);

        PreferenceHelper.init(this);

        // The intent must carry extras; the same "value" string is sent again as a request
        // parameter in loadTransaction.
        adapter = new HistoryAdapter(this, getIntent().getExtras().getString("value"));

        lvHistory.setAdapter(adapter);

        loadTransaction();
    }

    private void loadTransaction(){
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading));
        pd.show();

        // millis and secret come from a single getSecret call, so the timestamp and the secret
        // sent together belong to the same computation.
        Map<String, String> secretMap = Sha1Helper.getSecret();
        // The argument order here is millis before secret; checkVoucher in RewardActivity takes
        // them the other way round, so each call has to follow its own ApiInterface signature.
        Call<TransactionEntity> logCall = apiService.getLog(Constant.getHeader(), getIntent().getExtras().getString("mode"),getIntent().getExtras().getString("value"), secretMap.get("millis"),secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        logCall.enqueue(new Callback<TransactionEntity>() {
            @Override
            public void onResponse(Call<TransactionEntity> call, Response<TransactionEntity> response) {
                if(pd != null && pd.isShowing()){
                    pd.dismiss();
                }

                if(response.isSuccessful()){
                    TransactionEntity transactionEntity = response.body();
                    // A successful HTTP response whose status is anything other than "SUCCESS" is
                    // shown like an error: the list is hidden and the error text shown, with no
                    // alert.
                    if(transactionEntity.getStatus().equals("SUCCESS")){
                        adapter.updateData(transactionEntity);
                    }
                    else{
                        lvHistory.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    try {
                        // Non-2xx responses are read as JSON with a message field; optString
                        // avoids an exception when that field is absent. A body that cannot be
                        // read or parsed is logged and shows the server error alert.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        ToastHelper.showErrorMessageAlert(HistoryActivity.this, jsonObject.optString("message")).show();
                        lvHistory.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(HistoryActivity.this, getResources().getString(R.string.server_error_message)).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(HistoryActivity.this, getResources().getString(R.string.server_error_message)).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TransactionEntity> call, Throwable t) {
                if(pd != null && pd.isShowing()){
                    pd.dismiss();
                }
                // Network and conversion failures end up here and get the generic server error
                // alert instead of a message from the server.
                ToastHelper.showErrorMessageAlert(HistoryActivity.this, getResources().getString(R.string.server_error_message)).show();
                lvHistory.setVisibility(View.GONE);
                tvError.setVisibility(View.VISIBLE);
            }
        });
    }
}
