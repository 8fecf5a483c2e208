/*
 * Supplies one tab page per game type to a view pager. The constructor builds a
 * GameLobbyAllFragment for each entry of gameTypes up front and gives each one the full game list
 * plus its own type string as arguments. The pager then reads pages by index from that list. Page
 * titles come from gameTypesName by the same index, so that list must line up with gameTypes and
 * hold at least as many entries.
 */
package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.galbevo.luckywukong.entities.GamesEntity;
import app.galbevo.luckywukong.fragments.GameLobbyAllFragment;

import java.util.ArrayList;
import java.util.List;

public class GameLobbyAdapter extends FragmentPagerAdapter {
    private List<GameLobbyAllFragment> gameFragments;
    private List<String> gameTypes;
    private List<String> gameTypesName;
    private Context context;

    public GameLobbyAdapter(FragmentManager fm, Context context, ArrayList<String> gameTypes, ArrayList<GamesEntity> gameList, ArrayList<String> gameTypesName) {
        super(fm);
        this.context = context;
        this.gameTypes = gameTypes;
        this.gameTypesName = gameTypesName;
        gameFragments = new ArrayList<>();
        // Every fragment receives the same gameList; only the "type" argument differs between
        // them, and fragment order follows gameTypes order.
        for(String type : gameTypes){
            GameLobbyAllFragment fragment = new GameLobbyAllFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("games" , gameList);
            bundle.putString("type" , type);
            fragment.setArguments(bundle);
            gameFragments.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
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
