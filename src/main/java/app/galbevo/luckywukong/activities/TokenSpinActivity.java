/*
 * Runs a prize wheel screen. On creation it fetches wheel info from the server, fills a horizontal
 * list of wheels and skins the wheel views with the first entry's images. Each spin sends the
 * selected wheel type to the server, which decides the outcome and the stop angle. The client only
 * animates the wheel to that angle, plays a sound and shows a result dialog with the returned
 * balances. While a spin is in flight, the spin button is disabled and clickable is false, so list
 * taps that would swap the wheel are ignored.
 */
package app.galbevo.luckywukong.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.WheelListAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.WheelEntity;
import app.galbevo.luckywukong.entities.WheelSpinResultEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TokenSpinActivity extends AppCompatActivity implements WheelListAdapter.OnItemClicked{

    /**
     * Retrofit service built in onCreate and used by both the wheel info call and every spin call.
     */
    private ApiInterface apiService;
    private RecyclerView.LayoutManager mLayoutManager;
    private WheelListAdapter adapter;

    /**
     * Time of the last accepted spin tap, in SystemClock.elapsedRealtime milliseconds; the
     * starting value of zero lets the first tap through.
     */
    private long mLastClickTime = 0;

    @BindView(R.id.lv_wheel_list) RecyclerView lvWheel;
    @BindView(R.id.imagePointer) ImageView IVPointer;
    @BindView(R.id.imageRing) ImageView IVRing;
    @BindView(R.id.imageCenter) ImageView IVWheelMid;
    @BindView(R.id.wheelLayoutBG) ImageView IVLayoutBG;
    @BindView(R.id.wheelRotate) ImageView IVWheel;

    @BindView(R.id.spinBtn) Button btnSpin;

    @BindView(R.id.tvWinning) TextView tvWinning;
    @BindView(R.id.tvToken) TextView tvToken;

    /**
     * Created anew for each successful spin and released when its sound completes; the delayed
     * runnable releases it too, which stops a sound still playing when the result appears.
     */
    private MediaPlayer wheelAudio;

    /**
     * True when no spin is in progress; onItemClick checks it so the wheel skin and Type cannot
     * change mid-spin.
     */
    private boolean clickable = true;
    /**
     * Wheel type sent with each spin request; set from the first wheel when the info call succeeds
     * and from a tapped list item afterwards, and null before either happens.
     */
    private String Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_spin);

        apiService = ApiClient.getClient().create(ApiInterface.class);
        // One secret/millis pair is fetched here and reused for the info call and for every later
        // spin, because the click listener captures this final map.
        final Map<String, String> secretMap = Sha1Helper.getSecret();

        ButterKnife.bind(this);

        adapter = new WheelListAdapter(this);
        lvWheel.setAdapter(adapter);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        lvWheel.setLayoutManager(mLayoutManager);

        adapter = new WheelListAdapter(this);
        // Routes list item taps to onItemClick below.
        adapter.setOnClick(this);
        lvWheel.setAdapter(adapter);

        // Retrofit delivers these callbacks on the main thread, which is why they can update views
        // directly.
        Call<WheelEntity> wheelCall = apiService.wheelInfo(Constant.getHeader(), secretMap.get("secret"), secretMap.get("millis"), LanguageHelper.getCurrentLanguage(), Constant.getAgent(), Constant.getCompany());
        wheelCall.enqueue(new retrofit2.Callback<WheelEntity>() {
            @Override
            public void onResponse(Call<WheelEntity> call, Response<WheelEntity> response) {
                // An error status has no body: as after a failed fetch, spinning stays off and the
                // server error alert is shown.
                if (!response.isSuccessful()) {
                    btnSpin.setEnabled(false);
                    ToastHelper.showErrorMessageAlert(TokenSpinActivity.this, TokenSpinActivity.this.getResources().getString(R.string.server_error_message)).show();
                    return;
                }
                WheelEntity wheelEntities = response.body();

                adapter.updateData(wheelEntities);

                // Spinning is allowed once wheel data has arrived; the failure branch below turns
                // it off instead.
                btnSpin.setEnabled(true);

                // The first wheel in the list is the default selection: its background, middle,
                // wheel, ring and pointer images go into the five layered views, each scaled with
                // fit().
                Picasso.with(TokenSpinActivity.this.getApplicationContext()).load(wheelEntities.getWheelList().get(0).getWheelBG()).fit().into(IVLayoutBG);
                Picasso.with(TokenSpinActivity.this.getApplicationContext()).load(wheelEntities.getWheelList().get(0).getWheelMiddle()).fit().into(IVWheelMid);
                Picasso.with(TokenSpinActivity.this.getApplicationContext()).load(wheelEntities.getWheelList().get(0).getWheelPhoto()).fit().into(IVWheel);
                Picasso.with(TokenSpinActivity.this.getApplicationContext()).load(wheelEntities.getWheelList().get(0).getRingPhoto()).fit().into(IVRing);
                Picasso.with(TokenSpinActivity.this.getApplicationContext()).load(wheelEntities.getWheelList().get(0).getWheelPointer()).fit().into(IVPointer);
                Type = wheelEntities.getWheelList().get(0).getType();

                tvWinning.setText("Token Balance : " + wheelEntities.getCurrentToken());
                tvToken.setText("Credits Won : RM" + wheelEntities.getCurrentWinning());

            }

            @Override
            public void onFailure(Call<WheelEntity> call, Throwable t) {
                // Without wheel data there is no Type to send, so spinning stays off after a
                // failed fetch and an error alert is shown.
                btnSpin.setEnabled(false);
                ToastHelper.showErrorMessageAlert(TokenSpinActivity.this, TokenSpinActivity.this.getResources().getString(R.string.server_error_message)).show();

            }
        });

        btnSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Debounce: a tap less than 1000 ms after the last accepted tap is dropped. For
                 // example, taps at 5000 ms and 5600 ms differ by 600, which is under 1000, so the
                 // second returns early. Only accepted taps update mLastClickTime.
                 if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Disabling the button and clearing clickable block another spin and any wheel
                // change until one of the result branches restores them.
                btnSpin.setEnabled(false);
                clickable = false;
                Call<WheelSpinResultEntity> wheelCall = apiService.wheelSpin(Constant.getHeader(), secretMap.get("secret"), secretMap.get("millis"), LanguageHelper.getCurrentLanguage(), Constant.getAgent(),Type);
                wheelCall.enqueue(new retrofit2.Callback<WheelSpinResultEntity>() {
                    @Override
                    public void onResponse(Call<WheelSpinResultEntity> call, Response<WheelSpinResultEntity> response) {
                        // An error status has no body: as after a failed spin request, spinning
                        // is allowed again and the server error alert is shown.
                        if (!response.isSuccessful()) {
                            btnSpin.setEnabled(true);
                            clickable = true;
                            ToastHelper.showErrorMessageAlert(TokenSpinActivity.this, TokenSpinActivity.this.getResources().getString(R.string.server_error_message)).show();
                            return;
                        }
                        final WheelSpinResultEntity wheelResultEntities = response.body();

                        // The server's status string picks the branch: "SUCCESS" animates the
                        // wheel and shows the win dialog, and anything else shows the sorry dialog
                        // without moving the wheel.
                        if(wheelResultEntities.getStatus().equals("SUCCESS")){
                            wheelAudio = MediaPlayer.create(TokenSpinActivity.this, R.raw.wheelspin);
                            wheelAudio.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                }
                            });
                            wheelAudio.start();

                            float rotateStart = 0f;

                            // The server supplies the stop angle as text. Adding 720 gives two
                            // extra full turns before stopping: an angle of 90 animates from 0 to
                            // 810 degrees and ends in the same position as 90.
                            float angle = Float.parseFloat(wheelResultEntities.getSpinAngle());
                            // Pivots of 0.5 relative to the view itself make the wheel turn around
                            // its own centre.
                            final RotateAnimation rotateAnimation = new RotateAnimation(rotateStart, angle+720f, // end rotation angle
                                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, // pivotX of rotation radius
                                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                            // The decelerating interpolator slows the wheel toward the end.
                            // Fill-after keeps it at the final angle once the 1800 ms animation
                            // ends; without it the wheel would snap back to 0.
                            rotateAnimation.setInterpolator(new DecelerateInterpolator());
                            rotateAnimation.setDuration(1800);
                            rotateAnimation.setRepeatMode(0);
                            rotateAnimation.setFillEnabled(true);
                            rotateAnimation.setFillAfter(true);
                            IVWheel.startAnimation(rotateAnimation);

                            // Runs 2000 ms after the spin starts, 200 ms after the 1800 ms
                            // animation ends, so the wheel is at rest before the result appears.
                            IVWheel.postDelayed(new Runnable() {
                                public void run() {
                                    // Releasing ends the spin sound at the moment the result
                                    // appears; a clip that already completed was released then,
                                    // and a second release does nothing. The button, clickable
                                    // and the dialog do not depend on the clip.
                                    wheelAudio.release();
                                    btnSpin.setEnabled(true);
                                    clickable = true;

                                    final Dialog congratzDialog = new Dialog(TokenSpinActivity.this);
                                    congratzDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    congratzDialog.setContentView(R.layout.dialog_wheel_congratulations);
                                    congratzDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                    TextView tvCongratulationsText = (TextView)congratzDialog.findViewById(R.id.tv_congratulations_text);
                                    Button btnCancel = (Button)congratzDialog.findViewById(R.id.btn_cancel_big);

                                    // The balances shown now come from the spin response and
                                    // replace those loaded by the info call.
                                    tvWinning.setText("Token Balance : " + wheelResultEntities.getTokenLeft());
                                    tvToken.setText("Credits Won : RM " + wheelResultEntities.getCreditsWon());

                                    // Switching on the view id lets one listener serve several
                                    // buttons; only btn_cancel_big is wired to it here.
                                    View.OnClickListener congratzOnClick = new View.OnClickListener() {
                                        public void onClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.btn_cancel_big:
                                                    congratzDialog.dismiss();
                                                    break;
                                            }
                                        }
                                    };

                                    btnCancel.setOnClickListener(congratzOnClick);

                                    tvCongratulationsText.setText(wheelResultEntities.getMessage());
                                    congratzDialog.show();
                                }
                            }, 2000 );
                        }else {

                            // Non-success outcome: the wheel does not move, spinning is re-enabled
                            // at once and the server's message is shown in the sorry dialog.
                            final Dialog sorryDialog = new Dialog(TokenSpinActivity.this);
                            sorryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            sorryDialog.setContentView(R.layout.dialog_sorry);
                            sorryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            TextView tvSorryText = (TextView)sorryDialog.findViewById(R.id.tv_sorry_text);
                            Button btnCancel = (Button)sorryDialog.findViewById(R.id.btn_cancel_big_sorry);
                            Button btnCancelX = (Button)sorryDialog.findViewById(R.id.btn_cancel_small_sorry);

                            btnSpin.setEnabled(true);
                            clickable = true;

                            // The large and small cancel buttons share this listener, and both
                            // just dismiss the dialog.
                            View.OnClickListener sorryOnClick = new View.OnClickListener() {
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.btn_cancel_big_sorry:
                                        case R.id.btn_cancel_small_sorry:
                                            sorryDialog.dismiss();
                                            break;
                                    }
                                }
                            };

                            btnCancel.setOnClickListener(sorryOnClick);
                            btnCancelX.setOnClickListener(sorryOnClick);

                            tvSorryText.setText(wheelResultEntities.getMessage());
                            sorryDialog.show();

                        }
                    }

                    @Override
                    public void onFailure(Call<WheelSpinResultEntity> call, Throwable t) {
                        // After a failed spin request the wheel was never animated, so spinning is
                        // allowed again right away and a server error alert is shown.
                        btnSpin.setEnabled(false);
                        btnSpin.setEnabled(true);
                        clickable = true;
                        ToastHelper.showErrorMessageAlert(TokenSpinActivity.this, TokenSpinActivity.this.getResources().getString(R.string.server_error_message)).show();
                    }
                });
            }
        });

    }

    @Override
    public void onItemClick(int position){
        if(clickable){
            Picasso.with(TokenSpinActivity.this.getApplicationContext()).load(adapter.getBackground(position)).fit().into(IVLayoutBG);
            Picasso.with(TokenSpinActivity.this.getApplicationContext()).load(adapter.getWheelMiddle(position)).fit().into(IVWheelMid);
            Picasso.with(TokenSpinActivity.this.getApplicationContext()).load(adapter.getWheel(position)).fit().into(IVWheel);
            Picasso.with(TokenSpinActivity.this.getApplicationContext()).load(adapter.getRing(position)).fit().into(IVRing);
            Picasso.with(TokenSpinActivity.this.getApplicationContext()).load(adapter.getPointer(position)).fit().into(IVPointer);
            Type = adapter.getType(position);
        }
    }

}
