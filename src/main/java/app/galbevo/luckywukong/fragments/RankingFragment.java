/*
 * Shows the server's weekly ranking in a list, with an info icon that opens an explanatory dialog.
 * When the view is created, it binds the views, attaches an empty list adapter and builds the
 * dialog. It then queues an asynchronous Retrofit request and hands a successful body to the
 * adapter. Any other outcome ends in an error alert showing either the server's message or a
 * generic string. The context saved in onAttach serves the adapter, dialog and alerts, because the
 * fragment lifecycle runs onAttach before onCreateView.
 */
package app.galbevo.luckywukong.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.RankingListAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.RankingEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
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

public class RankingFragment extends Fragment {

    @BindView(R.id.iv_Info)
    ImageView IVInfo;
    @BindView(R.id.lv_ranking)
    ListView lvRanking;

    /**
     * Set only in onAttach and never cleared, so callbacks still hold it after detach; they check
     * isAdded before touching it.
     */
    private Context context;
    private View rootView;
    private ApiInterface apiService;
    private Dialog pd;
    private Dialog dialogSlot;

    public RankingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ranking, container, false);
        /* Initialize view dependency injection */
        ButterKnife.bind(this, rootView);
        // A new service proxy is created each time the view is inflated and is used only for the
        // single ranking call below.
        apiService =
                ApiClient.getClient().create(ApiInterface.class);

        /* List view */
        final RankingListAdapter adapter = new RankingListAdapter(context);
        lvRanking.setAdapter(adapter);

        // The values under the "secret" and "millis" keys are sent with the header, language and
        // agent; both come from one map so they belong to the same signing call.
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<RankingEntity> rankingCall = apiService.weeklyRanking(Constant.getHeader(), secretMap.get("secret"), secretMap.get("millis"), LanguageHelper.getCurrentLanguage(), Constant.getAgent());

        // Built once per view and reused, so repeated taps on the info icon show the same dialog
        // instead of stacking new ones.
        dialogSlot = new Dialog(context);
        dialogSlot.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSlot.setContentView(R.layout.dialog_weekly_ranking);
        // A transparent window background leaves only the dialog layout's own drawing visible.
        dialogSlot.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        IVInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSlot.show();
            }
        });

        // The call runs asynchronously, and both callbacks dismiss the progress dialog first so it
        // never stays up after a result. A reply that comes after the fragment has been detached
        // (the user left the screen) is dropped, since getResources() would throw.
        rankingCall.enqueue(new Callback<RankingEntity>() {
            @Override
            public void onResponse(Call<RankingEntity> call, Response<RankingEntity> response) {
                if (!isAdded()) {
                    return;
                }
                if (pd != null) {
                    if (pd.isShowing()) pd.dismiss();
                }

                if (response.isSuccessful()) {
                    RankingEntity rankingEntity = response.body();
                    // Only an exact "SUCCESS" status updates the list; any other status leaves the
                    // current rows in place and shows no message.
                    if (rankingEntity.getStatus().equals("SUCCESS"))
                        adapter.updateData(rankingEntity);
                } else {
                    JSONObject jsonObject;
                    try {
                        // Non-2xx responses are expected to carry a JSON error body whose
                        // "message" field is shown to the user. optString yields an empty string
                        // when that key is absent; a body that can't be read or isn't JSON gets the
                        // generic server error.
                        jsonObject = new JSONObject(response.errorBody().string());
                        ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The generic message is read from resources, which is safe here only
                        // because isAdded was checked above.
                        ToastHelper.showErrorMessageAlert(context, getResources().getString(R.string.server_error_message)).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(context, getResources().getString(R.string.server_error_message)).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<RankingEntity> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                if (pd != null) {
                    if (pd.isShowing()) pd.dismiss();
                }
                // Network errors, timeouts and conversion failures all arrive here and get the
                // same generic alert.
                ToastHelper.showErrorMessageAlert(context, getResources().getString(R.string.server_error_message)).show();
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
    public void onDetach() {
        super.onDetach();
    }
}
