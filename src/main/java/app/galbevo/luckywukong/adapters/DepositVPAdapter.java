/*
 * Supplies a two-page pager: page 0 is a deposit form and page 1 is the deposit history. Both
 * fragments are created once in the constructor and are returned for their positions from then on.
 * Tab titles come from string resources through the stored context.
 */
package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.fragments.DepositFragment;
import app.galbevo.luckywukong.fragments.DepositHistoryFragment;

public class DepositVPAdapter extends FragmentPagerAdapter {

    private Context context;
    private DepositFragment depositFragment;
    private DepositHistoryFragment depositHistoryFragment;
    private boolean isLottery;

    public DepositVPAdapter(FragmentManager fm, Context context, String value, boolean isLottery) {
        super(fm);
        depositFragment = new DepositFragment();
        // Both fragments receive this same argument bundle, carrying the passed value, mode
        // "deposit" and the isLottery flag.
        Bundle depositArgument = new Bundle();
        depositArgument.putString("value", value);
        depositArgument.putString("mode", "deposit");
        depositArgument.putBoolean("isLottery", isLottery);
        depositFragment.setArguments(depositArgument);
        depositHistoryFragment = new DepositHistoryFragment();
        depositHistoryFragment.setArguments(depositArgument);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 or 1 returns null; getCount keeps the pager within 0 and 1.
        switch (position) {
            case 0:
                fragment = depositFragment;
                break;
            case 1:
                fragment = depositHistoryFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count is fixed at 2 to match the two cases in getItem and getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 and 1 get an empty title.
        String title = "";
        switch (position) {
            case 0:
                title = context.getResources().getString(R.string.deposit);
                break;
            case 1:
                title = context.getResources().getString(R.string.deposit_history);
                break;
        }
        return title;
    }
}
