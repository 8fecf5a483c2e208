/*
 * Supplies a two-page pager: page 0 is the withdraw form and page 1 is the withdrawal history.
 * Both fragments are created once in the constructor, as DepositVPAdapter does for deposit.
 */
package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.fragments.DepositHistoryFragment;
import app.galbevo.luckywukong.fragments.WithdrawFragment;

public class WithdrawVPAdapter extends FragmentPagerAdapter {

    private Context context;
    private WithdrawFragment withdrawFragment;
    private DepositHistoryFragment historyFragment;

    public WithdrawVPAdapter(FragmentManager fm, Context context, String value) {
        super(fm);
        // Both fragments get the game value; mode "withdraw" is the transaction_log type of the
        // history page.
        Bundle withdrawArgument = new Bundle();
        withdrawArgument.putString("value", value);
        withdrawArgument.putString("mode", "withdraw");
        withdrawFragment = new WithdrawFragment();
        withdrawFragment.setArguments(withdrawArgument);
        historyFragment = new DepositHistoryFragment();
        historyFragment.setArguments(withdrawArgument);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = withdrawFragment;
                break;
            case 1:
                fragment = historyFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        switch (position) {
            case 0:
                title = context.getResources().getString(R.string.withdraw);
                break;
            case 1:
                title = context.getResources().getString(R.string.deposit_history);
                break;
        }
        return title;
    }
}
