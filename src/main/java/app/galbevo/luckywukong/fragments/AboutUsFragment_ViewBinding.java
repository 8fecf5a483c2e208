/*
 * Binds AboutUsFragment's spinner and five text buttons to views in the inflated layout, and
 * unbind sets those fields back to null. findRequiredViewAsType throws if an id is missing or the
 * view has another type, so the layout and the field declarations must stay in step. Binding can
 * be undone only once; a second unbind throws IllegalStateException.
 */
package app.galbevo.luckywukong.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutUsFragment_ViewBinding implements Unbinder {
  private AboutUsFragment target;

  @UiThread
  public AboutUsFragment_ViewBinding(AboutUsFragment target, View source) {
    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_language, "field 'spinner'", AppCompatSpinner.class);
    target.btnFaq = Utils.findRequiredViewAsType(source, R.id.btn_faq, "field 'btnFaq'", TextView.class);
    target.btnContactUs = Utils.findRequiredViewAsType(source, R.id.btn_contact_us, "field 'btnContactUs'", TextView.class);
    target.btnAboutUs = Utils.findRequiredViewAsType(source, R.id.btn_about_us, "field 'btnAboutUs'", TextView.class);
    target.btnTerms = Utils.findRequiredViewAsType(source, R.id.btn_terms, "field 'btnTerms'", TextView.class);
    target.btnSocial = Utils.findRequiredViewAsType(source, R.id.btn_social, "field 'btnSocial'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsFragment target = this.target;
    // The target reference doubles as the bound flag: it is nulled before the fields are cleared,
    // so a repeated unbind is detected and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.btnFaq = null;
    target.btnContactUs = null;
    target.btnAboutUs = null;
    target.btnTerms = null;
    target.btnSocial = null;
  }
}
