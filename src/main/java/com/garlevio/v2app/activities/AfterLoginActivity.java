/*
 * Runs a screen where a row of five buttons swaps fragments in one content area, while two
 * TextSwitchers cycle text through timed loops on the main thread. onCreate binds the views and
 * builds the switcher children. It also starts the jackpot loop and shows the game lobby fragment.
 * The notice loop starts only when setNoticeString is called from outside. The jackpot loop on
 * handler shows a counter and then grows it every 3 seconds, and the notice loop on noticeHandler
 * alternates the notice with a generated jackpot line every 5 seconds; onDestroy removes both
 * loops. All random values come from helpers that each seed a new Random from the current time.
 */
package com.garlevio.v2app.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garlevio.v2app.R;
import com.garlevio.v2app.fragments.AboutUsFragment;
import com.garlevio.v2app.fragments.GameLobbyMainFragment;
import com.garlevio.v2app.fragments.NewsFragment;
import com.garlevio.v2app.fragments.ProfileFragment;
import com.garlevio.v2app.fragments.Result4DMainFragment;
import com.garlevio.v2app.helpers.FloatingActionButtonHelper;
import com.garlevio.v2app.helpers.PreferenceHelper;

import java.text.DecimalFormat;
import java.util.Random;

public class AfterLoginActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.btn_user)
    RelativeLayout btnUser;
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
     * Reused by onCreate and onClick for every swap of R.id.content_layout.
     */
    private FragmentManager fm;

    /**
     * Children of tvJackpot; setText on a TextSwitcher writes into whichever child is hidden and
     * then switches to it, so it needs exactly these two.
     */
    private TextView tvJackpot2, tvJackpot3;

    /**
     * Drives the jackpot loop; created in onCreate before updateJackpot schedules its first tick
     * on it.
     */
    public Handler handler;

    /**
     * Exists only from onCreate onward, so setNoticeString must not be called before onCreate has
     * run.
     */
    public Handler noticeHandler;

    /**
     * HTML markup shown by the notice loop, set only through setNoticeString.
     */
    private String noticeText;

    /**
     * Shared by both notice views: full width, with height wrapping the text.
     */
    private FrameLayout.LayoutParams layoutParams;
    private TextView tvNotice1, tvNotice2;

    /**
     * Current jackpot value; each tick displays it and then adds an increment, so the screen
     * always shows the value from before the latest increment.
     */
    private int startingJackpot;

    /**
     * Picks the next notice tick's message; starting at false makes the first tick show the
     * notice, the second the jackpot line, and so on.
     */
    private boolean shouldBeJackpot = false;

    /**
     * Groups thousands with no decimals, e.g. 123456 becomes 123,456, using the default locale's
     * separator.
     */
    private DecimalFormat decimalFormat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_login);
        // Must run before any bound field is touched, since it fills the @Bind fields through the
        // generated view binder.
        ButterKnife.bind(this);
        // Marks the lobby button to match the GAME_LOBBY fragment committed below.
        btnGameLobby.setSelected(true);

        tvJackpot2 = new TextView(this);
        tvJackpot2.setTextColor(getResources().getColor(R.color.colorWhite));
        tvJackpot2.setTypeface(null, Typeface.BOLD);
        tvJackpot3 = new TextView(this);
        tvJackpot3.setTextColor(getResources().getColor(R.color.colorWhite));
        tvJackpot3.setTypeface(null, Typeface.BOLD);
        tvJackpot.setInAnimation(this, R.anim.slide_down);
        tvJackpot.setOutAnimation(this, R.anim.slide_up);
        tvJackpot.addView(tvJackpot2);
        tvJackpot.addView(tvJackpot3);
        // decimalFormat, handler and startingJackpot must all exist before updateJackpot, because
        // it posts its first tick at once and that tick reads them.
        decimalFormat = new DecimalFormat("#,###");
        handler = new Handler();
        startingJackpot = getStartingJackpot();
        updateJackpot();

        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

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

        // The same two-child arrangement as tvJackpot, so setText can alternate between the
        // notices.
        tvMarquee.addView(tvNotice1);
        tvMarquee.addView(tvNotice2);

        noticeHandler = new Handler();

        PreferenceHelper.init(this);

        fm = getSupportFragmentManager();

        btnUser.setOnClickListener(this);
        btn4dResults.setOnClickListener(this);
        btnGameLobby.setOnClickListener(this);
        btnNews.setOnClickListener(this);
        btnAboutUs.setOnClickListener(this);
        // Commits the lobby under the same tag onClick looks up, so a first tap on the lobby
        // button finds it visible and only reselects the button.
        fm.beginTransaction()
                .replace(R.id.content_layout, new GameLobbyMainFragment(), "GAME_LOBBY")
                .commitAllowingStateLoss();

        FloatingActionButtonHelper.setUpFAB(this, R.id.fab);
    }

    @Override
    protected void onDestroy() {
        // Both loops repost themselves, so their pending ticks are removed here; otherwise they
        // would keep updating dead views and hold this activity.
        handler.removeCallbacksAndMessages(null);
        noticeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Every 5 seconds the marquee alternates between the notice and a random jackpot message.
    private void updateNotice() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Rescheduling first keeps the 5 second cycle going on noticeHandler.
                noticeHandler.postDelayed(this, 5000);

                if (shouldBeJackpot){
                    shouldBeJackpot = false;
                    tvMarquee.setText(generateRandomJackpotMessage());
                } else {
                    shouldBeJackpot = true;
                    // Html.fromHtml turns the markup into styled text before it reaches the
                    // switcher.
                    tvMarquee.setText(Html.fromHtml(noticeText));
                }

            }
        };
        noticeHandler.postDelayed(r, 5000);
    }

    private String generateRandomJackpotMessage() {
        // Builds seven asterisks, a number from 100 to 1197, a space, then the jackpot_message
        // string filled with an amount from 1000 to 11999 in grouped form, e.g. 5432 as 5,432.
        return "*******" + getRandom3Digit() + " " +
                getResources().getString(
                        R.string.jackpot_message,
                        ""+decimalFormat.format(getSmallStartingJackpot()));
    }

    @Override
    public void onClick(View view) {
        // Clears all five selections first so only the tapped button ends up selected.
        btnUser.setSelected(false);
        btnGameLobby.setSelected(false);
        btn4dResults.setSelected(false);
        btnNews.setSelected(false);
        btnAboutUs.setSelected(false);

        switch (view.getId()) {
            case R.id.btn_user:
                ProfileFragment profileFragment =
                        (ProfileFragment)fm.findFragmentByTag("PROFILE");
                // A new fragment replaces the content only if none carries the tag or the tagged
                // one is not visible, so tapping the button for the current screen keeps its
                // instance; every case below follows this pattern with its own tag.
                // commitAllowingStateLoss lets the swap go through even after the activity state
                // is saved, though the swap may then not be restored.
                if (profileFragment == null || !profileFragment.isVisible()){
                    fm.beginTransaction()
                            .replace(R.id.content_layout, new ProfileFragment(), "PROFILE")
                            .commitAllowingStateLoss();
                }
                view.setSelected(true);
                break;
            case R.id.btn_games:
                GameLobbyMainFragment gameLobbyMainFragment =
                        (GameLobbyMainFragment)fm.findFragmentByTag("GAME_LOBBY");
                if (gameLobbyMainFragment == null || !gameLobbyMainFragment.isVisible()){
                    fm.beginTransaction()
                            .replace(R.id.content_layout, new GameLobbyMainFragment(), "GAME_LOBBY")
                            .commitAllowingStateLoss();
                }
                view.setSelected(true);
                break;
            case R.id.btn_4d:
                Result4DMainFragment result4DMainFragment =
                        (Result4DMainFragment)fm.findFragmentByTag("4D_FRAGMENT");
                if (result4DMainFragment == null || !result4DMainFragment.isVisible()){
                    fm.beginTransaction()
                            .replace(R.id.content_layout, new Result4DMainFragment(), "4D_FRAGMENT")
                            .commitAllowingStateLoss();
                    }
                    view.setSelected(true);
                break;
            case R.id.btn_news:
                NewsFragment newsFragment =
                        (NewsFragment)fm.findFragmentByTag("NEWS_FRAGMENT");
                if (newsFragment == null || !newsFragment.isVisible()){
                    fm.beginTransaction()
                            .replace(R.id.content_layout, new NewsFragment(), "NEWS_FRAGMENT")
                            .commitAllowingStateLoss();
                }
                view.setSelected(true);
                break;
            case R.id.btn_about_us:
                AboutUsFragment aboutUsFragment =
                        (AboutUsFragment)fm.findFragmentByTag("ABOUT_US");
                if (aboutUsFragment == null || !aboutUsFragment.isVisible()){
                    fm.beginTransaction()
                            .replace(R.id.content_layout, new AboutUsFragment(), "ABOUT_US")
                            .commitAllowingStateLoss();
                }
                view.setSelected(true);
                break;
        }
    }

    /**
     * Stores the notice and starts its loop; the first change on screen comes 5 seconds later.
     */
    public void setNoticeString(String notice) {
        this.noticeText = notice;
        updateNotice();
    }

    // Shows the jackpot every 3 seconds and grows it by a random amount.
    private void updateJackpot() {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 3000);
                // Displays before adding, so the first tick, posted with no delay, shows the
                // starting value unchanged.
                tvJackpot.setText("RM " + decimalFormat.format(startingJackpot));
                // E.g. 150000 plus an increment of 634 becomes 150634 for the next display 3
                // seconds later.
                startingJackpot = startingJackpot + getRandomIncrement();
            }
        };
        handler.postDelayed(r, 0);
    }

    private int getStartingJackpot() {
        // Each helper seeds a new Random with the current time, so helpers called within the same
        // millisecond draw identical sequences.
        Random r = new Random(System.currentTimeMillis());
        // 1 or 2 times 100000, plus 0 to 9999: nextInt(2)=1 and nextInt(10000)=42 give 2*100000+42
        // = 200042; the range is 100000 to 209999.
        return ((1 + r.nextInt(2)) * 100000 + r.nextInt(10000));
    }

    private int getSmallStartingJackpot() {
        Random r = new Random(System.currentTimeMillis());
        // The same shape scaled down: 1000 or 2000 plus 0 to 9999, so 1000 to 11999.
        return ((1 + r.nextInt(2)) * 1000 + r.nextInt(10000));
    }

    private int getRandom3Digit() {
        Random r = new Random(System.currentTimeMillis());
        // 100 or 200 plus 0 to 997, giving 100 to 1197.
        return ((1 + r.nextInt(2)) * 100 + r.nextInt(998));
    }

    private int getRandomIncrement() {
        Random r = new Random(System.currentTimeMillis());
        // 100 or 200 plus 0 to 999, giving 100 to 1199 added per jackpot tick.
        return ((1 + r.nextInt(2)) * 100 + r.nextInt(1000));
    }
}
