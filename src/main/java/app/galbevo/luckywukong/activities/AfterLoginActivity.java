/*
 * Runs the signed-in home screen. A bottom bar swaps fragments in one content area, a header shows
 * a jackpot figure that is generated and raised locally on timers, and a marquee alternates a
 * server notice with locally built lines. onCreate wires these in a fixed order, reads contact,
 * FAQ, marquee and maintenance data from the launching intent, then follows any deep-link mode
 * extra. The about-us button opens a grid sheet of contact and info links and, while the database
 * reports eligibility, a daily-bonus button leading to slot, card and wheel games. Each game calls
 * the daily-spin endpoint and hands the reply to showResultDailog, which records the claim and
 * hides the bonus button.
 */
package app.galbevo.luckywukong.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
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
import app.galbevo.luckywukong.entities.DailyLoginEntity;
import app.galbevo.luckywukong.entities.FAQEntity;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.entities.MaintenanceEntity;
import app.galbevo.luckywukong.entities.RankingEntity;
import app.galbevo.luckywukong.fragments.AboutUsFragment;
import app.galbevo.luckywukong.fragments.GameLobbyMainFragment;
import app.galbevo.luckywukong.fragments.NewsFragment;
import app.galbevo.luckywukong.fragments.ProfileFragment;
import app.galbevo.luckywukong.fragments.RankingFragment;
import app.galbevo.luckywukong.fragments.Result4DMainFragment;
import app.galbevo.luckywukong.helpers.FloatingActionMenuHelper;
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
import retrofit2.Response;

/**
 * The activity is its own click listener for the tab buttons and for the sheet's header views, so
 * onClick dispatches on view id for both kinds.
 */
public class AfterLoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * tvMarquee gets two TextView children in onCreate; each setText writes the hidden child and
     * slides it in, so both children must exist before the first marquee tick.
     */
    @BindView(R.id.tv_marquee)
    TextSwitcher tvMarquee;
    @BindView(R.id.tv_jackpot)
    TextSwitcher tvJackpot;
    /**
     * Swapped between two jackpot drawables every 300 ms by flashJackpot.
     */
    @BindView(R.id.iv_jackpot)
    ImageView ivJackpot;
    @BindView(R.id.btn_user)
    RelativeLayout btnUser;
    @BindView(R.id.btn_games)
    RelativeLayout btnGameLobby;
    @BindView(R.id.btn_4d)
    RelativeLayout btn4dResults;
    @BindView(R.id.btn_news)
    RelativeLayout btnNews;
    @BindView(R.id.btn_about_us)
    RelativeLayout btnAboutUs;
    /**
     * Pulses from onCreate while a daily bonus is claimable; the about-us click clears the
     * animation.
     */
    @BindView(R.id.iv_about_us)
    ImageView ivAboutUs;
    /**
     * Unread news badge. It is set to INVISIBLE rather than GONE at zero, so the layout keeps its
     * space.
     */
    @BindView(R.id.frame_tv)
    TextView frameTV;
    private TextView tvNotice1, tvNotice2;
    /**
     * Jackpot figure shown in tvJackpot. getStartingJackpot seeds it once, and every updateJackpot
     * tick adds getRandomIncrement to it after displaying it.
     */
    private int startingJackpot;
    private DatabaseHandler dbHandler;
    /**
     * One instance per tab, created by initFragments and reused on every switch. onClick reaches
     * these fields through this. because its locals have the same names and shadow them.
     */
    private ProfileFragment profileFragment;
    private GameLobbyMainFragment gameLobbyMainFragment;
    private Result4DMainFragment result4DMainFragment;
    private NewsFragment newsFragment;
    private FragmentManager fm;
    private ApiInterface apiService;
    /**
     * Progress dialog that only callOldVerion creates. Every network callback dismisses it if it
     * is showing, so in the other flows it is null and the check skips it.
     */
    private Dialog pd;
    private RankingFragment rankingFragment;
    /**
     * dialogGames holds the mini-game picker. dialogSlot holds whichever game dialog opened last,
     * because slot, card and wheel all assign it. Card and loss handlers dismiss both, so both
     * must be set before those handlers run.
     */
    private Dialog dialogGames, dialogSlot;
    /**
     * Rebuilt on every about-us click; the header click cases in onClick dismiss the latest
     * instance.
     */
    private DialogPlus dialogPlus;
    /**
     * Looked up inside the sheet when the sheet is built. Claim handlers hide it, which relies on
     * the sheet having been opened before any game was reached.
     */
    private Button btnDailyLogin;
    /**
     * handler drives the jackpot counter, jackpotHandler the jackpot image flash and noticeHandler
     * the marquee. Each runs a runnable that reposts itself on every run, until onDestroy removes
     * them.
     */
    public Handler jackpotHandler, handler, noticeHandler;

    /**
     * Which jackpot image comes next; flipped on every flash tick.
     */
    private boolean jackpotStatus = true;
    private boolean dailyBonuses = false;
    /**
     * Filled by initContact from the launching intent. When whatsappNumber or wechatId is empty at
     * click time, it is replaced by a string resource and stays replaced.
     */
    private String whatsappNumber, wechatId, faqUrl, faqTitle, facebookLink, noticeText;
    private Animation pulsing;
    /**
     * The pattern #,### groups thousands with the default locale's separator and prints no
     * decimals, e.g. 2045678 becomes 2,045,678. It must exist before the jackpot and marquee
     * runnables first fire.
     */
    private DecimalFormat decimalFormat;
    private TextView tvJackpot2, tvJackpot3;
    private FrameLayout.LayoutParams layoutParams;
    private Boolean dailySpinResult = false;
    /**
     * A new player is created from a raw resource on each play and released when its sound
     * completes; the wheel's result runnable releases wheelAudio, which stops its sound.
     */
    MediaPlayer spinAudio, wheelAudio, cardAudio;



    /**
     * Setup order matters. noticeHandler and dbHandler must exist before initContact, which
     * queries the database and starts the marquee loop. initFragments must run before the lobby
     * fragment is added. Runnables posted here first run only after onCreate returns, so the
     * switcher children added further down are in place by their first tick.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_login);
        ButterKnife.bind(this);
        noticeHandler = new Handler();
        dbHandler = new DatabaseHandler(this);
        // Retrofit service used by the daily-spin, login-bonus and ranking calls below.
        apiService = ApiClient.getClient().create(ApiInterface.class);

        // pulsing is loaded here only when a bonus is claimable now; otherwise the sheet loads it
        // when it first shows the bonus button, and the about-us click checks for null before
        // clearing it.
        if (dbHandler.eligibleForDailyLoginBonus()) {
            pulsing = AnimationUtils.loadAnimation(this, R.anim.pulse);
            ivAboutUs.startAnimation(pulsing);
        }

        // Shows the unread count on the badge or hides it at zero. onResume repeats this on every
        // return.
        if (dbHandler.newsNotRead() == 0) {
            frameTV.setVisibility(View.INVISIBLE);
        } else {
            frameTV.setVisibility(View.VISIBLE);
            frameTV.setText(String.valueOf(dbHandler.newsNotRead()));
        }
        initFragments();
        initContact();

        // Two identically styled TextViews serve as the jackpot switcher's in and out views. The
        // 42 top padding is in pixels, because setPadding takes pixels.
        tvJackpot2 = new TextView(this);
        tvJackpot2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvJackpot2.setTextColor(getResources().getColor(R.color.colorWhite));
        tvJackpot2.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham_black.ttf"));
        tvJackpot2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp16));
        tvJackpot2.setTextColor(getResources().getColor(R.color.colorJackpotText));
        tvJackpot2.setGravity(Gravity.CENTER_HORIZONTAL);
        tvJackpot2.setPadding(0, 42, 0, 0);

        tvJackpot3 = new TextView(this);
        tvJackpot3.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvJackpot3.setTextColor(getResources().getColor(R.color.colorWhite));
        tvJackpot3.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham_black.ttf"));
        tvJackpot3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp16));
        tvJackpot3.setTextColor(getResources().getColor(R.color.colorJackpotText));
        tvJackpot3.setGravity(Gravity.CENTER_HORIZONTAL);
        tvJackpot3.setPadding(0, 42, 0, 0);

        tvJackpot.setInAnimation(this, R.anim.slide_down);
        tvJackpot.setOutAnimation(this, R.anim.slide_up);
        tvJackpot.addView(tvJackpot2);
        tvJackpot.addView(tvJackpot3);

        decimalFormat = new DecimalFormat("#,###");
        // The counter starts between 1,000,000 and 2,099,999. updateJackpot first shows it after 5
        // s, while flashJackpot starts swapping images at once.
        startingJackpot = getStartingJackpot();
        jackpotHandler = new Handler();
        handler = new Handler();
        updateJackpot();
        flashJackpot();

        // A single LayoutParams instance is shared by both notice views. They fill the width and
        // centre bold white text inside tvMarquee.
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        tvMarquee.setInAnimation(this, R.anim.slide_down);
        tvMarquee.setOutAnimation(this, R.anim.slide_up);
        tvMarquee.addView(tvNotice1);
        tvMarquee.addView(tvNotice2);
        // PreferenceHelper is initialised before any claim path can read the stored value those
        // paths pass to dbHandler.addLog.
        PreferenceHelper.init(this);
        fm = getSupportFragmentManager();

        btnUser.setOnClickListener(this);
        btn4dResults.setOnClickListener(this);
        btnGameLobby.setOnClickListener(this);
        btnNews.setOnClickListener(this);
        btnAboutUs.setOnClickListener(this);
        // The game lobby is the default tab. It is added under tag GAME_LOBBY, which onClick looks
        // up later, and its button starts selected.
        fm.beginTransaction().add(R.id.content_layout, gameLobbyMainFragment, "GAME_LOBBY").commit();
        btnGameLobby.setSelected(true);

        // Wires four floating menu items by view id; their click behaviour lives in
        // FloatingActionMenuHelper.
        FloatingActionMenuHelper.setUpRewards(this, R.id.item_reward);
        FloatingActionMenuHelper.setUp4D(this, R.id.item_4d);
        FloatingActionMenuHelper.setUpFAB(this, R.id.item_livechat);
        FloatingActionMenuHelper.setUpWheel(this, R.id.item_token);

        // Deep links run last, after the home screen is built, so the opened screen sits on top
        // and back returns here. Mode 1 opens a news item from the serializable value extra, 2
        // opens a page from the tittle and url extras, and 3 opens a WhatsApp chat. Any other
        // mode, or no mode, is ignored.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("mode") != null) {

                if(getIntent().getExtras().getString("mode").equals("1")) {
                    Intent i = new Intent(this, NewsDetailActivity.class);
                    i.putExtra("news", getIntent().getExtras().getSerializable("value"));
                    startActivity(i);
                } else if(getIntent().getExtras().getString("mode").equals("2")) {
                    Intent i = new Intent(this, SpecialPageActivity.class);
                    i.putExtra("name", getIntent().getExtras().getString("tittle"));
                    i.putExtra("url", getIntent().getExtras().getString("url"));
                    startActivity(i);
                } else if(getIntent().getExtras().getString("mode").equals("3")) {
                    // The digit 6 is prepended to the whatsapp extra, the same way the sheet's
                    // WhatsApp item builds its link.
                    String url = "http://api.whatsapp.com/send?phone=6" + getIntent().getExtras().getString("whatsapp");
                    final Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }
        }
    }

    /**
     * Requires the launching intent to carry extras holding an InfoEntity under infoEntity.
     * Contact types other than whatsapp, wechat and facebook are ignored, and a repeated type
     * keeps the last value in the list.
     */
    private void initContact() {
        InfoEntity infoEntity = (InfoEntity) getIntent().getExtras().getSerializable("infoEntity");
        List<ContactEntity> contactEntities = infoEntity.getContacts();
        for (ContactEntity contactEntity : contactEntities) {
            if (contactEntity.getType().equals("whatsapp")) {
                whatsappNumber = contactEntity.getValue();
            } else if (contactEntity.getType().equals("wechat")) {
                wechatId = contactEntity.getValue();
            } else if (contactEntity.getType().equals("facebook")) {
                facebookLink = contactEntity.getValue();
            }
        }
        // FAQ title and URL follow the current language code en, ms or zh; any other code falls
        // back to the English entry.
        FAQEntity faqEntity = infoEntity.getFaq();
        if (LanguageHelper.getCurrentLanguage().equals("en")) {
            faqTitle = faqEntity.getEn().getTitle();
            faqUrl = faqEntity.getEn().getUrl();
        } else if (LanguageHelper.getCurrentLanguage().equals("ms")) {
            faqTitle = faqEntity.getMs().getTitle();
            faqUrl = faqEntity.getMs().getUrl();
        } else if (LanguageHelper.getCurrentLanguage().equals("zh")) {
            faqTitle = faqEntity.getZh().getTitle();
            faqUrl = faqEntity.getZh().getUrl();
        } else {
            faqTitle = faqEntity.getEn().getTitle();
            faqUrl = faqEntity.getEn().getUrl();
        }
        // Passing the marquee text here starts the notice loop through setNoticeString.
        String marqueeString = infoEntity.getMarquee();
        setNoticeString(marqueeString);

        // checkMaintanaceSceen decides from the maintenance version whether to show the notice.
        // When it returns true, a borderless dialog shows the HTML description with the title and
        // one button that only dismisses it.
        MaintenanceEntity maintenanceEntity = infoEntity.getMaintenanceScreen();
        if (dbHandler.checkMaintanaceSceen(maintenanceEntity.getVersion())) {

            final Dialog maintenanceDialog = new Dialog(this);
            maintenanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            maintenanceDialog.setContentView(R.layout.dialog_maintenance);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame; every dialog in this class does the same.
            maintenanceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvMaintenanceText = (TextView) maintenanceDialog.findViewById(R.id.tv_maintenance);
            TextView tvMaintenanceTittleText = (TextView) maintenanceDialog.findViewById(R.id.tv_maintenance_tittle);
            // ScrollingMovementMethod lets a long description scroll inside its TextView.
            tvMaintenanceText.setMovementMethod(new ScrollingMovementMethod());
            LanguageHelper.getCurrentLanguage();
            tvMaintenanceText.setText(Html.fromHtml(maintenanceEntity.getDescription()));
            tvMaintenanceTittleText.setText(maintenanceEntity.getTittle());
            Button btnCancel;
            btnCancel = (Button) maintenanceDialog.findViewById(R.id.btn_ok_maintenance);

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

    }

    /**
     * Starts a loop on noticeHandler that runs at once and then every 5 s, because each run
     * reposts itself before it changes the text. The first tick shows noticeText, since
     * shouldBeJackpot starts false, and sets the flag. Later ticks show generated lines until
     * generateRandomJackpotMessage clears the flag, which brings the notice back on the next tick.
     * Each call starts another loop, so it should run once.
     */
    private void updateNotice() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                noticeHandler.postDelayed(this, 5000);
                if (shouldBeJackpot) {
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
     * State for generateRandomJackpotMessage. marqueeValue is the last value drawn, count is how
     * many changed draws have occurred since the last reset, and shouldBeJackpot says whether the
     * next tick shows a generated line rather than the notice.
     */
    private int marqueeValue = 0;
    private int count = 0;
    private boolean shouldBeJackpot = false;

    /**
     * Creates each tab fragment once. onClick adds a fragment under its tag on first use and
     * afterwards only hides or shows it.
     */
    private void initFragments() {
        profileFragment = new ProfileFragment();
        gameLobbyMainFragment = new GameLobbyMainFragment();
        result4DMainFragment = new Result4DMainFragment();
        newsFragment = new NewsFragment();
        rankingFragment = new RankingFragment();
    }

    /**
     * Draws a value from 0 to 6. A repeat of the last value, or a call with count at 3, clears
     * shouldBeJackpot and resets count, so the following tick shows the notice. Example: last
     * value 2 and count 1, a draw of 5 gives count 2 and a jackpot line; a next draw of 5 ends the
     * run and still returns a jackpot line. Values 1 to 4 choose a marquee string filled with the
     * app name; 0, 5 and 6 give the jackpot line.
     */
    private String generateRandomJackpotMessage() {
        Random r = new Random(System.currentTimeMillis());
        int value = r.nextInt(7);
        String message;
        if (value == marqueeValue || count == 3) {
            shouldBeJackpot = false;
            count = 0;
        }
        if (value != marqueeValue) {
            marqueeValue = value;
            count++;
            if (value == 1) {
                message = getResources().getString(R.string.marquee1, getResources().getString(R.string.app_name));
            } else if (value == 2) {
                message = getResources().getString(R.string.marquee2, getResources().getString(R.string.app_name));
            } else if (value == 3) {
                message = getResources().getString(R.string.marquee3, getResources().getString(R.string.app_name));
            } else if (value == 4) {
                message = getResources().getString(R.string.marquee4, getResources().getString(R.string.app_name));
            } else {
                // The jackpot line is seven asterisks, a number from getRandom3Digit, a space and
                // jackpot_message filled with a formatted amount from getSmallStartingJackpot,
                // e.g. 3,456.
                message = "*******" + getRandom3Digit() + " " + getResources().getString(R.string.jackpot_message, "" + decimalFormat.format(getSmallStartingJackpot()));
            }
        } else {
            message = "*******" + getRandom3Digit() + " " + getResources().getString(R.string.jackpot_message, "" + decimalFormat.format(getSmallStartingJackpot()));
        }
        return message;
    }

    /**
     * Every tab id first clears all tab selections. About-us and the sheet's header ids skip
     * this, so opening the sheet or closing it through its header leaves the current tab
     * highlighted.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.btn_about_us && view.getId() != R.id.iv_header_logo
                && view.getId() != R.id.tv_header_text && view.getId() != R.id.iv_arrow_down) {
            btnUser.setSelected(false);
            btnGameLobby.setSelected(false);
            btn4dResults.setSelected(false);
            btnNews.setSelected(false);
            btnAboutUs.setSelected(false);
        }
        switch (view.getId()) {
            // Every tab case follows the same steps. It looks up all fragments by tag, hides each
            // visible one in its own committed transaction, then shows the target if its tag
            // already exists or adds it under its tag on first use.
            case R.id.btn_news:
                ProfileFragment profileFragment = (ProfileFragment) fm.findFragmentByTag("PROFILE");
                GameLobbyMainFragment gameLobbyMainFragment = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                Result4DMainFragment result4DMainFragment = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                RankingFragment rankingFragment = (RankingFragment) fm.findFragmentByTag("RANKING_FRAGMENT");
                NewsFragment newsFragment = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                AboutUsFragment aboutUsFragment = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");
                // The 4D results opened from the floating menu are hidden as well.
                if (result4DMainFragment != null && result4DMainFragment.isVisible()) {
                    fm.beginTransaction().hide(result4DMainFragment).commit();
                }
                if (newsFragment != null) {
                    if (profileFragment != null && profileFragment.isVisible()) {
                        fm.beginTransaction().hide(profileFragment).commit();
                    }
                    if (gameLobbyMainFragment != null && gameLobbyMainFragment.isVisible()) {
                        fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                    }
                    if (rankingFragment != null && rankingFragment.isVisible()) {
                        fm.beginTransaction().hide(rankingFragment).commit();
                    }
                    if (aboutUsFragment != null && aboutUsFragment.isVisible()) {
                        fm.beginTransaction().hide(aboutUsFragment).commit();
                    }
                    // Uses the this. field because the local newsFragment shadows it.
                    fm.beginTransaction().show(this.newsFragment).commit();
                } else {
                    if (profileFragment != null && profileFragment.isVisible()) {
                        fm.beginTransaction().hide(profileFragment).commit();
                    }
                    if (gameLobbyMainFragment != null && gameLobbyMainFragment.isVisible()) {
                        fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                    }
                    if (rankingFragment != null && rankingFragment.isVisible()) {
                        fm.beginTransaction().hide(rankingFragment).commit();
                    }
                    if (aboutUsFragment != null && aboutUsFragment.isVisible()) {
                        fm.beginTransaction().hide(aboutUsFragment).commit();
                    }
                    fm.beginTransaction().add(R.id.content_layout, this.newsFragment, "NEWS_FRAGMENT").commit();
                }
                // Set after the deselect-all at the top, so only the pressed tab ends up
                // highlighted.
                view.setSelected(true);
                break;

            // Profile tab, tag PROFILE, using the same hide-then-show-or-add steps.
            case R.id.btn_user:
                ProfileFragment profileFragment1 = (ProfileFragment) fm.findFragmentByTag("PROFILE");
                GameLobbyMainFragment gameLobbyMainFragment1 = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                Result4DMainFragment result4DMainFragment1 = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                RankingFragment rankingFragment1 = (RankingFragment) fm.findFragmentByTag("RANKING_FRAGMENT");
                NewsFragment newsFragment1 = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                AboutUsFragment aboutUsFragment1 = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");
                if (result4DMainFragment1 != null && result4DMainFragment1.isVisible()) {
                    fm.beginTransaction().hide(result4DMainFragment1).commit();
                }
                if (profileFragment1 != null) {
                    if (gameLobbyMainFragment1 != null && gameLobbyMainFragment1.isVisible()) {
                        fm.beginTransaction().hide(gameLobbyMainFragment1).commit();
                    }
                    if (rankingFragment1 != null && rankingFragment1.isVisible()) {
                        fm.beginTransaction().hide(rankingFragment1).commit();
                    }
                    if (newsFragment1 != null && newsFragment1.isVisible()) {
                        fm.beginTransaction().hide(newsFragment1).commit();
                    }
                    if (aboutUsFragment1 != null && aboutUsFragment1.isVisible()) {
                        fm.beginTransaction().hide(aboutUsFragment1).commit();
                    }
                    fm.beginTransaction().show(this.profileFragment).commit();
                } else {
                    if (gameLobbyMainFragment1 != null && gameLobbyMainFragment1.isVisible()) {
                        fm.beginTransaction().hide(gameLobbyMainFragment1).commit();
                    }
                    if (rankingFragment1 != null && rankingFragment1.isVisible()) {
                        fm.beginTransaction().hide(rankingFragment1).commit();
                    }
                    if (newsFragment1 != null && newsFragment1.isVisible()) {
                        fm.beginTransaction().hide(newsFragment1).commit();
                    }
                    if (aboutUsFragment1 != null && aboutUsFragment1.isVisible()) {
                        fm.beginTransaction().hide(aboutUsFragment1).commit();
                    }
                    fm.beginTransaction().add(R.id.content_layout, this.profileFragment, "PROFILE").commit();
                }
                view.setSelected(true);
                break;
            // Game lobby tab. onCreate already added its fragment, so the show branch is the one
            // that normally runs.
            case R.id.btn_games:
                ProfileFragment profileFragment2 = (ProfileFragment) fm.findFragmentByTag("PROFILE");
                GameLobbyMainFragment gameLobbyMainFragment2 = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                Result4DMainFragment result4DMainFragment2 = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                RankingFragment rankingFragment2 = (RankingFragment) fm.findFragmentByTag("RANKING_FRAGMENT");
                NewsFragment newsFragment2 = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                AboutUsFragment aboutUsFragment2 = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");
                if (result4DMainFragment2 != null && result4DMainFragment2.isVisible()) {
                    fm.beginTransaction().hide(result4DMainFragment2).commit();
                }
                if (gameLobbyMainFragment2 != null) {
                    if (profileFragment2 != null && profileFragment2.isVisible()) {
                        fm.beginTransaction().hide(profileFragment2).commit();
                    }
                    if (rankingFragment2 != null && rankingFragment2.isVisible()) {
                        fm.beginTransaction().hide(rankingFragment2).commit();
                    }
                    if (newsFragment2 != null && newsFragment2.isVisible()) {
                        fm.beginTransaction().hide(newsFragment2).commit();
                    }
                    if (aboutUsFragment2 != null && aboutUsFragment2.isVisible()) {
                        fm.beginTransaction().hide(aboutUsFragment2).commit();
                    }
                    fm.beginTransaction().show(this.gameLobbyMainFragment).commit();
                } else {
                    if (profileFragment2 != null && profileFragment2.isVisible()) {
                        fm.beginTransaction().hide(profileFragment2).commit();
                    }
                    if (rankingFragment2 != null && rankingFragment2.isVisible()) {
                        fm.beginTransaction().hide(rankingFragment2).commit();
                    }

                    if (newsFragment2 != null && newsFragment2.isVisible()) {
                        fm.beginTransaction().hide(newsFragment2).commit();
                    }
                    if (aboutUsFragment2 != null && aboutUsFragment2.isVisible()) {
                        fm.beginTransaction().hide(aboutUsFragment2).commit();
                    }
                    fm.beginTransaction().add(R.id.content_layout, this.gameLobbyMainFragment, "GAME_LOBBY").commit();
                }
                view.setSelected(true);
                break;
            // The 4D button shows the RankingFragment kept under tag RANKING_FRAGMENT.
            case R.id.btn_4d:
                ProfileFragment profileFragment3 = (ProfileFragment) fm.findFragmentByTag("PROFILE");
                GameLobbyMainFragment gameLobbyMainFragment3 = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                Result4DMainFragment result4DMainFragment3 = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                RankingFragment rankingFragment3 = (RankingFragment) fm.findFragmentByTag("RANKING_FRAGMENT");
                NewsFragment newsFragment3 = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                AboutUsFragment aboutUsFragment3 = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");
                if (result4DMainFragment3 != null && result4DMainFragment3.isVisible()) {
                    fm.beginTransaction().hide(result4DMainFragment3).commit();
                }
                if (rankingFragment3 != null) {
                    if (profileFragment3 != null && profileFragment3.isVisible()) {
                        fm.beginTransaction().hide(profileFragment3).commit();
                    }
                    if (gameLobbyMainFragment3 != null && gameLobbyMainFragment3.isVisible()) {
                        fm.beginTransaction().hide(gameLobbyMainFragment3).commit();
                    }
                    if (newsFragment3 != null && newsFragment3.isVisible()) {
                        fm.beginTransaction().hide(newsFragment3).commit();
                    }
                    if (aboutUsFragment3 != null && aboutUsFragment3.isVisible()) {
                        fm.beginTransaction().hide(aboutUsFragment3).commit();
                    }
                    fm.beginTransaction().show(this.rankingFragment).commit();
                } else {
                    if (profileFragment3 != null && profileFragment3.isVisible()) {
                        fm.beginTransaction().hide(profileFragment3).commit();
                    }
                    if (gameLobbyMainFragment3 != null && gameLobbyMainFragment3.isVisible()) {
                        fm.beginTransaction().hide(gameLobbyMainFragment3).commit();
                    }
                    if (newsFragment3 != null && newsFragment3.isVisible()) {
                        fm.beginTransaction().hide(newsFragment3).commit();
                    }
                    if (aboutUsFragment3 != null && aboutUsFragment3.isVisible()) {
                        fm.beginTransaction().hide(aboutUsFragment3).commit();
                    }
                    fm.beginTransaction().add(R.id.content_layout, this.rankingFragment, "RANKING_FRAGMENT").commit();
                }
                view.setSelected(true);
                break;
            // Opens the more sheet and leaves the current tab as it is.
            case R.id.btn_about_us:
                // Clears the about-us icon's pulse only if the animation was loaded and is still
                // running.
                if(pulsing != null && !pulsing.hasEnded()) {
                    ivAboutUs.clearAnimation();
                }
                // A three-column grid sheet fed by MoreAdapter with a gold background. An item
                // click closes the sheet first, then acts on the position.
                dialogPlus = DialogPlus.newDialog(this)
                        .setContentHolder(new GridHolder(3))
                        .setHeader(R.layout.item_header_more)
                        .setAdapter(new MoreAdapter(this))
                        .setBackgroundColorResId(R.color.colorButtonGold)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                dialog.dismiss();
                                // Positions follow MoreAdapter's order: 0 WeChat, 1 WhatsApp, 2
                                // support, 3 FAQ, 4 to 7 MultiscreenActivity pages, 8 a plain-text
                                // share. Any other position only toasts its number.
                                switch (position) {
                                    case 0: //WeChat
                                        showWeChatDialog();
                                        break;
                                    case 1: //WhatsApp
                                        // An empty number is replaced by the default_whatsapp
                                        // resource and kept in the field, so later clicks reuse
                                        // it.
                                        if (TextHelper.isTextEmpty(whatsappNumber)) {
                                            whatsappNumber=getResources().getString(R.string.default_whatsapp);
                                        }

                                        String url = "http://api.whatsapp.com/send?phone=6" + whatsappNumber;
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        startActivity(i);
                                        break;
                                    case 2: //Customer Support
                                        Intent intentSupport = new Intent(AfterLoginActivity.this, CustomerSupportActivity.class);
                                        startActivity(intentSupport);

                                        break;
                                    case 3: //FAQ
                                        Intent intentFaq = new Intent(AfterLoginActivity.this, SpecialPageActivity.class);
                                        // Title and URL were chosen by language in initContact.
                                        intentFaq.putExtra("name", faqTitle);
                                        intentFaq.putExtra("url", faqUrl);
                                        startActivity(intentFaq);

                                        break;
                                    case 4:
                                        // MultiscreenActivity chooses its content from the mode
                                        // extra, aboutus, terms, responsible or cert, each paired
                                        // with a localized title.
                                        Intent intentAbout = new Intent(AfterLoginActivity.this, MultiscreenActivity.class);
                                        intentAbout.putExtra("mode", "aboutus");
                                        intentAbout.putExtra("title", getResources().getString(R.string.about_us_2));
                                        startActivity(intentAbout);
                                        break;
                                    case 5: //TNC
                                        Intent intentTerms = new Intent(AfterLoginActivity.this, MultiscreenActivity.class);
                                        intentTerms.putExtra("mode", "terms");
                                        intentTerms.putExtra("title", getResources().getString(R.string.terms_and_condition));
                                        startActivity(intentTerms);
                                        break;
                                    case 6: //Responsible
                                        Intent intentResponsible = new Intent(AfterLoginActivity.this, MultiscreenActivity.class);
                                        intentResponsible.putExtra("mode", "responsible");
                                        intentResponsible.putExtra("title", getResources().getString(R.string.responsible_gaming));
                                        startActivity(intentResponsible);
                                        break;
                                    case 7: //Licenced by
                                        Intent intentLicence = new Intent(AfterLoginActivity.this, MultiscreenActivity.class);
                                        intentLicence.putExtra("mode", "cert");
                                        intentLicence.putExtra("title", getResources().getString(R.string.licensed_by));
                                        startActivity(intentLicence);
                                        break;
                                    case 8: //Share it
                                        // An implicit ACTION_SEND with type text/plain lets the
                                        // system offer any app that accepts shared text.
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction(Intent.ACTION_SEND);
                                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_tittle));
                                        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_content));
                                        sendIntent.setType("text/plain");
                                        startActivity(sendIntent);
                                        break;
                                    default:
                                        ToastHelper.showShort(AfterLoginActivity.this,"" + position);
                                        break;
                                }
                            }
                        })
                        .create();
                // Header views are looked up after create(). Logo, text and arrow send their
                // clicks to this activity's onClick, whose header cases dismiss the sheet, and the
                // header container dismisses it directly.
                TextView headerText = (TextView) dialogPlus.findViewById(R.id.tv_header_text);
                headerText.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham_black.ttf"));
                ImageView headerLogo = (ImageView) dialogPlus.findViewById(R.id.iv_header_logo);
                ImageView headerArrow = (ImageView) dialogPlus.findViewById(R.id.iv_arrow_down);
                headerLogo.setOnClickListener(this);
                headerText.setOnClickListener(this);
                headerArrow.setOnClickListener(this);
                dialogPlus.getHeaderView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogPlus.dismiss();
                    }
                });
                // Shown only while the database reports eligibility, with its pulse reusing the
                // animation loaded in onCreate, or loaded here when the bonus became claimable
                // later; otherwise removed from layout with GONE.
                btnDailyLogin = (Button) dialogPlus.findViewById(R.id.btn_daily_bonus);
                if (dbHandler.eligibleForDailyLoginBonus()) {
                    btnDailyLogin.setVisibility(View.VISIBLE);
                    if (pulsing == null) {
                        pulsing = AnimationUtils.loadAnimation(this, R.anim.pulse);
                    }
                    btnDailyLogin.startAnimation(pulsing);
                    btnDailyLogin.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(!pulsing.hasEnded()) {
                                btnDailyLogin.clearAnimation();
                            }

                            // Builds the mini-game picker: red opens the slot, yellow the cards
                            // and green the wheel, and both cancel buttons only close the picker.
                            // It is stored in dialogGames so that later result handlers can close
                            // it.
                            dialogGames = new Dialog(AfterLoginActivity.this);
                            dialogGames.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogGames.setContentView(R.layout.dialog_daily_login);
                            dialogGames.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            ImageView wukongRed = (ImageView) dialogGames.findViewById(R.id.iv_wukong_red);
                            ImageView wukongYellow = (ImageView) dialogGames.findViewById(R.id.iv_wukong_yellow);
                            ImageView wukongGreen = (ImageView) dialogGames.findViewById(R.id.iv_wukong_green);
                            Button btnCancelX = (Button) dialogGames.findViewById(R.id.btn_cancel_small);
                            Button btnCancel = (Button) dialogGames.findViewById(R.id.btn_cancel_big);

                            View.OnClickListener dialogOnClick = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.btn_cancel_small:
                                        case R.id.btn_cancel_big:
                                            dialogGames.dismiss();
                                            break;
                                        case R.id.iv_wukong_red:
                                            showSlotDailog();
                                            break;
                                        case R.id.iv_wukong_yellow:
                                            showCards();
                                            break;
                                        case R.id.iv_wukong_green:
                                            showSpinWheel();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            btnCancel.setOnClickListener(dialogOnClick);
                            btnCancelX.setOnClickListener(dialogOnClick);
                            wukongRed.setOnClickListener(dialogOnClick);
                            wukongGreen.setOnClickListener(dialogOnClick);
                            wukongYellow.setOnClickListener(dialogOnClick);

                            dialogGames.show();
                        }
                    });
                } else {
                    btnDailyLogin.setVisibility(View.GONE);
                }
                dialogPlus.show();
                break;
            // Header views of the sheet land here. The dismiss falls through to default, which
            // only breaks.
            case R.id.iv_header_logo:
            case R.id.tv_header_text:
            case R.id.iv_arrow_down:
                dialogPlus.dismiss();
            default:
                break;
        }
    }

    /**
     * Stores the notice and starts the marquee loop. The loop reads noticeText on each notice
     * tick, so a plain field change would show on the next notice tick, while a second call would
     * also start a second loop.
     */
    public void setNoticeString(String notice) {
        noticeText = notice;
        updateNotice();
    }

    /**
     * The first tick comes after 5 s, then one every 3 s. Each tick shows the value before raising
     * it, so the first figure seen is the starting value. Example: start 2,045,678 and an
     * increment of 5,300 show RM 2,045,678, then RM 2,050,978 three seconds later.
     */
    private void updateJackpot() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 3000);
                // The RM prefix is fixed here; the grouping comes from decimalFormat.
                tvJackpot.setText("RM " + decimalFormat.format(startingJackpot));
                startingJackpot = startingJackpot + getRandomIncrement();
            }
        };
        handler.postDelayed(r, 5000);
    }

    /**
     * Returns 1,000,000 or 2,000,000 plus 0 to 99,999, so 1,000,000 to 2,099,999. For example,
     * draws 1 and 45,678 give 2,045,678.
     */
    private int getStartingJackpot() {
        Random r = new Random(System.currentTimeMillis());
        return (r.nextInt(2) + 1) * 1000000 + r.nextInt(100000);
    }

    /**
     * Same shape on a smaller scale: 1,000 or 2,000 plus 0 to 9,999, giving 1,000 to 11,999. Used
     * for the amount in generated marquee lines.
     */
    private int getSmallStartingJackpot() {
        Random r = new Random(System.currentTimeMillis());
        return (r.nextInt(2) + 1) * 1000 + r.nextInt(10000);
    }

    /**
     * 100 or 200 plus 0 to 997, giving 100 to 1,197. For example, draws 0 and 42 give 142.
     */
    private int getRandom3Digit() {
        Random r = new Random(System.currentTimeMillis());
        return (r.nextInt(2) + 1) * 100 + r.nextInt(998);
    }

    /**
     * Added to the jackpot on every tick, from 1,000 to 11,999. For example, draws 0 and 4,300
     * give 5,300.
     */
    private int getRandomIncrement() {
        Random r = new Random(System.currentTimeMillis());
        return (r.nextInt(2) + 1) * 1000 + r.nextInt(10000);
    }

    /**
     * Runs at once and then every 300 ms. jackpotStatus starts true, so the first frame shows
     * new_jackpot_2 and later frames alternate with new_jackpot_1.
     */
    private void flashJackpot() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                jackpotHandler.postDelayed(this, 300);
                if (jackpotStatus) {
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
     * Shows the id with a button that copies it with the wechat_copied message, then starts the
     * app found for the named package. If no launch intent is found, the id is still copied and
     * nothing opens. An empty id is first replaced by the default_whatsapp resource and kept in
     * the field.
     */
    private void showWeChatDialog() {
        if (TextHelper.isTextEmpty(wechatId)) {
            wechatId=getResources().getString(R.string.default_whatsapp);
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
                TextHelper.copyMessage(AfterLoginActivity.this, getResources().getString(R.string.wechat_copied), wechatId);
                Intent weChatIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (weChatIntent != null) {
                    // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on
                    // this activity's stack.
                    weChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(weChatIntent);
                }
            }
        });
        dialog.show();
    }

    /**
     * Runs after onCreate on first start and on every return, so the badge reflects news read in
     * other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dbHandler.newsNotRead() == 0) {
            frameTV.setVisibility(View.INVISIBLE);
        } else {
            frameTV.setVisibility(View.VISIBLE);
            frameTV.setText(String.valueOf(dbHandler.newsNotRead()));
        }
    }

    /**
     * Stops the jackpot, flash and marquee loops, so they do not keep running on a finished
     * activity and its views.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        jackpotHandler.removeCallbacksAndMessages(null);
        noticeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds the slot dialog and arms its spin button. One press runs a 2 s reel animation, then
     * asks the server for the result. The button is disabled on the press and never re-enabled
     * here, so each dialog allows one spin.
     */
    public void showSlotDailog() {
        dialogSlot = new Dialog(AfterLoginActivity.this);
        dialogSlot.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSlot.setContentView(R.layout.dialog_daily_slot);
        dialogSlot.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final ImageView iv1 = (ImageView) dialogSlot.findViewById(R.id.btn1);
        final ImageView iv2 = (ImageView) dialogSlot.findViewById(R.id.btn2);
        final ImageView iv3 = (ImageView) dialogSlot.findViewById(R.id.btn3);

       final Button spinbtn = (Button) dialogSlot.findViewById(R.id.spinbtn);

        spinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before the request starts blocks a second press from sending a second
                // claim.
                spinbtn.setEnabled(false);
                spinAudio = MediaPlayer.create(AfterLoginActivity.this, R.raw.slotspins);
                spinAudio.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                spinAudio.start();
                // onPreExecute and onPostExecute run on the main thread and doInBackground on a
                // worker. The 2 s sleep keeps the reels turning without blocking the UI. The three
                // frame animations start here and stop after the sleep.
                new AsyncTask<Void, Void, Void>() {
                    AnimationDrawable image1anime, image2anime,image3anime;
                    @Override
                    protected void onPreExecute() {

                        iv1.setBackgroundResource(R.drawable.animtion);
                        image1anime = (AnimationDrawable) iv1.getBackground();
                        image1anime.start();

                        iv2.setBackgroundResource(R.drawable.animtion2);
                        image2anime = (AnimationDrawable) iv2.getBackground();
                        image2anime.start();

                        iv3.setBackgroundResource(R.drawable.animtion3);
                        image3anime = (AnimationDrawable) iv3.getBackground();
                        image3anime.start();
                      }
                    @Override
                    protected Void doInBackground(Void... params) {
                        // An interrupt only ends the wait early; onPostExecute still stops the
                        // reels and sends the request.
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void aVoid) {

                        image1anime.stop();
                        image2anime.stop();
                        image3anime.stop();

                        // dailySpin takes the app header, the device's ANDROID_ID, the secret and
                        // millis values from Sha1Helper, the current language and the agent. The
                        // card and wheel games send the same arguments.
                        Map<String, String> secretMap = Sha1Helper.getSecret();
                        Call<DailyLoginEntity> dailyLoginBonusCall = apiService.dailySpin(Constant.getHeader(),
                                Settings.Secure.getString(AfterLoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID),
                                secretMap.get("secret"), secretMap.get("millis"), LanguageHelper.getCurrentLanguage(), Constant.getAgent());

                        // enqueue runs the call off the main thread. On Android, Retrofit delivers
                        // these callbacks on the main thread, so views and dialogs are changed
                        // directly inside them.
                        dailyLoginBonusCall.enqueue(new retrofit2.Callback<DailyLoginEntity>() {

                            @Override
                            public void onResponse(Call<DailyLoginEntity> call, Response<DailyLoginEntity> response) {
                                // Three icons from 1 to 5 are drawn for display only; the server
                                // reply decides win or loss.
                                Random r = new Random();
                                int img1 = r.nextInt(5) + 1;
                                int img2 = r.nextInt(5) + 1;
                                int img3 = r.nextInt(5) + 1;

                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                if (response.isSuccessful()) {
                                    DailyLoginEntity dailyLoginEntity = response.body();
                                    // A win sets icon 3 on all reels. The result dialog opens
                                    // before the reels are set, within the same callback.
                                    if(dailyLoginEntity.isEligible()){
                                        showResultDailog(true,dailyLoginEntity.getMessage());
                                        img1=3;
                                        img2=3;
                                        img3=3;
                                    } else {
                                        showResultDailog(false,dailyLoginEntity.getMessage());
                                        // a losing spin must not show three matching icons
                                        while (img1 == img2 && img2 == img3) {
                                            // Only the first reel is redrawn, until it differs
                                            // from the other two. For example, 4,4,4 might become
                                            // 2,4,4. When the reels already differ, the loop does
                                            // not run.
                                            img1 = r.nextInt(5) + 1;
                                        }
                                    }

                                    // Maps each reel number to its slot icon. Numbers are always 1
                                    // to 5 here, so the default cases never run.
                                    switch (img1) {
                                        case 1:
                                            iv1.setBackgroundResource(R.drawable.sloticon1);
                                            break;
                                        case 2:
                                            iv1.setBackgroundResource(R.drawable.sloticon2);
                                            break;
                                        case 3:
                                            iv1.setBackgroundResource(R.drawable.sloticon3);
                                            break;
                                        case 4:
                                            iv1.setBackgroundResource(R.drawable.sloticon4);
                                            break;
                                        case 5:
                                            iv1.setBackgroundResource(R.drawable.sloticon5);
                                            break;
                                        default:
                                            break;
                                    }
                                    switch (img2) {
                                        case 1:
                                            iv2.setBackgroundResource(R.drawable.sloticon1);
                                            break;
                                        case 2:
                                            iv2.setBackgroundResource(R.drawable.sloticon2);
                                            break;
                                        case 3:
                                            iv2.setBackgroundResource(R.drawable.sloticon3);
                                            break;
                                        case 4:
                                            iv2.setBackgroundResource(R.drawable.sloticon4);
                                            break;
                                        case 5:
                                            iv2.setBackgroundResource(R.drawable.sloticon5);
                                            break;
                                        default:
                                            break;
                                    }
                                    switch (img3) {
                                       case 1:
                                           iv3.setBackgroundResource(R.drawable.sloticon1);
                                            break;
                                        case 2:
                                            iv3.setBackgroundResource(R.drawable.sloticon2);
                                            break;
                                        case 3:
                                            iv3.setBackgroundResource(R.drawable.sloticon3);
                                            break;
                                        case 4:
                                            iv3.setBackgroundResource(R.drawable.sloticon4);
                                            break;
                                        case 5:
                                            iv3.setBackgroundResource(R.drawable.sloticon5);
                                            break;
                                        default:
                                            break;
                                    }

                                } else {
                                    // Non-success replies: 403 shows a non-cancelable session
                                    // error whose OK clears all preferences, finishes this
                                    // activity and opens BeforeLoginActivity. Any other code
                                    // records the claim, hides the bonus button and shows the
                                    // message field of the JSON error body, or an empty string
                                    // when that field is absent.
                                    try {
                                        if (response.code() == 403) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(AfterLoginActivity.this).setMessage(AfterLoginActivity.this.getResources().getString(R.string.session_error))
                                                    .setCancelable(false)
                                                    .setPositiveButton(AfterLoginActivity.this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                            PreferenceHelper.clearAll();
                                                            AfterLoginActivity.this.finish();
                                                            Intent intent = new Intent(AfterLoginActivity.this, BeforeLoginActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    });
                                            builder.show();
                                        } else {
                                            dbHandler.addLog(PreferenceHelper.getStringPref("key00000001"));
                                            btnDailyLogin.setVisibility(View.GONE);
                                            // errorBody().string() consumes the body, so it is
                                            // read only once. An IOException or a body that is not
                                            // JSON is printed and shows the server-error alert.
                                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                            ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, jsonObject.optString("message")).show();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
                                    }
                                }
                            }

                            // Network and parse failures close any progress dialog and show a
                            // generic server error. The spin button stays disabled, so a new spin
                            // needs a new dialog.
                            @Override
                            public void onFailure(Call<DailyLoginEntity> call, Throwable t) {
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
                            }
                        });
                    }
                }.execute();
            }
        });
        dialogSlot.show();
    }

    /**
     * Builds and shows the card dialog and stores it in dialogSlot. The server request for the
     * card game is made by onCardClick.
     */
    public void showCards() {
        dialogSlot = new Dialog(AfterLoginActivity.this);
        dialogSlot.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSlot.setContentView(R.layout.dialog_daily_card);
        dialogSlot.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView ivCard1 = (ImageView) dialogSlot.findViewById(R.id.btn1);
        ImageView ivCard2 = (ImageView) dialogSlot.findViewById(R.id.btn2);
        ImageView ivCard3 = (ImageView) dialogSlot.findViewById(R.id.btn3);
        dialogSlot.show();
    }

    /**
     * Opens the picked-card dialog, plays the flip sound and sends dailySpin. The prize dialog
     * shows at once, before any reply. The card image becomes win_card or lose_card when a
     * successful reply arrives.
     */
    public void onCardClick(View view){
        final Dialog dialogPrize = new Dialog(AfterLoginActivity.this);
        dialogPrize.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPrize.setContentView(R.layout.dialog_daily_card_picked);
        dialogPrize.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final ImageView iv1 = (ImageView) dialogPrize.findViewById(R.id.card_IV);

        cardAudio = MediaPlayer.create(this, R.raw.cardflip);
        cardAudio.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        cardAudio.start();

        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<DailyLoginEntity> dailyLoginBonusCall = apiService.dailySpin(Constant.getHeader(),
                Settings.Secure.getString(AfterLoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID),
                secretMap.get("secret"), secretMap.get("millis"), LanguageHelper.getCurrentLanguage(), Constant.getAgent());

        dailyLoginBonusCall.enqueue(new retrofit2.Callback<DailyLoginEntity>() {

            @Override
            public void onResponse(Call<DailyLoginEntity> call, Response<DailyLoginEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    DailyLoginEntity dailyLoginEntity = response.body();
                    if(dailyLoginEntity.isEligible()){
                        iv1.setBackgroundResource(R.drawable.win_card);
                        showResultDailog(true,dailyLoginEntity.getMessage());
                    } else {
                        showResultDailog(false,dailyLoginEntity.getMessage());
                        iv1.setBackgroundResource(R.drawable.lose_card);
                    }

                    // After a successful reply, tapping the card closes the prize dialog,
                    // dialogSlot and dialogGames together, so both fields must already hold
                    // dialogs.
                    iv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                dialogPrize.dismiss();
                                dialogSlot.dismiss();
                                dialogGames.dismiss();
                        }
                    });
                } else {
                    try {
                        if (response.code() == 403) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AfterLoginActivity.this).setMessage(AfterLoginActivity.this.getResources().getString(R.string.session_error))
                                    .setCancelable(false)
                                    .setPositiveButton(AfterLoginActivity.this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            PreferenceHelper.clearAll();
                                            AfterLoginActivity.this.finish();
                                            Intent intent = new Intent(AfterLoginActivity.this, BeforeLoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                            builder.show();
                        } else {
                            dbHandler.addLog(PreferenceHelper.getStringPref("key00000001"));
                            btnDailyLogin.setVisibility(View.GONE);
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, jsonObject.optString("message")).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<DailyLoginEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
            }
        });
        dialogPrize.show();
    }

    /**
     * Builds the wheel dialog. One press disables the button, plays the spin sound and sends
     * dailySpin, then turns the wheel to the angle the server returns.
     */
    public void showSpinWheel() {

        dialogSlot = new Dialog(AfterLoginActivity.this);
        dialogSlot.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSlot.setContentView(R.layout.dialog_daily_wheel);
        dialogSlot.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final ImageView ivWheel = (ImageView) dialogSlot.findViewById(R.id.wheelRotate);
        final Button buttonView = (Button) dialogSlot.findViewById(R.id.spinBtn);

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonView.setEnabled(false);
                wheelAudio = MediaPlayer.create(AfterLoginActivity.this, R.raw.wheelspin);
                wheelAudio.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                wheelAudio.start();

                Map<String, String> secretMap = Sha1Helper.getSecret();
                Call<DailyLoginEntity> dailyLoginBonusCall = apiService.dailySpin(Constant.getHeader(),
                        Settings.Secure.getString(AfterLoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID),
                        secretMap.get("secret"), secretMap.get("millis"), LanguageHelper.getCurrentLanguage(), Constant.getAgent());

                dailyLoginBonusCall.enqueue(new retrofit2.Callback<DailyLoginEntity>() {

                    @Override
                    public void onResponse(Call<DailyLoginEntity> call, Response<DailyLoginEntity> response) {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        if (response.isSuccessful()) {

                                final DailyLoginEntity dailyLoginEntity = response.body();

                                // The angle string must parse as a float. Null, or text that is
                                // not a number, makes parseFloat throw inside this callback.
                                float angle = Float.parseFloat(dailyLoginEntity.getAngle());
                                // Rotates about the image centre from 0 to 720 plus the angle, two
                                // full turns and then the target. For example, 45 gives 765
                                // degrees and the wheel rests at 45.
                                RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 720 + angle, Animation.RELATIVE_TO_SELF,
                                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                                rotateAnimation.setInterpolator(new LinearInterpolator());
                                // 1,500 ms at constant speed. fillAfter keeps the wheel at its
                                // final angle when the animation ends instead of snapping back to
                                // 0.
                                rotateAnimation.setDuration(1500);
                                rotateAnimation.setRepeatMode(0);
                                rotateAnimation.setFillEnabled(true);
                                rotateAnimation.setFillAfter(true);
                                ivWheel.startAnimation(rotateAnimation);

                                // The 1,800 ms delay is the 1,500 ms spin plus 300 ms, so the
                                // sound stops and the result appears after the wheel has settled.
                                // Posting through the image view runs this on the main thread.
                                // Releasing stops a sound still playing; a player that already
                                // completed was released then, and a second release does nothing.
                                ivWheel.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        wheelAudio.release();
                                        if (dailyLoginEntity.isEligible()) {
                                            showResultDailog(true, dailyLoginEntity.getMessage());
                                        } else {
                                            showResultDailog(false, dailyLoginEntity.getMessage());
                                        }
                                    }
                                },1800);

                        } else {
                            try {
                                if (response.code() == 403) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AfterLoginActivity.this).setMessage(AfterLoginActivity.this.getResources().getString(R.string.session_error))
                                            .setCancelable(false)
                                            .setPositiveButton(AfterLoginActivity.this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    PreferenceHelper.clearAll();
                                                    AfterLoginActivity.this.finish();
                                                    Intent intent = new Intent(AfterLoginActivity.this, BeforeLoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder.show();
                                } else {
                                    dbHandler.addLog(PreferenceHelper.getStringPref("key00000001"));
                                    btnDailyLogin.setVisibility(View.GONE);
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, jsonObject.optString("message")).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<DailyLoginEntity> call, Throwable t) {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
                    }
                });
            }
        });
        dialogSlot.show();
    }

    /**
     * Both outcomes record the claim through dbHandler.addLog with the stored preference value and
     * hide the bonus button, so a loss uses up the claim as a win does. A win shows the
     * congratulations dialog, whose buttons close only that dialog. A loss shows the sorry dialog,
     * whose buttons also close dialogSlot and dialogGames.
     */
    public void showResultDailog(Boolean Result, String message){
        if(Result){
            dbHandler.addLog(PreferenceHelper.getStringPref("key00000001"));
            btnDailyLogin.setVisibility(View.GONE);
            final Dialog congratzDialog = new Dialog(AfterLoginActivity.this);
            congratzDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            congratzDialog.setContentView(R.layout.dialog_congratulations);
            congratzDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvCongratulationsText = (TextView) congratzDialog.findViewById(R.id.tv_congratulations_text);
            Button btnCancel, btnCancelX;
            btnCancel = (Button) congratzDialog.findViewById(R.id.btn_cancel_big);
            btnCancelX = (Button) congratzDialog.findViewById(R.id.btn_cancel_small);

            View.OnClickListener congratzOnClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_cancel_small:
                        case R.id.btn_cancel_big:
                            congratzDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            };
            btnCancel.setOnClickListener(congratzOnClick);
            btnCancelX.setOnClickListener(congratzOnClick);
            tvCongratulationsText.setText(message);
            congratzDialog.show();
        } else {
            dbHandler.addLog(PreferenceHelper.getStringPref("key00000001"));
            btnDailyLogin.setVisibility(View.GONE);
            final Dialog sorryDialog = new Dialog(AfterLoginActivity.this);
            sorryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sorryDialog.setContentView(R.layout.dialog_sorry);
            sorryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvSorryText = (TextView) sorryDialog.findViewById(R.id.tv_sorry_text);
            Button btnCancel, btnCancelX;
            btnCancel = (Button) sorryDialog.findViewById(R.id.btn_cancel_big_sorry);
            btnCancelX = (Button) sorryDialog.findViewById(R.id.btn_cancel_small_sorry);

            View.OnClickListener sorryOnClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_cancel_small_sorry:
                        case R.id.btn_cancel_big_sorry:
                            // Closes the game and the picker as well, returning straight to the
                            // home screen; both fields must be non-null here.
                            dialogSlot.dismiss();
                            dialogGames.dismiss();
                            sorryDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            };
            btnCancel.setOnClickListener(sorryOnClick);
            btnCancelX.setOnClickListener(sorryOnClick);
            tvSorryText.setText(message);
            sorryDialog.show();
        }
    }

    /**
     * Claims the bonus through dailyLoginRequest without a mini-game. It closes the picker, shows
     * a progress dialog, and handles the reply like showResultDailog, except that the sorry dialog
     * here closes only itself. dialogGames must exist, because it is dismissed first.
     */
    public void callOldVerion(){

        dialogGames.dismiss();
        // Reuses a progress dialog that is already visible rather than stacking a second one.
        if (pd == null || !pd.isShowing()) {
            pd = ToastHelper.showProgressDialog(this);
            pd.show();
        }

        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<DailyLoginEntity> dailyLoginBonusCall = apiService.dailyLoginRequest(Constant.getHeader(),
                Settings.Secure.getString(AfterLoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID),
                secretMap.get("secret"), secretMap.get("millis"), LanguageHelper.getCurrentLanguage(), Constant.getAgent());
        dailyLoginBonusCall.enqueue(new retrofit2.Callback<DailyLoginEntity>() {

            @Override
            public void onResponse(Call<DailyLoginEntity> call, Response<DailyLoginEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    DailyLoginEntity dailyLoginEntity = response.body();
                    if (dailyLoginEntity.isEligible()) {
                        dbHandler.addLog(PreferenceHelper.getStringPref("key00000001"));
                        btnDailyLogin.setVisibility(View.GONE);
                        final Dialog congratzDialog = new Dialog(AfterLoginActivity.this);
                        congratzDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        congratzDialog.setContentView(R.layout.dialog_congratulations);
                        congratzDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView tvCongratulationsText = (TextView) congratzDialog.findViewById(R.id.tv_congratulations_text);
                        Button btnCancel, btnCancelX;
                        btnCancel = (Button) congratzDialog.findViewById(R.id.btn_cancel_big);
                        btnCancelX = (Button) congratzDialog.findViewById(R.id.btn_cancel_small);

                        View.OnClickListener congratzOnClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_cancel_small:
                                    case R.id.btn_cancel_big:
                                        congratzDialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        btnCancel.setOnClickListener(congratzOnClick);
                        btnCancelX.setOnClickListener(congratzOnClick);
                        tvCongratulationsText.setText(dailyLoginEntity.getMessage());
                        congratzDialog.show();
                    } else {
                        dbHandler.addLog(PreferenceHelper.getStringPref("key00000001"));
                        btnDailyLogin.setVisibility(View.GONE);
                        final Dialog sorryDialog = new Dialog(AfterLoginActivity.this);
                        sorryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        sorryDialog.setContentView(R.layout.dialog_sorry);
                        sorryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView tvSorryText = (TextView) sorryDialog.findViewById(R.id.tv_sorry_text);
                        Button btnCancel, btnCancelX;
                        btnCancel = (Button) sorryDialog.findViewById(R.id.btn_cancel_big_sorry);
                        btnCancelX = (Button) sorryDialog.findViewById(R.id.btn_cancel_small_sorry);

                        View.OnClickListener sorryOnClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_cancel_small_sorry:
                                    case R.id.btn_cancel_big_sorry:
                                        sorryDialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        btnCancel.setOnClickListener(sorryOnClick);
                        btnCancelX.setOnClickListener(sorryOnClick);
                        tvSorryText.setText(dailyLoginEntity.getMessage());
                        sorryDialog.show();
                    }
                } else {
                    try {
                        if (response.code() == 403) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AfterLoginActivity.this).setMessage(AfterLoginActivity.this.getResources().getString(R.string.session_error))
                                    .setCancelable(false)
                                    .setPositiveButton(AfterLoginActivity.this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            PreferenceHelper.clearAll();
                                            AfterLoginActivity.this.finish();
                                            Intent intent = new Intent(AfterLoginActivity.this, BeforeLoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                            builder.show();
                        } else {
                            dbHandler.addLog(PreferenceHelper.getStringPref("key00000001"));
                            btnDailyLogin.setVisibility(View.GONE);
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, jsonObject.optString("message")).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<DailyLoginEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }

    /**
     * Shows the ranking dialog at once, before the weeklyRanking reply arrives. Error replies show
     * the message field of the JSON error body, and network failures show a generic server error.
     */
    public void showRanking () {
        final Dialog rankingDialog = new Dialog(AfterLoginActivity.this);
        rankingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rankingDialog.setContentView(R.layout.dialog_weekly_ranking);
        rankingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Map<String, String> secretMap = Sha1Helper.getSecret();
        // Unlike dailySpin, weeklyRanking is sent without the device's ANDROID_ID.
        Call<RankingEntity> rankingCall = apiService.weeklyRanking(Constant.getHeader(),
                secretMap.get("secret"), secretMap.get("millis"), LanguageHelper.getCurrentLanguage(), Constant.getAgent());

        rankingCall.enqueue(new retrofit2.Callback<RankingEntity>() {

            @Override
            public void onResponse(Call<RankingEntity> call, Response<RankingEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    RankingEntity rankingEntity = response.body();
                    if (rankingEntity.getStatus().equals("SUCCESS")) {

                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, jsonObject.optString("message")).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<RankingEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastHelper.showErrorMessageAlert(AfterLoginActivity.this, AfterLoginActivity.this.getResources().getString(R.string.server_error_message)).show();
            }
        });
        // Shown right after the request is queued, so the dialog is already open while the call is
        // still running.
        rankingDialog.show();
    }
}
