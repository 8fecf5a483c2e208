/*
 * Feeds banner pages to a pager from a list of NewsBanner entries that starts empty. updateBanners
 * replaces the list wholesale and calls notifyDataSetChanged so the pager re-reads getCount. Each
 * page is a fresh BannerFragment carrying the banner's title, image and url as string arguments.
 */
package app.galbevo.luckywukong.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.galbevo.luckywukong.entities.NewsEntity;
import app.galbevo.luckywukong.fragments.BannerFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsBannerAdapter extends FragmentPagerAdapter {
    private List<NewsEntity.NewsBanner> newsBanners;

    public NewsBannerAdapter(FragmentManager fm) {
        super(fm);
        newsBanners = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        NewsEntity.NewsBanner newsBanner = newsBanners.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("title" , newsBanner.getTitle());
        bundle.putString("image" , newsBanner.getImage());
        bundle.putString("url" , newsBanner.getUrl());
        BannerFragment fragment = new BannerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return newsBanners.size();
    }

    public void updateBanners(List<NewsEntity.NewsBanner> newsBanners){
        // The list is stored as given, not copied; passing null would make the next getCount call
        // throw a NullPointerException.
        this.newsBanners = newsBanners;
        notifyDataSetChanged();
    }
}
