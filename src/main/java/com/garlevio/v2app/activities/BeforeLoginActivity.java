/*
 * Runs the screen shown before login: five bottom tabs that swap fragments in one content area, a
 * jackpot ticker and an alternating notice marquee. On start it binds the views, builds the
 * TextSwitcher children and starts the jackpot loop. It then either checks a stored token with the
 * server or shows the login fragment. A valid token opens AfterLoginActivity and closes this
 * screen, while a rejected one clears preferences and falls back to login. Both tickers are
 * self-reposting Runnables on their own Handlers, removed in onDestroy, and the marquee loop only
 * starts once setNoticeString supplies text.
 */
package com.garlevio.v2app.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garlevio.v2app.R;
import com.garlevio.v2app.constant.Constant;
import com.garlevio.v2app.controllers.ApiClient;
import com.garlevio.v2app.controllers.ApiInterface;
import com.garlevio.v2app.entities.TokenValidEntity;
import com.garlevio.v2app.fragments.AboutUsFragment;
import com.garlevio.v2app.fragments.GameLobbyMainFragment;
import com.garlevio.v2app.fragments.LoginFragment;
import com.garlevio.v2app.fragments.NewsFragment;
import com.garlevio.v2app.fragments.Result4DMainFragment;
import com.garlevio.v2app.helpers.FloatingActionButtonHelper;
import com.garlevio.v2app.helpers.LanguageHelper;
import com.garlevio.v2app.helpers.PreferenceHelper;
import com.garlevio.v2app.helpers.Sha1Helper;
import com.garlevio.v2app.helpers.ToastHelper;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements OnClickListener itself so one onClick method serves all five tab buttons.
 */
public class BeforeLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private ApiInterface apiService;
    private FragmentManager fm;
    @Bind(R.id.btn_login)
    RelativeLayout btnLogin;
    @Bind(R.id.btn_games)
    RelativeLayout btnGameLobby;
    @Bind(R.id.btn_4d)
    RelativeLayout btn4dResults;
    @Bind(R.id.btn_news)
    RelativeLayout btnNews;
    @Bind(R.id.btn_about_us)
    RelativeLayout btnAboutUs;
    @Bind(R.id.tv_marquee)
    TextSwitcher tvMarquee;
    @Bind(R.id.tv_jackpot)
    TextSwitcher tvJackpot;
    /**
     * Children of the two TextSwitchers; each switcher alternates between its own pair, so exactly
     * two are added per switcher.
     */
    private TextView tvNotice1;
    private TextView tvNotice2;
    private TextView tvJackpot2;
    private TextView tvJackpot3;
    /**
     * Latest text from setNoticeString, shown on every other marquee tick.
     */
    private String noticeText;
    public Handler handler;
    /**
     * Amount currently on the jackpot ticker, raised by getRandomIncrement after each tick.
     */
    private int startingJackpot;
    private DecimalFormat decimalFormat;
    /**
     * Marquee phase: false means the next tick shows noticeText, true means it shows a generated
     * jackpot message.
     */
    private boolean shouldBeJackpot = false;
    public Handler noticeHandler;
    private ProgressDialog pd;

    private FrameLayout.LayoutParams layoutParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b4_login);
        // Binding must come before any use of the @Bind fields below; it assigns them through
        // BeforeLoginActivity$$ViewBinder.
        ButterKnife.bind(this);

        //default selection
        btnLogin.setSelected(true);

        //textswitchers
        tvJackpot2 = new TextView(this);
        tvJackpot2.setTextColor(getResources().getColor(R.color.colorWhite));
        tvJackpot2.setTypeface(null, Typeface.BOLD);
        tvJackpot3 = new TextView(this);
        tvJackpot3.setTextColor(getResources().getColor(R.color.colorWhite));
        tvJackpot3.setTypeface(null, Typeface.BOLD);
        // TextSwitcher.setText writes to the hidden child and animates it in, so both children
        // must be added before updateJackpot makes its first setText call.
        tvJackpot.setInAnimation(this,R.anim.slide_down);
        tvJackpot.setOutAnimation(this,R.anim.slide_up);
        tvJackpot.addView(tvJackpot2);
        tvJackpot.addView(tvJackpot3);


        decimalFormat = new DecimalFormat("#,###");
        handler = new Handler();
        // The amount must be set before updateJackpot, because its first tick is posted with zero
        // delay.
        startingJackpot = getStartingJackpot();
        updateJackpot();

        // Full width together with CENTER gravity centres the notice text across the whole
        // marquee.
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tvNotice1 = new TextView(this);
        tvNotice2 = new TextView(this);
        tvNotice1.setTextColor(getResources().getColor(R.color.colorWhite));
        tvNotice2.setTextColor(getResources().getColor(R.color.colorWhite));
        tvNotice1.setTypeface(null,Typeface.BOLD);
        tvNotice2.setTypeface(null,Typeface.BOLD);
        tvNotice1.setLayoutParams(layoutParams);
        tvNotice2.setLayoutParams(layoutParams);
        tvNotice1.setGravity(Gravity.CENTER);
        tvNotice2.setGravity(Gravity.CENTER);
        tvMarquee.setInAnimation(this,R.anim.slide_down);
        tvMarquee.setOutAnimation(this,R.anim.slide_up);
        tvMarquee.addView(tvNotice1);
        tvMarquee.addView(tvNotice2);
        noticeHandler = new Handler();

        fm = getSupportFragmentManager();

        // PreferenceHelper must be initialised before the containsKey check below, and apiService
        // must exist before checkToken uses it.
        PreferenceHelper.init(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);

        //check for valid token
        if(PreferenceHelper.containsKey("skfas8dkkaksd"))
        {
            checkToken();
        }
        else
        {
            // commitAllowingStateLoss lets the transaction run even after state has been saved, at
            // the cost of it not being restored.
            fm.beginTransaction().replace(R.id.content_layout, new LoginFragment(), "LOGIN").commitAllowingStateLoss();
        }

        //listener
        btnLogin.setOnClickListener(this);
        btn4dResults.setOnClickListener(this);
        btnGameLobby.setOnClickListener(this);
        btnNews.setOnClickListener(this);
        btnAboutUs.setOnClickListener(this);

        FloatingActionButtonHelper.setUpFAB(this,R.id.fab);
    }

    @Override
    protected void onDestroy() {
        // Both tickers repost themselves, so their pending runs are removed here; otherwise they
        // would keep running on the dead views and hold this activity.
        handler.removeCallbacksAndMessages(null);
        noticeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shows a progress dialog, then sends the header, a millis/secret pair from Sha1Helper, the
     * agent and the language asynchronously; Retrofit delivers the callback on the main thread,
     * where fragment transactions and activity starts are allowed.
     */
    private void checkToken()
    {
        pd = new ProgressDialog(this);
        pd.setMessage(this.getResources().getString(R.string.loading));
        pd.show();
        Map<String,String> secretMap = Sha1Helper.getSecret();
        Call<TokenValidEntity> tokenCheck = apiService.checkToken(Constant.getHeader(),secretMap.get("millis"),secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        tokenCheck.enqueue(new retrofit2.Callback<TokenValidEntity>() {
            @Override
            public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                if(pd!=null && pd.isShowing())
                    pd.dismiss();
                // Any 2xx reply counts as valid and the body is not read; other codes clear all
                // stored preferences, so the next launch goes straight to login.
                if(response.isSuccessful())
                {
                    Intent i = new Intent(BeforeLoginActivity.this, AfterLoginActivity.class);
                    startActivity(i);
                    finish();
                }
                else
                {
                    ToastHelper.showShort(BeforeLoginActivity.this, getResources().getString(R.string.session_error));
                    PreferenceHelper.clearAll();
                    fm.beginTransaction().replace(R.id.content_layout, new LoginFragment(), "LOGIN").commitAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                // A network or parsing failure dismisses the dialog, shows the server error alert,
                // keeps the stored preferences and shows the login fragment.
                if(pd!=null && pd.isShowing())
                    pd.dismiss();
                ToastHelper.showErrorMessageAlert(BeforeLoginActivity.this, getResources().getString(R.string.server_error_message));
                fm.beginTransaction().replace(R.id.content_layout, new LoginFragment(), "LOGIN").commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every tab is deselected first so only the tapped one ends up selected; an unknown id
        // leaves none selected.
        btnLogin.setSelected(false);
        btnGameLobby.setSelected(false);
        btn4dResults.setSelected(false);
        btnNews.setSelected(false);
        btnAboutUs.setSelected(false);

        switch (view.getId())
        {
            case R.id.btn_login:
                // Replacing only when the tagged fragment is missing or not visible means a
                // repeated tap on the current tab does not recreate it and lose its state.
                LoginFragment loginFragment = (LoginFragment) fm.findFragmentByTag("LOGIN");
                if(loginFragment==null || !loginFragment.isVisible())
                    fm.beginTransaction().replace(R.id.content_layout, new LoginFragment(),"LOGIN").commitAllowingStateLoss();
                view.setSelected(true);
                break;
            case R.id.btn_games:
                GameLobbyMainFragment gameLobbyMainFragment = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                if(gameLobbyMainFragment==null || !gameLobbyMainFragment.isVisible())
                    fm.beginTransaction().replace(R.id.content_layout, new GameLobbyMainFragment(),"GAME_LOBBY").commitAllowingStateLoss();
                view.setSelected(true);
                break;
            case R.id.btn_4d:
                Result4DMainFragment result4DMainFragment = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                if(result4DMainFragment==null || !result4DMainFragment.isVisible())
                    fm.beginTransaction().replace(R.id.content_layout, new Result4DMainFragment(),"4D_FRAGMENT").commitAllowingStateLoss();
                view.setSelected(true);
                break;
            case R.id.btn_news:
                NewsFragment newsFragment = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                if(newsFragment==null || !newsFragment.isVisible())
                    fm.beginTransaction().replace(R.id.content_layout, new NewsFragment(),"NEWS_FRAGMENT").commitAllowingStateLoss();
                view.setSelected(true);
                break;
            case R.id.btn_about_us:
                AboutUsFragment aboutUsFragment = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");
                if(aboutUsFragment==null || !aboutUsFragment.isVisible())
                    fm.beginTransaction().replace(R.id.content_layout, new AboutUsFragment(),"ABOUT_US").commitAllowingStateLoss();

                view.setSelected(true);
                break;
        }
    }

    /**
     * Public way back to the login tab for callers other than the tab buttons.
     */
    public void showLoginFragment()
    {
        btnLogin.setSelected(true);
        btnGameLobby.setSelected(false);
        btn4dResults.setSelected(false);
        btnNews.setSelected(false);
        btnAboutUs.setSelected(false);
        fm.beginTransaction().replace(R.id.content_layout, new LoginFragment(),"LOGIN").commitAllowingStateLoss();
    }

    /**
     * Each call starts another 5-second marquee loop; calling it twice runs two loops that share
     * shouldBeJackpot and noticeText.
     */
    public void setNoticeString(String notice)
    {
        this.noticeText = notice;
        updateNotice();
    }

    private void updateJackpot()
    {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Reposting first keeps a steady 3-second cycle, and the zero delay below makes
                // the first value appear on the next pass of the message loop.
                handler.postDelayed(this,3000);
                // The "#,###" pattern groups thousands, so 123456 shows as "RM 123,456".
                tvJackpot.setText("RM "+ decimalFormat.format(startingJackpot));
                startingJackpot+=getRandomIncrement();
            }
        };
        handler.postDelayed(r, 0);
    }

    private int getStartingJackpot()
    {
        // The result is 1 or 2 times 100000 plus 0 to 9999, giving 100000 to 209999; for example,
        // draws of 1 and 42 give 200042.
        Random r = new Random(System.currentTimeMillis());
        return (( 1 + r.nextInt(2) ) * 100000 + r.nextInt(10000));
    }

    private int getRandomIncrement()
    {
        // Range is 100 to 1199 per tick; for example, draws of 0 and 250 give 350.
        Random r = new Random(System.currentTimeMillis());
        return (( 1 + r.nextInt(2) ) * 100 + r.nextInt(1000));
    }

    private int getSmallStartingJackpot()
    {
        Random r = new Random(System.currentTimeMillis());
        // Range is 1000 to 11999; it is used only inside generated marquee messages.
        return (( 1 + r.nextInt(2) ) * 1000 + r.nextInt(10000));
    }

    private int getRandom3Digit()
    {
        Random r = new Random(System.currentTimeMillis());
        // Range is 100 to 1197.
        return (( 1 + r.nextInt(2) ) * 100 + r.nextInt(998));
    }

    private String generateRandomJackpotMessage()
    {
        // For example, draws giving 150 and 5432 produce "*******150 " followed by jackpot_message
        // with "5,432" filled in.
        return "*******"+getRandom3Digit()+" "+this.getResources().getString(R.string.jackpot_message,""+decimalFormat.format(getSmallStartingJackpot()));
    }

    private void updateNotice()
    {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Because shouldBeJackpot starts false, the order is notice, generated message,
                // notice, and so on, changing every 5 seconds.
                noticeHandler.postDelayed(this,5000);
                if(shouldBeJackpot)
                {
                    shouldBeJackpot = false;
                    tvMarquee.setText(generateRandomJackpotMessage());
                }
                else
                {
                    shouldBeJackpot = true;
                    tvMarquee.setText(noticeText);
                }
            }
        };
        noticeHandler.postDelayed(r, 0);
    }

}
