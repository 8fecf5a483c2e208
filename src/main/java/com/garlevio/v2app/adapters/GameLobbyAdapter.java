/*
 * Builds one pager page per game type and creates every GameLobbyAllFragment in the constructor.
 * Each fragment gets the whole game list and its own type string as arguments. getItem returns
 * these prebuilt fragments by index, and getPageTitle takes titles from gameTypesName at the same
 * index, so the two lists must be aligned and gameTypesName must be at least as long as gameTypes.
 */
package com.garlevio.v2app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garlevio.v2app.entities.GamesEntity;
import com.garlevio.v2app.fragments.GameLobbyAllFragment;

import java.util.ArrayList;
import java.util.List;

public class GameLobbyAdapter extends FragmentPagerAdapter {
    private List<String> gameTypes, gameTypesName;
    private List<GameLobbyAllFragment> gameFragments;
    private Context context;

    public GameLobbyAdapter(FragmentManager supportFragmentManager, Context context, ArrayList<String> gameTypes, ArrayList<GamesEntity> gameList, ArrayList<String> gameTypesName) {
        super(supportFragmentManager);

        this.context = context;
        this.gameTypes = gameTypes;
        this.gameTypesName = gameTypesName;
        gameFragments = new ArrayList<>();

        // Every fragment receives the same gameList under "games"; only the "type" argument
        // differs. For example, types ["slot", "live"] yield two pages at positions 0 and 1.
        for (String gameType : gameTypes){
            GameLobbyAllFragment gameLobbyAllFragment = new GameLobbyAllFragment();
            Bundle args = new Bundle();

            args.putSerializable("games", gameList);
            args.putString("type", gameType);

            gameLobbyAllFragment.setArguments(args);

                gameFragments.add(gameLobbyAllFragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor instead of creating a new one.
        return gameFragments.get(position);
    }

    @Override
    public int getCount() {
        return gameFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return gameTypesName.get(position);
    }
}
