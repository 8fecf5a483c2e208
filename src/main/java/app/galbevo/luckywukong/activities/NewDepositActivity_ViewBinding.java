/*
 * ButterKnife binding for NewDepositActivity: it fills the toolbar, the tab_layout TabLayout and
 * the vp_deposit ViewPager from the decor view or a given root, and nulls them in unbind(). The
 * one-argument constructor needs the content view already set. A missing id or wrong type throws
 * naming the field, and a second unbind() throws because target is cleared first.
 */
package app.galbevo.luckywukong.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewDepositActivity_ViewBinding implements Unbinder {
  private NewDepositActivity target;

  @UiThread
  public NewDepositActivity_ViewBinding(NewDepositActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewDepositActivity_ViewBinding(NewDepositActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.vpDeposit = Utils.findRequiredViewAsType(source, R.id.vp_deposit, "field 'vpDeposit'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDepositActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.vpDeposit = null;
  }
}
