/*
 * Serves a fixed four-tab news pager whose fragments are built by the caller and handed in through
 * the constructor. getItem and getPageTitle map the same positions to the same categories: 0 all,
 * 1 news, 2 events, 3 system. Titles are read from string resources through the stored context.
 * The constructor takes its fragments in a different order (all, system, events, news) from the
 * tab order.
 */
package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.fragments.NewsChildFragment;

public class NewsVPAdapter extends FragmentPagerAdapter {
    private NewsChildFragment NewsFragment;
    private NewsChildFragment EventsFragment;
    private NewsChildFragment AllFragment;
    private NewsChildFragment SystemFragment;
    private Context context;

    public NewsVPAdapter(FragmentManager fm, NewsChildFragment allFragment, NewsChildFragment systemFragment, NewsChildFragment eventsFragment, NewsChildFragment newsFragment, Context context) {
        super(fm);
        this.AllFragment = allFragment;
        this.SystemFragment = systemFragment;
        this.EventsFragment = eventsFragment;
        this.NewsFragment = newsFragment;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions outside 0 to 3 fall through and return null; getCount returning 4 keeps the
        // pager from asking for them.
        switch (position){
            case 0:
                fragment = AllFragment;
                break;
            case 1:
                fragment = NewsFragment;
                break;
            case 2:
                fragment = EventsFragment;
                break;
            case 3:
                fragment = SystemFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // Keep these cases in step with getItem so that each tab's title matches the fragment
        // shown at that position.
        switch (position){
            case 0:
                title = context.getResources().getString(R.string.all_news);
                break;
            case 1:
                title = context.getResources().getString(R.string.news_news);
                break;
            case 2:
                title = context.getResources().getString(R.string.events_news);
                break;
            case 3:
                title = context.getResources().getString(R.string.system_news);
                break;
        }
        return title;
    }
}
