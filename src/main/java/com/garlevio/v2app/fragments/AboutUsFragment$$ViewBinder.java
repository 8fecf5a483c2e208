/*
 * Binds the six views of the about-us layout into AboutUsFragment's package-visible fields, and
 * clears them again on unbind. bind looks up each id with findRequiredView, which fails with the
 * quoted field name if the view is absent, and then casts it to the field's declared type. unbind
 * nulls the same fields so the fragment keeps no view references after its view is torn down.
 */
package com.garlevio.v2app.fragments;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garlevio.v2app.R;

public class AboutUsFragment$$ViewBinder<T extends AboutUsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view that the fragment passes to ButterKnife.bind inside onCreateView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_language, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner_language, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.btn_faq, "field 'btnFaq'");
    target.btnFaq = finder.castView(view, R.id.btn_faq, "field 'btnFaq'");
    view = finder.findRequiredView(source, R.id.btn_contact_us, "field 'btnContactUs'");
    target.btnContactUs = finder.castView(view, R.id.btn_contact_us, "field 'btnContactUs'");
    view = finder.findRequiredView(source, R.id.btn_about_us, "field 'btnAboutUs'");
    target.btnAboutUs = finder.castView(view, R.id.btn_about_us, "field 'btnAboutUs'");
    view = finder.findRequiredView(source, R.id.btn_terms, "field 'btnTerms'");
    target.btnTerms = finder.castView(view, R.id.btn_terms, "field 'btnTerms'");
    view = finder.findRequiredView(source, R.id.btn_social, "field 'btnSocial'");
    target.btnSocial = finder.castView(view, R.id.btn_social, "field 'btnSocial'");
  }

  /**
   * This must clear exactly the fields that bind assigns.
   */
  @Override public void unbind(T target) {
    target.spinner = null;
    target.btnFaq = null;
    target.btnContactUs = null;
    target.btnAboutUs = null;
    target.btnTerms = null;
    target.btnSocial = null;
  }
}
