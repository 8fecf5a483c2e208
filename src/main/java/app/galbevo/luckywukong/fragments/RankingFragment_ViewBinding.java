/*
 * Assigns RankingFragment's IVInfo and lvRanking from the inflated view at bind time, throwing if
 * either id is missing or the view has the wrong type, and clears both in unbind.
 */
package app.galbevo.luckywukong.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for RankingFragment; it fills and clears the info icon and the ranking list.
 */
public class RankingFragment_ViewBinding implements Unbinder {
    private RankingFragment target;

    @UiThread
    public RankingFragment_ViewBinding(RankingFragment target, View source) {
        this.target = target;

        // RankingFragment must keep these fields non-private for this class to assign them.
        target.IVInfo = Utils.findRequiredViewAsType(source, R.id.iv_Info, "field 'IVInfo'", ImageView.class);
        target.lvRanking = Utils.findRequiredViewAsType(source, R.id.lv_ranking, "field 'lvRanking'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankingFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.IVInfo = null;
        target.lvRanking = null;
    }
}
