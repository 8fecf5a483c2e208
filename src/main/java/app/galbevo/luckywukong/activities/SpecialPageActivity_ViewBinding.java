/*
 * Binds SpecialPageActivity's wvSpecial WebView and toolbar by id and nulls them in unbind(). A
 * missing id or wrong view class throws naming the field. The one-argument form needs the content
 * view already set, and a second unbind() throws because target is null by then.
 */
package app.galbevo.luckywukong.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SpecialPageActivity_ViewBinding implements Unbinder {
  private SpecialPageActivity target;

  @UiThread
  public SpecialPageActivity_ViewBinding(SpecialPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialPageActivity_ViewBinding(SpecialPageActivity target, View source) {
    this.target = target;

    target.wvSpecial = Utils.findRequiredViewAsType(source, R.id.wv_special, "field 'wvSpecial'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvSpecial = null;
    target.toolbar = null;
  }
}
