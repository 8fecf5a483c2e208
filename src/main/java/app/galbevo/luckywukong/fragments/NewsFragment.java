package app.galbevo.luckywukong.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.NewsBannerAdapter;
import app.galbevo.luckywukong.adapters.NewsVPAdapter;
import app.galbevo.luckywukong.entities.NewsEntity;

import java.util.List;

/**
 * The news tab: a banner pager above four category tabs (all, news, events, system), each a
 * NewsChildFragment that loads the list and hands the banners up here.
 */
public class NewsFragment extends Fragment {

    private NewsBannerAdapter newsBannerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);

        ViewPager vpBanner = (ViewPager) rootView.findViewById(R.id.vp_banner);
        newsBannerAdapter = new NewsBannerAdapter(getChildFragmentManager());
        vpBanner.setAdapter(newsBannerAdapter);

        // The type argument is the category each child lists; "ALL" lists every item
        ViewPager vpNews = (ViewPager) rootView.findViewById(R.id.vp_news);
        vpNews.setAdapter(new NewsVPAdapter(getChildFragmentManager(),
                NewsChildFragment.newInstance("ALL"),
                NewsChildFragment.newInstance("SYSTEM"),
                NewsChildFragment.newInstance("EVENTS"),
                NewsChildFragment.newInstance("NEWS"),
                getContext()));
        ((TabLayout) rootView.findViewById(R.id.tab_layout_news)).setupWithViewPager(vpNews);

        return rootView;
    }

    // Called by the child fragments with the banners of the news response
    public void updateBanners(List<NewsEntity.NewsBanner> newsBanners) {
        if (newsBanners != null) {
            newsBannerAdapter.updateBanners(newsBanners);
        }
    }
}
