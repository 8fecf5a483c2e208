/*
 * Opens the news tab of a BeforeLoginActivity before each test and waits until the All list holds
 * four rows, then reads rows through the ListViews on the NewsVPAdapter pages. open clicks a row
 * on the All tab and builds the NewsDetailActivity it starts; badge pauses and resumes the kept
 * controller so the home recounts the badge in frame_tv. shows pumps the main looper in 250 ms
 * steps until an image view has a drawable. In the detail test each open is followed by badge, and
 * the count is expected to fall by one each time.
 */
package app.galbevo.luckywukong.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.TestSupport;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.activities.ImageLargerActivity;
import app.galbevo.luckywukong.activities.NewsDetailActivity;
import app.galbevo.luckywukong.adapters.NewsVPAdapter;

import cn.jzvd.JZVideoPlayerStandard;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news tab against the backend stand-in: items 1 NEWS/IMAGE, 2 EVENTS/VIDEO, 3 EVENTS/WINNER,
 * 4 SYSTEM/IMAGE and two banners.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Kept so badge can pause and resume the same home that the tests click on.
     */
    private ActivityController<BeforeLoginActivity> controller;
    private BeforeLoginActivity activity;
    private ViewPager vpNews;

    @Before
    public void openNewsTab() {
        TestSupport.server();
        controller = Robolectric.buildActivity(BeforeLoginActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.btn_news).performClick();
        // Lets the tab click's fragment change settle before the news pager is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        vpNews = activity.findViewById(R.id.vp_news);
        // The All tab (page 0) is expected to list all four items.
        assertTrue(TestSupport.idleUntil(() -> list(0).getCount() == 4));
    }

    private ListView list(int tab) {
        View view = ((NewsVPAdapter) vpNews.getAdapter()).getItem(tab).getView();
        // A page whose fragment has not yet created its view gives null, so callers on other tabs
        // wait for a non-null list first.
        return view == null ? null : (ListView) view.findViewById(R.id.lv_news);
    }

    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_title_news)).getText().toString();
    }

    // Opens the news item at this position of the All tab; returns the detail screen.
    private NewsDetailActivity open(int position) {
        ListView all = list(0);
        // The row is inflated for the position and clicked with id 0; the click should start
        // NewsDetailActivity at once.
        all.performItemClick(all.getAdapter().getView(position, null, all), position, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
    }

    // Leaving for a detail screen and coming back resumes the home, which recounts the badge.
    private String badge() {
        // Pausing and resuming runs the home's resume path, which recounts the badge, before the
        // text is read.
        controller.pause().resume();
        return ((TextView) activity.findViewById(R.id.frame_tv)).getText().toString();
    }

    // Picasso hands its results over after a delay on its own looper, which runs on the sandbox's clock
    private static boolean shows(ImageView view) {
        return TestSupport.idleUntil(() -> {
            // Each poll advances the main looper by 250 ms, giving delayed image results time to
            // be delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return view.getDrawable() != null;
        });
    }

    @Test
    public void listsByCategoryUnderABanner() {
        assertEquals("Lucky Wukong is open", title(list(0), 0));
        assertEquals("Scheduled maintenance", title(list(0), 3));

        // Pager index 2 is Events and 3 is System; each page is waited on until its view exists
        // and holds the expected count (2 and 1).
        vpNews.setCurrentItem(2); // Events
        assertTrue(TestSupport.idleUntil(() -> list(2) != null && list(2).getCount() == 2));
        assertEquals("Lucky Draw Week", title(list(2), 0));
        assertEquals("Last week's big winners", title(list(2), 1));
        vpNews.setCurrentItem(3); // System
        assertTrue(TestSupport.idleUntil(() -> list(3) != null && list(3).getCount() == 1));
        assertEquals("Scheduled maintenance", title(list(3), 0));
        ViewPager vpBanner = activity.findViewById(R.id.vp_banner);
        // Waits until the banner pager has inflated a page carrying a title.
        assertTrue(TestSupport.idleUntil(() -> vpBanner.findViewById(R.id.tv_banner_title) != null));
        assertEquals(2, vpBanner.getAdapter().getCount());
        assertEquals("Lucky Draw Week", ((TextView) vpBanner.findViewById(R.id.tv_banner_title)).getText().toString());
    }

    @Test
    public void opensImageVideoAndWinnerItemsAndTheBadgeFalls() {
        // Starts at "4", one for each of the four items, none of them opened yet.
        assertEquals("4", badge());

        NewsDetailActivity image = open(0);
        ImageView ivNews = image.findViewById(R.id.iv_news);
        assertEquals(View.VISIBLE, ivNews.getVisibility());
        assertEquals("Slots, live games and 4D results in one app. Sign up today!",
                ((TextView) image.findViewById(R.id.tv_news_content)).getText().toString());
        assertTrue(shows(ivNews));
        assertEquals("3", badge());

        NewsDetailActivity video = open(1);
        JZVideoPlayerStandard player = video.findViewById(R.id.videoview_news);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.iv_news).getVisibility());
        // The player's address is expected to end with item 2's video file.
        assertTrue(String.valueOf(player.getCurrentUrl()).endsWith("media/news-2.mp4"));
        assertEquals("Lucky Draw Week", player.titleTextView.getText().toString());
        assertEquals("2", badge());

        NewsDetailActivity winner = open(2);
        GridView grid = winner.findViewById(R.id.gv_winner_images);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // A winner item shows the image grid and hides the image-and-video layout.
        assertEquals(View.GONE, winner.findViewById(R.id.layout_image_video).getVisibility());
        assertEquals(4, grid.getAdapter().getCount());
        // Clicking the first winner image starts ImageLargerActivity, whose title shows that
        // winner's masked phone and prize.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent large = shadowOf(winner).getNextStartedActivity();
        ImageLargerActivity larger = Robolectric.buildActivity(ImageLargerActivity.class, large).setup().get();
        assertEquals("012****211 won RM 1000", ((TextView) larger.findViewById(R.id.tv_image_title)).getText().toString());
        assertTrue(shows(larger.findViewById(R.id.iv_image_larger)));
        assertEquals("1", badge());
    }
}
