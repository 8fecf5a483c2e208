/*
 * Shows a swipe-refreshable list of transactions fetched from the server, using the "mode" and
 * "value" strings from the fragment arguments. onCreateView binds the views, creates the API
 * service and adapter, and starts the first load. Pull-to-refresh and becoming visible start
 * further loads. Each load sends one asynchronous request. Its callback updates the adapter on a
 * "SUCCESS" status; otherwise it hides the list behind the error text, shows an error alert, or
 * forces a logout on HTTP 403.
 */
package app.galbevo.luckywukong.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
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

public class DepositHistoryFragment extends Fragment {

    /**
     * Views bound by ButterKnife.bind in onCreateView; they stay null until that call.
     */
    @BindView(R.id.lv_history) ListView lvHistory;
    @BindView(R.id.swipe_container) SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_error) TextView tvError;

    private View rootView;
    private ProgressDialog pd;
    private ApiInterface apiService;
    /**
     * Host Context saved in onAttach, which runs before onCreateView, so it is already set when
     * the adapter and every callback use it.
     */
    private Context context;
    private HistoryAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_history, container, false);
        ButterKnife.bind(this, rootView);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // The "value" argument goes to the adapter; getArguments() must be non-null here or this
        // throws NullPointerException.
        adapter = new HistoryAdapter(context, getArguments().getString("value"));
        lvHistory.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTransaction();
            }
        });
        // The first load starts right away without turning the spinner on, unlike the reload in
        // setUserVisibleHint.
        loadTransaction();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() is false until the fragment is added and its view attached, so a hint that
        // arrives before onCreateView skips the reload and never touches the unbound swipeLayout.
        // The reload depends only on isVisible(), not on isVisibleToUser.
        if (isVisible()) {
            swipeLayout.setRefreshing(true);
            loadTransaction();
        }
    }

    private void loadTransaction(){
        // A new map is fetched for every request, and its "millis" and "secret" entries are sent
        // with that request.
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<TransactionEntity> logCall = apiService.getLog(Constant.getHeader(), getArguments().getString("mode"),
                getArguments().getString("value"), secretMap.get("millis"), secretMap.get("secret"),
                Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        // Retrofit on Android runs the call off the main thread and delivers onResponse or
        // onFailure back on the main thread, so the callbacks may touch views directly.
        logCall.enqueue(new Callback<TransactionEntity>() {
            @Override
            public void onResponse(Call<TransactionEntity> call, Response<TransactionEntity> response) {
                // The spinner is turned off on every HTTP response, success or error, and in
                // onFailure.
                if (swipeLayout.isRefreshing()){
                    swipeLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    TransactionEntity transactionEntity = response.body();
                    // Any status other than exactly "SUCCESS" (case-sensitive) hides the list and
                    // shows tvError, with no alert.
                    if (transactionEntity.getStatus().equals("SUCCESS")){
                        // Shows the list again if an earlier reply had hidden it.
                        lvHistory.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                        adapter.updateData(transactionEntity);
                    } else {
                        lvHistory.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                    }
                } else{
                    try {
                        // HTTP 403 is treated as an ended session. A non-cancelable dialog's OK
                        // clears all stored preferences, finishes the host activity and opens
                        // BeforeLoginActivity.
                        if (response.code() == 403) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.session_error)).setCancelable(false).setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    PreferenceHelper.clearAll();
                                    ((AppCompatActivity) context).finish();
                                    Intent intent = new Intent(context, BeforeLoginActivity.class);
                                    startActivity(intent);
                                }
                            });
                            builder.show();
                        } else {
                            // Other error bodies are read as JSON with a "message" field; a body
                            // that is not JSON ends in the catch below with the server error shown.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
                            lvHistory.setVisibility(View.GONE);
                            tvError.setVisibility(View.VISIBLE);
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
            public void onFailure(Call<TransactionEntity> call, Throwable t) {
                // onFailure covers requests that got no HTTP response; it shows the generic alert
                // and swaps the list for the error text.
                if (swipeLayout.isRefreshing()){
                    swipeLayout.setRefreshing(false);
                }
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                lvHistory.setVisibility(View.GONE);
                tvError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The 403 handler casts this Context to AppCompatActivity, so the fragment must be hosted by
     * one.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
