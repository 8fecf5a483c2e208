/*
 * Connects the fragment's view fields to the views in its inflated layout, and later clears them.
 * bind looks up each of nine ids under the given source and stores the cast view in the matching
 * field of the target. unbind sets the same nine fields back to null, so it only undoes a bind
 * made earlier.
 */
package com.garlevio.v2app.fragments;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garlevio.v2app.R;

/**
 * The type parameter lets this binder serve Result4DMainFragment or any subclass, since it only
 * touches fields declared on that class.
 */
public class Result4DMainFragment$$ViewBinder<T extends com.garlevio.v2app.fragments.Result4DMainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so an id missing from source makes the finder fail, with the quoted
   * field text in its message, instead of leaving the field null. castView then converts the View
   * to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_magnum, "field 'btnMagnum'");
    target.btnMagnum = finder.castView(view, R.id.btn_magnum, "field 'btnMagnum'");
    view = finder.findRequiredView(source, R.id.btn_toto, "field 'btnToto'");
    target.btnToto = finder.castView(view, R.id.btn_toto, "field 'btnToto'");
    view = finder.findRequiredView(source, R.id.btn_damacai, "field 'btnDamacai'");
    target.btnDamacai = finder.castView(view, R.id.btn_damacai, "field 'btnDamacai'");
    view = finder.findRequiredView(source, R.id.btn_sabah88, "field 'btnSabah88'");
    target.btnSabah88 = finder.castView(view, R.id.btn_sabah88, "field 'btnSabah88'");
    view = finder.findRequiredView(source, R.id.btn_sarawak, "field 'btnSarawak'");
    target.btnSarawak = finder.castView(view, R.id.btn_sarawak, "field 'btnSarawak'");
    view = finder.findRequiredView(source, R.id.btn_singapore, "field 'btnSingapore'");
    target.btnSingapore = finder.castView(view, R.id.btn_singapore, "field 'btnSingapore'");
    view = finder.findRequiredView(source, R.id.btn_sandakan, "field 'btnSandakan'");
    target.btnSandakan = finder.castView(view, R.id.btn_sandakan, "field 'btnSandakan'");
    view = finder.findRequiredView(source, R.id.btn_date, "field 'btnDate'");
    target.btnDate = finder.castView(view, R.id.btn_date, "field 'btnDate'");
    view = finder.findRequiredView(source, R.id.spinner_language, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner_language, "field 'spinner'");
  }

  /**
   * Drops every view reference that bind stored, so the target no longer holds those views, and
   * any of these fields read afterwards is null.
   */
  @Override public void unbind(T target) {
    target.btnMagnum = null;
    target.btnToto = null;
    target.btnDamacai = null;
    target.btnSabah88 = null;
    target.btnSarawak = null;
    target.btnSingapore = null;
    target.btnSandakan = null;
    target.btnDate = null;
    target.spinner = null;
  }
}
