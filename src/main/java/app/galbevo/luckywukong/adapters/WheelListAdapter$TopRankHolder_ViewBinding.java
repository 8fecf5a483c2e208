/*
 * Connects a WheelListAdapter.TopRankHolder to its row view by looking up the wheel image and the
 * token text by id into the holder's fields. unbind clears them again.
 */
package app.galbevo.luckywukong.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WheelListAdapter$TopRankHolder_ViewBinding implements Unbinder {
  private WheelListAdapter.TopRankHolder target;

  @UiThread
  public WheelListAdapter$TopRankHolder_ViewBinding(WheelListAdapter.TopRankHolder target,
      View source) {
    this.target = target;

    // Throws at bind time if either id is missing from the row view or has a different view type.
    target.ivWheel = Utils.findRequiredViewAsType(source, R.id.iv_wheel, "field 'ivWheel'", ImageView.class);
    target.tvWheelToken = Utils.findRequiredViewAsType(source, R.id.tv_wheel_token, "field 'tvWheelToken'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WheelListAdapter.TopRankHolder target = this.target;
    // A second unbind throws, since the first one sets target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWheel = null;
    target.tvWheelToken = null;
  }
}
