/*
 * Fills HistoryActivity's lvHistory and tvError from the decor view or a given root and clears
 * them in unbind(). The content view must be set before the one-argument constructor runs. A
 * missing or mistyped view throws with the field name, and a second unbind() throws because target
 * is already null.
 */
package app.galbevo.luckywukong.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    target.lvHistory = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'lvHistory'", ListView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvHistory = null;
    target.tvError = null;
  }
}
