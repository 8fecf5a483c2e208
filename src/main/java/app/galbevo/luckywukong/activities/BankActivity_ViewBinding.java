/*
 * ButterKnife binding that fills BankActivity's toolbar and lvBanks from the decor view or a given
 * root, throwing if either id is missing or holds another view type. unbind() nulls both fields
 * once and throws on a second call, and the one-argument constructor must run after setContentView
 * so that the ids exist.
 */
package app.galbevo.luckywukong.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for BankActivity; it fills and clears the toolbar and the bank list.
 */
public class BankActivity_ViewBinding implements Unbinder {
  private BankActivity target;

  @UiThread
  public BankActivity_ViewBinding(BankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankActivity_ViewBinding(BankActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lvBanks = Utils.findRequiredViewAsType(source, R.id.lv_banks, "field 'lvBanks'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.lvBanks = null;
  }
}
