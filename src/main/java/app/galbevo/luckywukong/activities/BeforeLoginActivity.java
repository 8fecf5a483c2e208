/*
 * Runs the logged-out home screen. A row of tab buttons swaps the login, game lobby, 4D result and
 * news fragments in one content container. A jackpot counter, a flashing jackpot image and a
 * notice marquee each run on their own self-rescheduling Handler loop. At start, a stored
 * preference key picks the path: if the key is present, checkToken asks the server whether the
 * session is still valid, and on success getContactInfo(true) loads app info and hands over to
 * AfterLoginActivity. Otherwise the lobby is shown and getContactInfo(false) fills the contact,
 * FAQ, marquee and maintenance state. The About Us sheet and any launch "mode" extras later read
 * that state.
 */
package app.galbevo.luckywukong.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.MoreAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.database.DatabaseHandler;
import app.galbevo.luckywukong.entities.ContactEntity;
import app.galbevo.luckywukong.entities.FAQEntity;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.entities.MaintenanceEntity;
import app.galbevo.luckywukong.entities.TokenValidEntity;
import app.galbevo.luckywukong.fragments.AboutUsFragment;
import app.galbevo.luckywukong.fragments.GameLobbyMainFragment;
import app.galbevo.luckywukong.fragments.LoginFragment;
import app.galbevo.luckywukong.fragments.NewsFragment;
import app.galbevo.luckywukong.fragments.Result4DMainFragment;
import app.galbevo.luckywukong.helpers.FloatingActionButtonHelper;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.TextHelper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener both for its own tab buttons and for the header views of the About Us
 * sheet, so onClick has to route both sets of view ids.
 */
public class BeforeLoginActivity extends AppCompatActivity implements View.OnClickListener{


    @BindView(R.id.btn_login)
    RelativeLayout btnLogin;

    @BindView(R.id.btn_games)
    RelativeLayout btnGameLobby;

    @BindView(R.id.btn_4d)
    RelativeLayout btn4dResults;

    @BindView(R.id.btn_news)
    RelativeLayout btnNews;

    @BindView(R.id.btn_about_us)
    RelativeLayout btnAboutUs;

    @BindView(R.id.tv_jackpot)
    TextSwitcher tvJackpot;

    @BindView(R.id.iv_about_us)
    ImageView ivAboutUs;

    @BindView(R.id.iv_jackpot)
    ImageView ivJackpot;

    @BindView(R.id.frame_tv)
    TextView frameTV;

    @BindView(R.id.tv_marquee)
    TextSwitcher tvMarquee;

    /**
     * Built in code rather than bound from the layout: the two jackpot views are the children the
     * jackpot TextSwitcher flips between, and the two notice views do the same for the marquee
     * switcher.
     */
    private TextView tvJackpot2, tvJackpot3, tvNotice1, tvNotice2;

    /**
     * Set in onCreate before any fragment transaction; every tab switch looks fragments up here by
     * tag.
     */
    private FragmentManager fm;
    /**
     * Each fragment is created once in initFragments, and only these instances are ever added, so
     * a tag lookup finds the same object the matching field holds.
     */
    private LoginFragment loginFragment;
    private GameLobbyMainFragment gameLobbyMainFragment;
    private Result4DMainFragment result4DMainFragment;
    private NewsFragment newsFragment;
    private AboutUsFragment aboutUsFragment;

    /**
     * Thousands-grouping pattern shared by the counter and the random marquee jackpot message.
     */
    private DecimalFormat decimalFormat;
    /**
     * handler drives the jackpot counter text, jackpotHandler the flashing image, and
     * noticeHandler the marquee; each loop re-posts itself on its own handler until onDestroy
     * removes it.
     */
    public Handler handler, jackpotHandler, noticeHandler;
    /**
     * Displayed jackpot value. It is seeded once by getStartingJackpot and then grows by
     * getRandomIncrement on every 3-second tick.
     */
    private int startingJackpot;
    /**
     * Marquee text from the info response. It is set through setNoticeString before the notice
     * loop ever reads it.
     */
    private String noticeText;
    /**
     * shouldBeJackpot picks which marquee message comes next, and jackpotStatus picks which
     * jackpot image comes next; both flip on every tick of their loop.
     */
    private boolean shouldBeJackpot = false, jackpotStatus = true;
    /**
     * One progress dialog shared by checkToken and getContactInfo, so that a token check followed
     * by an info load shows a single spinner.
     */
    private Dialog pd;
    private ApiInterface apiService;
    /**
     * Last successful info response; null until the first userInfo call succeeds.
     */
    private InfoEntity infoEntity;

    private MaintenanceEntity maintenanceEntity;
    /**
     * Filled from the contact list and the language-matched FAQ entry in getContactInfo. They stay
     * null if that call never succeeds, which is why the WhatsApp and WeChat paths fall back to
     * string resources.
     */
    private String whatsappNumber, wechatId, facebookLink, faqTitle, faqUrl;

    /**
     * Only stored and exposed through its getter and setter; nothing in this class reads it.
     */
    private boolean lobbylogin = false;
    /**
     * Kept as a field so the header click cases and the daily-bonus alert can dismiss the sheet
     * after it is built.
     */
    private DialogPlus dialogPlus;
    private DatabaseHandler dbHandler;

    /**
     * Loaded when the daily login bonus is available at creation, or else by the About Us sheet
     * when it first shows the bonus button; null until then.
     */
    private Animation pulsing;
    /**
     * One LayoutParams instance shared by both notice views: full width, height wrapping the text.
     */
    private FrameLayout.LayoutParams layoutParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b4_login);
        // Binding has to come before any use of the @BindView fields below.
        ButterKnife.bind(this);

        // The lobby tab starts highlighted to match the lobby fragment shown on the logged-out
        // path.
        btnGameLobby.setSelected(true);
        // Must run before any transaction or click handler, since they add or show these field
        // instances.
        initFragments();

        // Both jackpot children get identical styling so the switch between them is seamless; the
        // top padding is in raw pixels.
        tvJackpot2 = new TextView(this);
        tvJackpot2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        tvJackpot2.setTextColor(getResources().getColor(R.color.colorWhite));
        tvJackpot2.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham_black.ttf"));
        tvJackpot2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp18));
        tvJackpot2.setTextColor(getResources().getColor(R.color.colorJackpotText));
        tvJackpot2.setGravity(Gravity.CENTER_HORIZONTAL);
        tvJackpot2.setPadding(0, 42,0,0);

        tvJackpot3 = new TextView(this);
        tvJackpot3.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        tvJackpot3.setTextColor(getResources().getColor(R.color.colorWhite));
        tvJackpot3.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham_black.ttf"));
        tvJackpot3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp18));
        tvJackpot3.setTextColor(getResources().getColor(R.color.colorJackpotText));
        tvJackpot3.setGravity(Gravity.CENTER_HORIZONTAL);
        tvJackpot3.setPadding(0, 42,0,0);

        // setText on a TextSwitcher writes to the hidden child and swaps it in, playing the
        // slide-down and slide-up animations; it needs exactly two children.
        tvJackpot.setInAnimation(this, R.anim.slide_down);
        tvJackpot.setOutAnimation(this, R.anim.slide_up);
        tvJackpot.addView(tvJackpot2);
        tvJackpot.addView(tvJackpot3);

        // For example, 2034567 is formatted as "2,034,567".
        decimalFormat = new DecimalFormat("#,###");

        // handler must exist before updateJackpot posts to it, and the seed must be set before the
        // first tick reads it.
        handler = new Handler();
        startingJackpot = getStartingJackpot();

        jackpotHandler = new Handler();
        // Both loops start at once with a zero delay and keep rescheduling themselves until the
        // activity is destroyed.
        updateJackpot();
        flashJackpot();

        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        tvNotice1 = new TextView(this);
        tvNotice2 = new TextView(this);

        tvNotice1.setTextColor(getResources().getColor(R.color.colorWhite));
        tvNotice2.setTextColor(getResources().getColor(R.color.colorWhite));

        tvNotice1.setTypeface(null, Typeface.BOLD);
        tvNotice2.setTypeface(null, Typeface.BOLD);

        tvNotice1.setLayoutParams(layoutParams);
        tvNotice2.setLayoutParams(layoutParams);

        tvNotice1.setGravity(Gravity.CENTER);
        tvNotice2.setGravity(Gravity.CENTER);

        // The marquee uses the same slide animations as the jackpot switcher.
        tvMarquee.setInAnimation(this, R.anim.slide_down);
        tvMarquee.setOutAnimation(this, R.anim.slide_up);
        tvMarquee.addView(tvNotice1);
        tvMarquee.addView(tvNotice2);

        // Created now, but the notice loop only starts when setNoticeString is called from the
        // info response.
        noticeHandler = new Handler();

        // When the daily login bonus is available, the About Us icon pulses until that sheet is
        // opened.
        dbHandler = new DatabaseHandler(this);
        //Add in checking to daily bonus
        if(dbHandler.eligibleForDailyLoginBonus()){
            pulsing = AnimationUtils.loadAnimation(this, R.anim.pulse);
            ivAboutUs.startAnimation(pulsing);
        }

        // The unread-news badge is hidden at zero and otherwise shows the count; onResume repeats
        // this so the badge updates after the user reads news elsewhere.
        if(dbHandler.newsNotRead() == 0){
            frameTV.setVisibility(View.INVISIBLE);
        } else {
            frameTV.setVisibility(View.VISIBLE);
            frameTV.setText(dbHandler.newsNotRead()+"");
        }

        // fm, PreferenceHelper and apiService must all be ready before checkToken or
        // getContactInfo run, because both use them.
        fm = getSupportFragmentManager();
        PreferenceHelper.init(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);

        // If the stored key is present, the session is checked before choosing a screen. Without
        // it, the lobby appears at once and info is loaded in logged-out mode.
        if (PreferenceHelper.containsKey("skfas8dkkaksd")) {
            checkToken();
        } else{
            fm.beginTransaction().replace(R.id.content_layout, gameLobbyMainFragment, "GAME_LOBBY").commit();
            getContactInfo(false);
        }

        // All five tabs share this activity as their listener and are told apart by view id in
        // onClick.
        btnLogin.setOnClickListener(this);
        btn4dResults.setOnClickListener(this);
        btnGameLobby.setOnClickListener(this);
        btnNews.setOnClickListener(this);
        btnAboutUs.setOnClickListener(this);

        // Sets up the floating action button from the layout id given here.
        FloatingActionButtonHelper.setUpFAB(this, R.id.fab);

    }

    /**
     * Creates one instance of each tab fragment. These are the only instances ever committed,
     * which keeps the tag lookups and the fields in step.
     */
    private void initFragments(){
        loginFragment = new LoginFragment();
        gameLobbyMainFragment = new GameLobbyMainFragment();
        result4DMainFragment = new Result4DMainFragment();
        newsFragment = new NewsFragment();
        aboutUsFragment = new AboutUsFragment();
    }

    /**
     * Checks the stored session with the server. Success continues to getContactInfo(true), which
     * leaves this activity. A rejected session clears preferences and shows the login tab. A
     * network failure shows the login tab without loading info.
     */
    private void checkToken(){

        // This dialog is deliberately not dismissed on success: getContactInfo sees that it is
        // still showing and reuses it, then dismisses it when the info call finishes.
        pd = ToastHelper.showProgressDialog(this);
        pd.show();

        // Each request gets a fresh timestamp and secret pair from Sha1Helper, read from the map
        // by the "millis" and "secret" keys.
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<TokenValidEntity> tokenCheck = apiService.checkToken(
                Constant.getHeader(),
                secretMap.get("millis"),
                secretMap.get("secret"),
                Constant.getAgent(),
                LanguageHelper.getCurrentLanguage());

        // Retrofit runs the request in the background and delivers these callbacks on the main
        // thread, so they can touch views and fragments directly.
        tokenCheck.enqueue(new Callback<TokenValidEntity>() {
            @Override
            public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                if (response.isSuccessful()) {
                    //go to after login activity
                    getContactInfo(true);
                } else {
                    // A non-2xx reply counts as an invalid session: all stored preferences are
                    // wiped and the user lands on the login tab. Info is still loaded so the
                    // marquee and contact details work while logged out.
                    ToastHelper.showShort(BeforeLoginActivity.this,getResources().getString(R.string.session_error));
                    PreferenceHelper.clearAll();

                    // replace empties the container before adding login, because nothing else has
                    // been added on this path yet.
                    fm.beginTransaction().replace(R.id.content_layout, loginFragment, "LOGIN").commit();

                    getContactInfo(false);
                }
            }

            @Override
            public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                // On a network failure no info is loaded, so the contact and FAQ fields stay null
                // and the marquee loop never starts.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                fm.beginTransaction().add(R.id.content_layout, loginFragment, "LOGIN").commit();

            }
        });

    }

    @Override
    public void onClick(View v){

        // About Us opens a sheet over the current tab rather than replacing it, so its click, and
        // the sheet's header parts that close it, keep the current tab highlighted.
        if(v.getId() != R.id.btn_about_us && v.getId() != R.id.iv_header_logo
                && v.getId() != R.id.tv_header_text && v.getId() != R.id.iv_arrow_down){
            btnLogin.setSelected(false);
            btnGameLobby.setSelected(false);
            btn4dResults.setSelected(false);
            btnNews.setSelected(false);
            btnAboutUs.setSelected(false);
        }


        switch (v.getId()){
            case R.id.btn_login:

                // These locals shadow the fields of the same names: the locals hold the tag lookup
                // results, while the "this." forms below refer to the single field instances.
                LoginFragment loginFragment = (LoginFragment) fm.findFragmentByTag("LOGIN");
                GameLobbyMainFragment gameLobbyMainFragment = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                Result4DMainFragment result4DMainFragment = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                NewsFragment newsFragment = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                AboutUsFragment aboutUsFragment = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");
                // If the login fragment is already in the manager, only visibility changes.
                // Otherwise it is added, so each fragment is added at most once and keeps its
                // state across tab switches.
                if(loginFragment != null){
                    if(gameLobbyMainFragment != null && gameLobbyMainFragment.isVisible()){
                        fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                    }
                    if(result4DMainFragment != null && result4DMainFragment.isVisible()){
                        fm.beginTransaction().hide(result4DMainFragment).commit();
                    }
                    if(newsFragment != null && newsFragment.isVisible()){
                        fm.beginTransaction().hide(newsFragment).commit();
                    }
                    if(aboutUsFragment != null && aboutUsFragment.isVisible()){
                        fm.beginTransaction().hide(aboutUsFragment).commit();
                    }
                    // Each hide or show is its own commit; together they leave exactly one tab
                    // fragment visible.
                    fm.beginTransaction().show(this.loginFragment).commit();
                } else {
                    if(gameLobbyMainFragment != null && gameLobbyMainFragment.isVisible()){
                        fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                    }
                    if(result4DMainFragment != null && result4DMainFragment.isVisible()){
                        fm.beginTransaction().hide(result4DMainFragment).commit();
                    }
                    if(newsFragment != null && newsFragment.isVisible()){
                        fm.beginTransaction().hide(newsFragment).commit();
                    }
                    if(aboutUsFragment != null && aboutUsFragment.isVisible()){
                        fm.beginTransaction().hide(aboutUsFragment).commit();
                    }
                    fm.beginTransaction().add(R.id.content_layout, this.loginFragment, "LOGIN").commit();
                }

                // The clicked tab is highlighted only after every tab was cleared above.
                v.setSelected(true);

                break;
            case R.id.btn_games:

                // Same hide-then-show-or-add pattern as the login case, targeting the lobby under
                // the "GAME_LOBBY" tag that onCreate also uses.
                loginFragment = (LoginFragment) fm.findFragmentByTag("LOGIN");
                gameLobbyMainFragment = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                result4DMainFragment = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                newsFragment = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                aboutUsFragment = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");
                if(gameLobbyMainFragment != null) {
                    if (loginFragment != null && loginFragment.isVisible()) {
                        fm.beginTransaction().hide(loginFragment).commit();
                    }
                    if (result4DMainFragment != null && result4DMainFragment.isVisible()) {
                        fm.beginTransaction().hide(result4DMainFragment).commit();
                    }
                    if (newsFragment != null && newsFragment.isVisible()) {
                        fm.beginTransaction().hide(newsFragment).commit();
                    }
                    if (aboutUsFragment != null && aboutUsFragment.isVisible()) {
                        fm.beginTransaction().hide(aboutUsFragment).commit();
                    }
                    fm.beginTransaction().show(this.gameLobbyMainFragment).commit();

                } else {
                    if (loginFragment != null && loginFragment.isVisible()) {
                        fm.beginTransaction().hide(loginFragment).commit();
                    }
                    if (result4DMainFragment != null && result4DMainFragment.isVisible()) {
                        fm.beginTransaction().hide(result4DMainFragment).commit();
                    }
                    if (newsFragment != null && newsFragment.isVisible()) {
                        fm.beginTransaction().hide(newsFragment).commit();
                    }
                    if (aboutUsFragment != null && aboutUsFragment.isVisible()) {
                        fm.beginTransaction().hide(aboutUsFragment).commit();
                    }
                    fm.beginTransaction().add(R.id.content_layout, this.gameLobbyMainFragment, "GAME_LOBBY").commit();
                }
                v.setSelected(true);

                break;
            case R.id.btn_4d:

                loginFragment = (LoginFragment) fm.findFragmentByTag("LOGIN");
                gameLobbyMainFragment = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                result4DMainFragment = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                newsFragment = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                aboutUsFragment = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");
                // The 4D results fragment uses the "4D_FRAGMENT" tag both when added and when
                // looked up.
                if(result4DMainFragment != null){
                    if(loginFragment != null && loginFragment.isVisible()){
                        fm.beginTransaction().hide(loginFragment).commit();
                    }
                    if(gameLobbyMainFragment != null && gameLobbyMainFragment.isVisible()){
                        fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                    }
                    if(newsFragment != null && newsFragment.isVisible()){
                        fm.beginTransaction().hide(newsFragment).commit();
                    }
                    if(aboutUsFragment != null && aboutUsFragment.isVisible()){
                        fm.beginTransaction().hide(aboutUsFragment).commit();
                    }
                    fm.beginTransaction().show(this.result4DMainFragment).commit();
                } else {
                    if(loginFragment != null && loginFragment.isVisible()){
                        fm.beginTransaction().hide(loginFragment).commit();
                    }
                    if(gameLobbyMainFragment != null && gameLobbyMainFragment.isVisible()){
                        fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                    }
                    if(newsFragment != null && newsFragment.isVisible()){
                        fm.beginTransaction().hide(newsFragment).commit();
                    }
                    if(aboutUsFragment != null && aboutUsFragment.isVisible()){
                        fm.beginTransaction().hide(aboutUsFragment).commit();
                    }
                    fm.beginTransaction().add(R.id.content_layout, this.result4DMainFragment, "4D_FRAGMENT").commit();
                }
                v.setSelected(true);

                break;
            case R.id.btn_news:

                loginFragment = (LoginFragment) fm.findFragmentByTag("LOGIN");
                gameLobbyMainFragment = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                result4DMainFragment = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                newsFragment = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                aboutUsFragment = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");
                // The news fragment uses the "NEWS_FRAGMENT" tag both when added and when looked
                // up.
                if(newsFragment != null){
                    if(loginFragment != null && loginFragment.isVisible()){
                        fm.beginTransaction().hide(loginFragment).commit();
                    }
                    if(gameLobbyMainFragment != null && gameLobbyMainFragment.isVisible()){
                        fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                    }
                    if(result4DMainFragment != null && result4DMainFragment.isVisible()){
                        fm.beginTransaction().hide(result4DMainFragment).commit();
                    }
                    if(aboutUsFragment != null && aboutUsFragment.isVisible()){
                        fm.beginTransaction().hide(aboutUsFragment).commit();
                    }
                    fm.beginTransaction().show(this.newsFragment).commit();
                } else {
                    if(loginFragment != null && loginFragment.isVisible()){
                        fm.beginTransaction().hide(loginFragment).commit();
                    }
                    if(gameLobbyMainFragment != null && gameLobbyMainFragment.isVisible()){
                        fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                    }
                    if(result4DMainFragment != null && result4DMainFragment.isVisible()){
                        fm.beginTransaction().hide(result4DMainFragment).commit();
                    }
                    if(aboutUsFragment != null && aboutUsFragment.isVisible()){
                        fm.beginTransaction().hide(aboutUsFragment).commit();
                    }
                    fm.beginTransaction().add(R.id.content_layout, this.newsFragment, "NEWS_FRAGMENT").commit();
                }
                v.setSelected(true);

                break;
            case R.id.btn_about_us:

                // pulsing is null when no bonus was available at creation, so the null check keeps
                // this from failing; opening the sheet stops the icon's pulse.
                if(pulsing != null && !pulsing.hasEnded()){
                    ivAboutUs.clearAnimation();
                }

            // A new sheet is built on every click: a three-column grid of MoreAdapter items on a
            // gold background, with a header layout whose parts are wired below.
            dialogPlus = DialogPlus.newDialog(this)
                    .setContentHolder(new GridHolder(3))
                    .setHeader(R.layout.item_header_more)
                    .setAdapter(new MoreAdapter(this))
                            .setBackgroundColorResId(R.color.colorButtonGold)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                            dialog.dismiss();

                            // The grid position decides the action, so the adapter's item order
                            // has to match these cases: 0 WeChat, 1 WhatsApp, 2 customer support,
                            // 3 FAQ page, 4 to 7 MultiscreenActivity modes, and 8 the system share
                            // sheet.
                            switch (position){
                                case 0:
                                    showWeChatDialog();
                                    break;
                                case 1:
                                    // Falls back to a string resource when the info response gave
                                    // no WhatsApp value or never arrived.
                                    if(TextHelper.isTextEmpty(whatsappNumber)){
                                        whatsappNumber = getResources().getString(R.string.default_whatsapp);
                                    }
                                    // Opens the WhatsApp send link in a browser or handler app,
                                    // built from the literal prefix 6 followed by the stored
                                    // number.
                                    String url = "http://api.whatsapp.com/send?phone=6"+whatsappNumber;
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                    break;
                                case 2:
                                    Intent intentSupport = new Intent(BeforeLoginActivity.this, CustomerSupportActivity.class);
                                    startActivity(intentSupport);
                                    break;
                                case 3:
                                    // faqTitle and faqUrl come from the language-matched FAQ entry
                                    // in getContactInfo; they are passed as null if that call has
                                    // not succeeded.
                                    Intent intentFaq = new Intent(BeforeLoginActivity.this, SpecialPageActivity.class);
                                    intentFaq.putExtra("name", faqTitle);
                                    intentFaq.putExtra("url", faqUrl);
                                    startActivity(intentFaq);
                                    break;
                                case 4:
                                    // Cases 4 to 7 open the same activity and differ only by the
                                    // "mode" extra and the title string.
                                    Intent intentAbout = new Intent(BeforeLoginActivity.this, MultiscreenActivity.class);
                                    intentAbout.putExtra("mode", "aboutus");
                                    intentAbout.putExtra("title", getResources().getString(R.string.about_us_2));
                                    startActivity(intentAbout);
                                    break;
                                case 5:
                                    Intent intentTerms = new Intent(BeforeLoginActivity.this, MultiscreenActivity.class);
                                    intentTerms.putExtra("mode", "terms");
                                    intentTerms.putExtra("title", getResources().getString(R.string.terms_and_condition));
                                    startActivity(intentTerms);
                                    break;
                                case 6:
                                    Intent intentResponsible = new Intent(BeforeLoginActivity.this, MultiscreenActivity.class);
                                    intentResponsible.putExtra("mode", "responsible");
                                    intentResponsible.putExtra("title", getResources().getString(R.string.responsible_gaming));
                                    startActivity(intentResponsible);
                                    break;
                                case 7:
                                    Intent intentLicence = new Intent(BeforeLoginActivity.this, MultiscreenActivity.class);
                                    intentLicence.putExtra("mode", "cert");
                                    intentLicence.putExtra("title", getResources().getString(R.string.licensed_by));
                                    startActivity(intentLicence);
                                    break;
                                case 8:
                                    // ACTION_SEND with text/plain lets the system offer any app
                                    // that accepts shared text.
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_tittle));
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_content));
                                    sendIntent.setType("text/plain");
                                    startActivity(sendIntent);
                                    break;
                                // Any position past 8 only toasts its own number.
                                default:
                                    ToastHelper.showShort(BeforeLoginActivity.this, position+"");
                                    break;
                            }
                        }
                    })
                    .create();

                    ((TextView) dialogPlus.findViewById(R.id.tv_header_text)).setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham_black.ttf"));
                    ((ImageView) dialogPlus.findViewById(R.id.iv_header_logo)).setOnClickListener(this);
                    ((TextView) dialogPlus.findViewById(R.id.tv_header_text)).setOnClickListener(this);
                    ((ImageView) dialogPlus.findViewById(R.id.iv_arrow_down)).setOnClickListener(this);

                    // Tapping anywhere on the header dismisses the sheet. The logo, text and arrow
                    // inside it route back through this activity's onClick, which dismisses too.
                    dialogPlus.getHeaderView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogPlus.dismiss();
                        }
                    });

                    // The daily-bonus button is visible only when the bonus is available now. It
                    // shares the pulse animation loaded in onCreate, loaded here if the bonus
                    // became available later.
                    Button btnDailyLogin = (Button) dialogPlus.findViewById(R.id.btn_daily_bonus);
                    if(dbHandler.eligibleForDailyLoginBonus()){
                        btnDailyLogin.setVisibility(View.VISIBLE);
                        if(pulsing == null){
                            pulsing = AnimationUtils.loadAnimation(this, R.anim.pulse);
                        }
                        btnDailyLogin.startAnimation(pulsing);
                        btnDailyLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A bonus needs a login: confirming closes the sheet and switches
                                // to the login tab, and cancelling only closes the alert.
                                AlertDialog.Builder builder = new AlertDialog.Builder(BeforeLoginActivity.this)
                                        .setTitle(getResources().getString(R.string.login_required))
                                        .setMessage(getResources().getString(R.string.login_required_message_2))
                                        .setPositiveButton(getResources().getString(R.string.ok_caps), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                dialogPlus.dismiss();
                                                showLoginFragment();
                                            }
                                        })
                                        .setNegativeButton(getResources().getString(R.string.cancel_caps), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                builder.show();
                            }
                        });
                    }

                    // The sheet is shown only after every listener is set, so no tap can arrive
                    // before its handler exists.
                    dialogPlus.show();

                break;
            // Header parts of the sheet use this listener; their ids fall through to a single
            // dismiss.
            case R.id.iv_header_logo:
            case R.id.tv_header_text:
            case R.id.iv_arrow_down:
                dialogPlus.dismiss();
                break;
        }
    }

    /**
     * Switches to the login tab from code, as the daily-bonus prompt does. It highlights the login
     * button and uses the same hide-then-show-or-add steps as the login tab click.
     */
    public void showLoginFragment(){
        btnLogin.setSelected(true);
        btnNews.setSelected(false);
        btnGameLobby.setSelected(false);
        btn4dResults.setSelected(false);



        // Fragments are looked up by the same tags the tab clicks use, so whichever tab is visible
        // gets hidden.
        LoginFragment loginFragment = (LoginFragment) fm.findFragmentByTag("LOGIN");
        GameLobbyMainFragment gameLobbyMainFragment = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
        Result4DMainFragment result4DMainFragment = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
        NewsFragment newsFragment = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
        AboutUsFragment aboutUsFragment = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");

        if(loginFragment != null){
            if(gameLobbyMainFragment != null && gameLobbyMainFragment.isVisible()){
                fm.beginTransaction().hide(gameLobbyMainFragment).commit();
            }
            if(result4DMainFragment != null && result4DMainFragment.isVisible()){
                fm.beginTransaction().hide(result4DMainFragment).commit();
            }
            if(newsFragment != null && newsFragment.isVisible()){
                fm.beginTransaction().hide(newsFragment).commit();
            }
            if(aboutUsFragment != null && aboutUsFragment.isVisible()){
                fm.beginTransaction().hide(aboutUsFragment).commit();
            }
            fm.beginTransaction().show(this.loginFragment).commit();
        } else {
            if(gameLobbyMainFragment != null && gameLobbyMainFragment.isVisible()){
                fm.beginTransaction().hide(gameLobbyMainFragment).commit();
            }
            if(result4DMainFragment != null && result4DMainFragment.isVisible()){
                fm.beginTransaction().hide(result4DMainFragment).commit();
            }
            if(newsFragment != null && newsFragment.isVisible()){
                fm.beginTransaction().hide(newsFragment).commit();
            }
            if(aboutUsFragment != null && aboutUsFragment.isVisible()){
                fm.beginTransaction().hide(aboutUsFragment).commit();
            }
            fm.beginTransaction().add(R.id.content_layout, this.loginFragment, "LOGIN").commit();
        }
    }

    /**
     * Stores the marquee text and starts the notice loop; it is called from the info response.
     */
    public void setNoticeString(String notice){
        this.noticeText = notice;
        updateNotice();
    }

    /**
     * Each tick shows the current value and then adds a random increment, so the value on screen
     * trails the stored one by one step.
     */
    private void updateJackpot() {
        final Runnable r = new Runnable() {
            public void run() {
                // The next run is posted before the work is done, so the loop keeps its 3-second
                // period even if the work throws.
                handler.postDelayed(this, 3000);

                // For example, with startingJackpot at 2034567 this shows "RM 2,034,567". A later
                // tick adding 5000 shows "RM 2,039,567".
                tvJackpot.setText("RM "+decimalFormat.format(startingJackpot));
                startingJackpot += getRandomIncrement();
            }
        };
        handler.postDelayed(r, 0);
    }

    /**
     * Alternates the two jackpot drawables every 300 ms, starting with the second one because
     * jackpotStatus starts true.
     */
    private void flashJackpot(){
        final Runnable r = new Runnable() {
            public void run() {
                jackpotHandler.postDelayed(this, 300);

                if(jackpotStatus){
                    jackpotStatus = false;
                    ivJackpot.setImageDrawable(getResources().getDrawable(R.drawable.new_jackpot_2));
                } else {
                    jackpotStatus = true;
                    ivJackpot.setImageDrawable(getResources().getDrawable(R.drawable.new_jackpot_1));
                }
            }
        };
        jackpotHandler.postDelayed(r, 0);
    }

    /**
     * nextInt(2) gives 0 or 1, so the base is 1,000,000 or 2,000,000, plus 0 to 99,999. For
     * example, 1 and 34567 give 2,034,567; the full range is 1,000,000 to 2,099,999.
     */
    private int getStartingJackpot(){
        Random r = new Random(System.currentTimeMillis());
        return (((r.nextInt(2) + 1) * 1000000) + r.nextInt(100000));
    }

    /**
     * The result runs from 1,000 to 11,999: a base of 1,000 or 2,000 plus 0 to 9,999. At most one
     * step per 3 seconds, that keeps the int far from overflow for any realistic session.
     */
    private int getRandomIncrement(){
        Random r = new Random(System.currentTimeMillis());
        return (((r.nextInt(2) + 1) * 1000) + r.nextInt(10000));
    }

    /**
     * Same formula and range as getRandomIncrement, 1,000 to 11,999; here it is used as the amount
     * in the random marquee message.
     */
    private int getSmallStartingJackpot(){
        Random r = new Random(System.currentTimeMillis());
        return (((r.nextInt(2) + 1) * 1000) + r.nextInt(10000));
    }

    /**
     * Gives 100 or 200 plus 0 to 997, so the result runs from 100 to 1,197 and can be four digits.
     */
    private int getRandom3Digit(){
        Random r = new Random(System.currentTimeMillis());
        return (((r.nextInt(2) + 1) * 100) + r.nextInt(998));
    }

    /**
     * Builds a masked marquee entry: seven asterisks, the random number, a space, then the
     * localized jackpot string filled with a formatted amount. For example, 345 and 7,812 give
     * "*******345 " followed by that string with "7,812" in it.
     */
    private String generateRandomJackpotMessage(){

        return "*******" + getRandom3Digit() +" "  + getResources().getString(R.string.jackpot_message, ""+decimalFormat.format(getSmallStartingJackpot()));
    }

    /**
     * Every call posts its own self-repeating runnable on noticeHandler; only onDestroy removes
     * runnables posted earlier.
     */
    private void updateNotice() {
        final Runnable r = new Runnable() {
            public void run() {
                // Rescheduled first, as in the other loops, for a fixed 5-second period.
                noticeHandler.postDelayed(this, 5000);

                // Because shouldBeJackpot starts false, the first tick shows the server notice;
                // after that, notice and random jackpot message alternate.
                if(shouldBeJackpot){
                    shouldBeJackpot = false;
                    tvMarquee.setText(generateRandomJackpotMessage());
                } else {
                    shouldBeJackpot = true;
                    tvMarquee.setText(Html.fromHtml(noticeText));
                }

            }
        };
        noticeHandler.postDelayed(r, 0);
    }

    /**
     * Loads contact, FAQ, marquee and maintenance data. With true it forwards the launch extras
     * and hands over to AfterLoginActivity, then finishes. With false it stays here, may show a
     * maintenance dialog, and acts on the launch "mode" extra itself.
     */
    private void getContactInfo(final boolean openAfterLoginActivity){

        // Reuses the dialog that checkToken left showing, so only one spinner is ever on screen.
        if(pd == null || !pd.isShowing()){
            pd = ToastHelper.showProgressDialog(BeforeLoginActivity.this);
            pd.show();
        }

        // A fresh timestamp and secret for this request, as in checkToken.
        Map<String, String>  secretMap = Sha1Helper.getSecret();

        Call<InfoEntity> infoCall = apiService.userInfo(
                Constant.getHeader(),
                secretMap.get("millis"),
                secretMap.get("secret"),
                Constant.getAgent(),
                LanguageHelper.getCurrentLanguage());

        infoCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {

                // The spinner is closed before any branch, so later dialogs or activity starts
                // never appear behind it.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if(response.isSuccessful()){

                    // The body is kept for getInfoEntity and is passed whole to AfterLoginActivity
                    // on the logged-in path.
                    infoEntity = response.body();
                    List<ContactEntity> contactEntities = infoEntity.getContacts();
                    maintenanceEntity = infoEntity.getMaintenanceScreen();

                    // Only the "whatsapp", "wechat" and "facebook" types are kept. For a repeated
                    // type the last entry wins, and other types are ignored.
                    for(ContactEntity contactEntity: contactEntities){

                        if(contactEntity.getType().equals("whatsapp")){
                            whatsappNumber = contactEntity.getValue();
                        } else if (contactEntity.getType().equals("wechat")){
                            wechatId = contactEntity.getValue();
                        } else if (contactEntity.getType().equals("facebook")){
                            facebookLink = contactEntity.getValue();
                        }

                    }

                    // The FAQ entry follows the current language code "en", "ms" or "zh"; any
                    // other code falls back to English.
                    FAQEntity faqEntity = infoEntity.getFaq();
                    if(LanguageHelper.getCurrentLanguage().equals("en")){
                        faqTitle = faqEntity.getEn().getTitle();
                        faqUrl = faqEntity.getEn().getUrl();
                    } else if(LanguageHelper.getCurrentLanguage().equals("ms")){
                        faqTitle = faqEntity.getMs().getTitle();
                        faqUrl = faqEntity.getMs().getUrl();
                    } else if(LanguageHelper.getCurrentLanguage().equals("zh")){
                        faqTitle = faqEntity.getZh().getTitle();
                        faqUrl = faqEntity.getZh().getUrl();
                    } else {
                        faqTitle = faqEntity.getEn().getTitle();
                        faqUrl = faqEntity.getEn().getUrl();
                    }

                    // Marquee text is set on both paths. On the logged-in path the activity
                    // finishes right after; the notice loop it started ends in onDestroy.
                    String marqueeString = infoEntity.getMarquee();
                    setNoticeString(marqueeString);

                    // The logged-in path hands over to AfterLoginActivity with the info entity and
                    // finishes this activity, so Back does not return here.
                    if(openAfterLoginActivity){

                        Intent i = new Intent(BeforeLoginActivity.this, AfterLoginActivity.class);
                        i.putExtra("infoEntity", infoEntity);
                        // The launch "mode" extra is passed on with only the extras that mode
                        // needs: "1" a serializable "value", "2" "tittle" and "url", "3"
                        // "whatsapp".
                        if(getIntent().getExtras() != null && getIntent().getExtras().getString("mode") != null){
                            i.putExtra("mode", getIntent().getExtras().getString("mode"));
                            if(getIntent().getExtras().getString("mode").equals("1")){
                                i.putExtra("value", getIntent().getExtras().getSerializable("value"));
                            } else if (getIntent().getExtras().getString("mode").equals("2")){
                                i.putExtra("tittle", getIntent().getExtras().getString("tittle"));
                                i.putExtra("url", getIntent().getExtras().getString("url"));
                            } else if(getIntent().getExtras().getString("mode").equals("3")){
                                i.putExtra("whatsapp", getIntent().getExtras().getString("whatsapp"));
                            }
                        }
                        startActivity(i);
                        finish();

                    } else {

                        //show maintenance dialog
                        if(dbHandler.checkMaintanaceSceen(maintenanceEntity.getVersion())){
                            // Shown only when the database check for this maintenance version
                            // returns true. The dialog has no title bar, and its OK button only
                            // dismisses it.
                            final Dialog maintenanceDialog = new Dialog(BeforeLoginActivity.this);
                            maintenanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            maintenanceDialog.setContentView(R.layout.dialog_maintenance);
                            // A transparent window background lets only the dialog layout's
                            // own background be drawn.
                            maintenanceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            TextView tvMaintenanceText = (TextView) maintenanceDialog.findViewById(R.id.tv_maintenance);
                            TextView tvMaintenanceTittleText = (TextView) maintenanceDialog.findViewById(R.id.tv_maintenance_tittle);
                            // Long maintenance text scrolls inside the TextView, and its HTML
                            // markup is rendered by Html.fromHtml.
                            tvMaintenanceText.setMovementMethod(new ScrollingMovementMethod());
                            tvMaintenanceText.setText(Html.fromHtml(maintenanceEntity.getDescription()));
                            tvMaintenanceTittleText.setText(maintenanceEntity.getTittle());

                            Button btnCancel = (Button) maintenanceDialog.findViewById(R.id.btn_ok_maintenance);
                            // One listener routed by id, so more buttons could share it; only the
                            // OK id does anything.
                            View.OnClickListener maintenanceOnClick = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    switch (v.getId()) {
                                        case R.id.btn_ok_maintenance:
                                            maintenanceDialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            btnCancel.setOnClickListener(maintenanceOnClick);
                            maintenanceDialog.show();
                        }

                        // Logged out, the launch mode is acted on here: "1" opens a news item, "2"
                        // a special page, and "3" WhatsApp using the number just parsed from the
                        // response, or the default_whatsapp resource when it gave none.
                        if(getIntent().getExtras() != null && getIntent().getExtras().getString("mode") != null){

                            if(getIntent().getExtras().getString("mode").equals("1")){
                                Intent i = new Intent(BeforeLoginActivity.this, NewsDetailActivity.class);
                                i.putExtra("news", getIntent().getExtras().getSerializable("value"));
                                startActivity(i);
                            } else if (getIntent().getExtras().getString("mode").equals("2")){
                                Intent i = new Intent(BeforeLoginActivity.this, SpecialPageActivity.class);
                                i.putExtra("name", getIntent().getExtras().getString("tittle"));
                                i.putExtra("url", getIntent().getExtras().getString("url"));
                                startActivity(i);
                            } else if (getIntent().getExtras().getString("mode").equals("3")){
                                if(TextHelper.isTextEmpty(whatsappNumber)){
                                    whatsappNumber = getResources().getString(R.string.default_whatsapp);
                                }
                                String url = "http://api.whatsapp.com/send?phone=6"+whatsappNumber;
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                            }

                        }

                    }
                } else{
                    try{
                        // A 403 gets a non-cancellable session-error alert whose OK clears all
                        // stored preferences. Other error codes are read as JSON, and the
                        // "message" field is shown.
                        if(response.code() == 403){
                            AlertDialog.Builder builder = new AlertDialog.Builder(BeforeLoginActivity.this, R.style.DialogThemeBlack)
                                    .setMessage(getResources().getString(R.string.session_error))
                                    .setCancelable(false)
                                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            PreferenceHelper.clearAll();
                                        }
                                    });
                            builder.show();
                        }
                        else{
                            // optString returns an empty string when "message" is missing. An
                            // unreadable or non-JSON body lands in the catches below, which print
                            // the stack trace and show the server-error alert.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ToastHelper.showErrorMessageAlert(BeforeLoginActivity.this, jsonObject.optString("message")).show();
                        }
                    } catch(IOException e){
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(BeforeLoginActivity.this, getResources().getString(R.string.server_error_message)).show();
                    } catch(JSONException e){
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(BeforeLoginActivity.this, getResources().getString(R.string.server_error_message)).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                // A network failure shows a generic server error; the info fields keep whatever
                // values they already had.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastHelper.showErrorMessageAlert(BeforeLoginActivity.this, getResources().getString(R.string.server_error_message)).show();
            }
        });


    }

    /**
     * Shows the WeChat id in a dialog. Its button copies the id, then opens the WeChat app by
     * package name if it is installed.
     */
    private void showWeChatDialog(){

        // Falls back to a string resource when no WeChat id has been received.
        if(TextHelper.isTextEmpty(wechatId)){
            wechatId = getResources().getString(R.string.default_whatsapp);
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wechat_proceed);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView wechatIdTv = (TextView) dialog.findViewById(R.id.tv_wechat_id);
        Button wechatButton = (Button) dialog.findViewById(R.id.btn_wechat);
        wechatIdTv.setText(wechatId);
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The id is copied before launching, so the user can paste it even when the app is
                // not installed and nothing opens.
                TextHelper.copyMessage(BeforeLoginActivity.this,
                        getResources().getString(R.string.wechat_copied),
                        wechatId);

                Intent weChatIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                // getLaunchIntentForPackage returns null when the package is missing; in that case
                // only the copy happens.
                if (weChatIntent != null) {
                    weChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(weChatIntent);
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns null until a userInfo call has succeeded.
     */
    public InfoEntity getInfoEntity(){
        return infoEntity;
    }

    /**
     * Plain accessor pair for a flag that this class only stores.
     */
    public boolean isLobbylogin() {
        return lobbylogin;
    }

    public void setLobbylogin(boolean lobbylogin) {
        this.lobbylogin = lobbylogin;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refreshes the unread-news badge each time the activity returns to the front, with the
        // same zero-hides rule as onCreate.
        if(dbHandler.newsNotRead() == 0){
            frameTV.setVisibility(View.INVISIBLE);
        } else {
            frameTV.setVisibility(View.VISIBLE);
            frameTV.setText(dbHandler.newsNotRead()+"");
        }
    }

    /**
     * Stops the jackpot, flash and notice loops, so a finished activity and its views are not
     * kept running.
     */
    @Override
    protected void onDestroy(){
        handler.removeCallbacksAndMessages(null);
        jackpotHandler.removeCallbacksAndMessages(null);
        noticeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
