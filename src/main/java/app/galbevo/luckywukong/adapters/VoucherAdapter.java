/*
 * Shows the player's vouchers in a list and handles claiming them. updateVoucher swaps in a
 * VoucherEntity and refreshes the list. getView fills each row from the voucher at that position
 * and picks one of three button states from its status fields. For a claimable voucher it prepares
 * a dialog whose OK button sends a redeem request through the Retrofit ApiInterface, signed with a
 * fresh secret and timestamp. The server's status or error message is then shown to the user.
 */
package app.galbevo.luckywukong.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.TokenValidEntity;
import app.galbevo.luckywukong.entities.VoucherEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.TextHelper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoucherAdapter extends BaseAdapter {

    private Context context;

    /**
     * Overwritten on each getView call, so it only refers to the row currently being bound.
     */
    private ViewHolder viewHolder;

    /**
     * Null until updateVoucher is first called; getCount then reports zero rows, so getView is not
     * reached before data arrives.
     */
    private VoucherEntity voucherEntities;
    private ApiInterface apiService;

    public VoucherAdapter(Context context) {
        this.context = context;
        // One Retrofit service instance is created per adapter and reused for every redeem
        // request.
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    @Override
    public int getCount() {
        return voucherEntities != null ? voucherEntities.getVoucher().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getView reads rows straight from voucherEntities by position, so no item object or
        // stable id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled view without a tag is inflated again, so the cast below only ever sees views
        // that this method tagged with a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_voucher, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Picasso.with(context).load(voucherEntities.getVoucher().get(position).getVoucherPhoto()).into(viewHolder.ivVoucher);

        viewHolder.tvVoucherText.setText(voucherEntities.getVoucher().get(position).getVoucherName());

        //Check to see if player has claimed, expired or notexpired
        if(voucherEntities.getVoucher().get(position).getStatus().equals("R")){
            // Every branch sets text, background, enabled state and expiry visibility, because a
            // recycled row may still carry the previous voucher's values.
            viewHolder.btnRedeem.setBackgroundResource(R.drawable.claimed);
            viewHolder.btnRedeem.setText("Claimed");
            viewHolder.btnRedeem.setEnabled(false);
            viewHolder.expiryText.setVisibility(View.GONE);
        }else if(voucherEntities.getVoucher().get(position).getExpiryStatus().equals("Y")){
            viewHolder.btnRedeem.setBackgroundResource(R.drawable.claimed);
            viewHolder.btnRedeem.setText("Expired");
            viewHolder.expiryText.setVisibility(View.GONE);
            viewHolder.btnRedeem.setEnabled(false);
        }else {

            viewHolder.btnRedeem.setBackgroundResource(R.drawable.claim);
            viewHolder.btnRedeem.setText("Claim");
            viewHolder.btnRedeem.setEnabled(true);

            // An empty expiry date hides the line instead of showing a bare label.
            if (TextHelper.isTextEmpty(voucherEntities.getVoucher().get(position).getExpiryDate())) {
                viewHolder.expiryText.setVisibility(View.GONE);
            } else {
                viewHolder.expiryText.setText("Expiry Date : " + voucherEntities.getVoucher().get(position).getExpiryDate());
                viewHolder.expiryText.setVisibility(View.VISIBLE);
            }

            // A new dialog is built each time a claimable row is bound. The listeners below
            // capture it, and the position, as finals, so each button opens the dialog for its own
            // voucher.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_claim_reward);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final Spinner GameSpinner = dialog.findViewById(R.id.sp_game);
            final TextView GameTerms = dialog.findViewById(R.id.tv_warning);
            final TextView GameTermsTittle = dialog.findViewById(R.id.tv_tctittle);
            final Button btnOk = dialog.findViewById(R.id.btn_ok);
            final Button btnCancel = dialog.findViewById(R.id.btn_cancel);

            // The spinner, the terms and the title are filled only on tap, reading the voucher at
            // the captured position from the current voucherEntities.
            viewHolder.btnRedeem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Add Games to Spinner
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.item_gamelist, voucherEntities.getVoucher().get(position).getGames());
                    spinnerArrayAdapter.setDropDownViewResource(R.layout.item_dropdown);
                    GameSpinner.setAdapter(spinnerArrayAdapter);

                    GameTermsTittle.setText(voucherEntities.getVoucher().get(position).getVoucherName() + " T & C");
                    GameTerms.setText(voucherEntities.getVoucher().get(position).getVoucherDesc());

                    dialog.show();

                    // The OK and Cancel listeners are set again on every tap, replacing the
                    // previous ones, so one tap of OK sends one request.
                    btnOk.setOnClickListener( new View.OnClickListener(){
                        public void onClick(View v) {
                            // getSecret runs at tap time, so each request carries its own "secret"
                            // and "millis" values. The last argument sends the selected game name,
                            // except that "918KISS" is sent as "SCR888".
                            Map<String , String> secretMap = Sha1Helper.getSecret();

                            //API for redeeming Voucher
                            Call<TokenValidEntity> redeemCall = apiService
                                    .redeemVoucher(
                                            Constant.getHeader() ,
                                            secretMap.get("secret") ,
                                            secretMap.get("millis") ,
                                            LanguageHelper.getCurrentLanguage() ,
                                            Constant.getAgent() ,
                                            voucherEntities.getVoucher().get(position).getMode() ,
                                            voucherEntities.getVoucher().get(position).getId() ,
                                            voucherEntities.getVoucher().get(position).getVoucherID() ,
                                            ""+(GameSpinner.getSelectedItem().equals("918KISS")?"SCR888":GameSpinner.getSelectedItem()));

                            // On Android, Retrofit runs enqueued requests off the main thread and
                            // delivers onResponse or onFailure back on it, so these callbacks can
                            // touch the UI directly.
                            redeemCall.enqueue(new Callback<TokenValidEntity>() {
                                @Override
                                public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {

                                    // Only a successful response shows the body's status text and
                                    // dismisses the dialog; on an error status or a failure the
                                    // dialog stays open.
                                    if(response.isSuccessful()){

                                        TokenValidEntity result = response.body();
                                        ToastHelper.showShort(context, result.getStatus());
                                        dialog.dismiss();

                                    }else{
                                        //error
                                        try {
                                            // The error body is expected to be JSON with a
                                            // "message" field. A body that cannot be read or
                                            // parsed shows the server error alert instead.
                                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                                            // optString yields an empty string when "message" is
                                            // absent, so that case throws no JSONException.
                                            ToastHelper.showErrorMessageAlert(context, jObjError.optString("message")).show();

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
                                public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                                    // Reached when no HTTP response arrives, such as on a network
                                    // or conversion error; the generic server error is shown.
                                    t.printStackTrace();
                                    ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                                }
                            });


                        }
                    });

                    btnCancel.setOnClickListener( new View.OnClickListener(){
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
        return convertView;
    }

    /**
     * ButterKnife fills these package-private fields through the matching ViewHolder binding class
     * when the constructor binds the row view.
     */
    static class ViewHolder {
        @BindView(R.id.iv_voucher)
        ImageView ivVoucher;
        @BindView(R.id.voucherText)
        TextView tvVoucherText;
        @BindView(R.id.expiryTV)
        TextView expiryText;

        @BindView(R.id.btn_redeem)
        Button btnRedeem;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Replaces the whole voucher set and redraws the list; null empties it, since getCount then
     * returns 0.
     */
    public void updateVoucher(VoucherEntity voucherEntities){
        this.voucherEntities = voucherEntities;
        notifyDataSetChanged();
    }
}
