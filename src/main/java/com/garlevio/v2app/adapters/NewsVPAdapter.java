/*
 * Serves four fixed news pages from fragments supplied by the caller and gives each page a
 * localized title. getItem and getPageTitle both switch on the same positions, so page order and
 * titles stay matched. getCount is fixed at 4, which keeps positions inside the handled range.
 */
package com.garlevio.v2app.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garlevio.v2app.R;
import com.garlevio.v2app.fragments.NewsChildFragment;

public class NewsVPAdapter extends FragmentPagerAdapter {
    private NewsChildFragment AllFragment, SystemFragment, EventsFragment, NewsFragment;
    private Context context;

    public NewsVPAdapter(FragmentManager supportFragmentManager, NewsChildFragment allFragment, NewsChildFragment systemFragment, NewsChildFragment eventsFragment, NewsChildFragment newsFragment, Context context) {
        super(supportFragmentManager);
        this.AllFragment = allFragment;
        this.SystemFragment = systemFragment;
        this.EventsFragment = eventsFragment;
        this.NewsFragment = newsFragment;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        NewsChildFragment fragment = null;

        // Page order is All, Events, News, System, which differs from the constructor's parameter
        // order of all, system, events, news. Any position outside 0 to 3 returns null.
        switch (position){
            case 0:
                fragment = AllFragment;
                break;
            case 1:
                fragment = EventsFragment;
                break;
            case 2:
                fragment = NewsFragment;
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
        String tabName = null;

        // Titles follow the same order as getItem: position 1 is events and position 3 is system,
        // for example. Unknown positions return null.
        switch (position){
            case 0:
                tabName = context.getResources().getString(R.string.all_news);
                break;
            case 1:
                tabName = context.getResources().getString(R.string.events_news);
                break;
            case 2:
                tabName = context.getResources().getString(R.string.news_news);
                break;
            case 3:
                tabName = context.getResources().getString(R.string.system_news);
                break;
        }

        return tabName;
    }
}
