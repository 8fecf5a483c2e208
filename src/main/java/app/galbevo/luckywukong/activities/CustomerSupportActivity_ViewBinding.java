/*
 * ButterKnife binding for CustomerSupportActivity: it takes the WebView from wv_special, the same
 * id the SpecialPageActivity binding uses, along with the toolbar, and nulls both in unbind(). A
 * missing id or mismatched type throws with the field name, and a second unbind() throws.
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

public class CustomerSupportActivity_ViewBinding implements Unbinder {
  private CustomerSupportActivity target;

  @UiThread
  public CustomerSupportActivity_ViewBinding(CustomerSupportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerSupportActivity_ViewBinding(CustomerSupportActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_special, "field 'webView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerSupportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.toolbar = null;
  }
}
