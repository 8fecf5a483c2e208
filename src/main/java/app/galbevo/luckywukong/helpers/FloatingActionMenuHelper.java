package app.galbevo.luckywukong.helpers;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.RewardActivity;
import app.galbevo.luckywukong.activities.TokenSpinActivity;
import app.galbevo.luckywukong.fragments.Result4DMainFragment;

/**
 * Wires the items of the signed-in floating menu; each item is found by the id given.
 */
public class FloatingActionMenuHelper {

    // Live chat, as the single floating button does
    public static void setUpFAB(FragmentActivity activity, int id) {
        FloatingActionButtonHelper.setUpFAB(activity, id);
    }

    // Vouchers
    public static void setUpRewards(final FragmentActivity activity, int id) {
        activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, RewardActivity.class));
            }
        });
    }

    // Prize wheel
    public static void setUpWheel(final FragmentActivity activity, int id) {
        activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, TokenSpinActivity.class));
            }
        });
    }

    // 4D results: shown in the content area under the tag 4D_FRAGMENT, which the tab buttons
    // look up and hide; the other visible fragments there are hidden first.
    public static void setUp4D(final FragmentActivity activity, int id) {
        activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = activity.getSupportFragmentManager();
                Fragment fragment4D = fm.findFragmentByTag("4D_FRAGMENT");
                FragmentTransaction transaction = fm.beginTransaction();
                for (Fragment fragment : fm.getFragments()) {
                    if (fragment != fragment4D && fragment.getId() == R.id.content_layout && fragment.isVisible()) {
                        transaction.hide(fragment);
                    }
                }
                if (fragment4D == null) {
                    transaction.add(R.id.content_layout, new Result4DMainFragment(), "4D_FRAGMENT");
                } else {
                    transaction.show(fragment4D);
                }
                transaction.commit();
            }
        });
    }
}
