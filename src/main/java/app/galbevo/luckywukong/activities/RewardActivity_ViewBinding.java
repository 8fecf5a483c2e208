/*
 * Binds RewardActivity's rewards ListView by id and releases it again. The one-argument
 * constructor searches the activity's decor view, and a missing or mistyped view throws with a
 * message naming lvRewards. unbind nulls the field and the stored target, and calling it a second
 * time throws IllegalStateException.
 */
package app.galbevo.luckywukong.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RewardActivity_ViewBinding implements Unbinder {
  private RewardActivity target;

  @UiThread
  public RewardActivity_ViewBinding(RewardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardActivity_ViewBinding(RewardActivity target, View source) {
    this.target = target;

    target.lvRewards = Utils.findRequiredViewAsType(source, R.id.lv_reward, "field 'lvRewards'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field so a repeated unbind is detected and throws.
    this.target = null;

    target.lvRewards = null;
  }
}
