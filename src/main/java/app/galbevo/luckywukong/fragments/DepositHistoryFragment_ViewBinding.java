/*
 * Connects DepositHistoryFragment's history list, pull-to-refresh layout and error text to their
 * views, and later clears them. The constructor does the lookups in the fragment's inflated view.
 * unbind drops both the views and the fragment, so it may run only once per binding.
 */
package app.galbevo.luckywukong.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DepositHistoryFragment_ViewBinding implements Unbinder {
  private DepositHistoryFragment target;

  @UiThread
  public DepositHistoryFragment_ViewBinding(DepositHistoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so a layout change that drops or retypes one of these views fails here, at bind time.
    target.lvHistory = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'lvHistory'", ListView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepositHistoryFragment target = this.target;
    // A second unbind ends here with this exception, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvHistory = null;
    target.swipeLayout = null;
    target.tvError = null;
  }
}
