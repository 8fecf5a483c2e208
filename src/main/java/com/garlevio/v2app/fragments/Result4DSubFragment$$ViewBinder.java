/*
 * Connects each widget field of a Result4DSubFragment to its view in an inflated layout, and later
 * clears those fields. bind looks up 27 ids in the source object through ButterKnife's Finder,
 * casts each view to the field's declared type and stores it on the target; unbind sets the same
 * 27 fields to null. bind has to run after the layout is inflated and before any field is read.
 * After unbind, every field is null again.
 */
package com.garlevio.v2app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garlevio.v2app.R;

/**
 * The bound T extends Result4DSubFragment lets this binder write the fragment's widget fields
 * directly. Those fields have no access modifier, so this works only because both classes sit in
 * the same package.
 */
public class Result4DSubFragment$$ViewBinder<T extends Result4DSubFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the ids are searched in, here the root view that Result4DSubFragment
   * passes to ButterKnife.bind. Every lookup is required: if an id is absent, findRequiredView
   * throws with the quoted description naming the field. A layout missing any of these ids
   * therefore fails at bind time, and the fields assigned before the failing one stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused to carry each found view from its lookup to its cast.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView returns the view as the field's type, TextView here, inferred from the assignment.
    // If the view with this id is another widget type, it throws with the same field description.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_draw_id, "field 'tvDrawId'");
    target.tvDrawId = finder.castView(view, R.id.tv_draw_id, "field 'tvDrawId'");
    view = finder.findRequiredView(source, R.id.tv_draw_date, "field 'tvDrawDate'");
    target.tvDrawDate = finder.castView(view, R.id.tv_draw_date, "field 'tvDrawDate'");
    view = finder.findRequiredView(source, R.id.tv_first_prize, "field 'tvFirstPrize'");
    target.tvFirstPrize = finder.castView(view, R.id.tv_first_prize, "field 'tvFirstPrize'");
    view = finder.findRequiredView(source, R.id.tv_second_prize, "field 'tvSecondPrize'");
    target.tvSecondPrize = finder.castView(view, R.id.tv_second_prize, "field 'tvSecondPrize'");
    view = finder.findRequiredView(source, R.id.tv_third_prize, "field 'tvThirdPrize'");
    target.tvThirdPrize = finder.castView(view, R.id.tv_third_prize, "field 'tvThirdPrize'");
    // The ten special ids map in order, so tv_special_n always lands in tvSpecialn for n from 1 to
    // 10.
    view = finder.findRequiredView(source, R.id.tv_special_1, "field 'tvSpecial1'");
    target.tvSpecial1 = finder.castView(view, R.id.tv_special_1, "field 'tvSpecial1'");
    view = finder.findRequiredView(source, R.id.tv_special_2, "field 'tvSpecial2'");
    target.tvSpecial2 = finder.castView(view, R.id.tv_special_2, "field 'tvSpecial2'");
    view = finder.findRequiredView(source, R.id.tv_special_3, "field 'tvSpecial3'");
    target.tvSpecial3 = finder.castView(view, R.id.tv_special_3, "field 'tvSpecial3'");
    view = finder.findRequiredView(source, R.id.tv_special_4, "field 'tvSpecial4'");
    target.tvSpecial4 = finder.castView(view, R.id.tv_special_4, "field 'tvSpecial4'");
    view = finder.findRequiredView(source, R.id.tv_special_5, "field 'tvSpecial5'");
    target.tvSpecial5 = finder.castView(view, R.id.tv_special_5, "field 'tvSpecial5'");
    view = finder.findRequiredView(source, R.id.tv_special_6, "field 'tvSpecial6'");
    target.tvSpecial6 = finder.castView(view, R.id.tv_special_6, "field 'tvSpecial6'");
    view = finder.findRequiredView(source, R.id.tv_special_7, "field 'tvSpecial7'");
    target.tvSpecial7 = finder.castView(view, R.id.tv_special_7, "field 'tvSpecial7'");
    view = finder.findRequiredView(source, R.id.tv_special_8, "field 'tvSpecial8'");
    target.tvSpecial8 = finder.castView(view, R.id.tv_special_8, "field 'tvSpecial8'");
    view = finder.findRequiredView(source, R.id.tv_special_9, "field 'tvSpecial9'");
    target.tvSpecial9 = finder.castView(view, R.id.tv_special_9, "field 'tvSpecial9'");
    view = finder.findRequiredView(source, R.id.tv_special_10, "field 'tvSpecial10'");
    target.tvSpecial10 = finder.castView(view, R.id.tv_special_10, "field 'tvSpecial10'");
    // The ten consolation ids follow the same numbering, so tv_consolation_n fills tvConsolationn.
    view = finder.findRequiredView(source, R.id.tv_consolation_1, "field 'tvConsolation1'");
    target.tvConsolation1 = finder.castView(view, R.id.tv_consolation_1, "field 'tvConsolation1'");
    view = finder.findRequiredView(source, R.id.tv_consolation_2, "field 'tvConsolation2'");
    target.tvConsolation2 = finder.castView(view, R.id.tv_consolation_2, "field 'tvConsolation2'");
    view = finder.findRequiredView(source, R.id.tv_consolation_3, "field 'tvConsolation3'");
    target.tvConsolation3 = finder.castView(view, R.id.tv_consolation_3, "field 'tvConsolation3'");
    view = finder.findRequiredView(source, R.id.tv_consolation_4, "field 'tvConsolation4'");
    target.tvConsolation4 = finder.castView(view, R.id.tv_consolation_4, "field 'tvConsolation4'");
    view = finder.findRequiredView(source, R.id.tv_consolation_5, "field 'tvConsolation5'");
    target.tvConsolation5 = finder.castView(view, R.id.tv_consolation_5, "field 'tvConsolation5'");
    view = finder.findRequiredView(source, R.id.tv_consolation_6, "field 'tvConsolation6'");
    target.tvConsolation6 = finder.castView(view, R.id.tv_consolation_6, "field 'tvConsolation6'");
    view = finder.findRequiredView(source, R.id.tv_consolation_7, "field 'tvConsolation7'");
    target.tvConsolation7 = finder.castView(view, R.id.tv_consolation_7, "field 'tvConsolation7'");
    view = finder.findRequiredView(source, R.id.tv_consolation_8, "field 'tvConsolation8'");
    target.tvConsolation8 = finder.castView(view, R.id.tv_consolation_8, "field 'tvConsolation8'");
    view = finder.findRequiredView(source, R.id.tv_consolation_9, "field 'tvConsolation9'");
    target.tvConsolation9 = finder.castView(view, R.id.tv_consolation_9, "field 'tvConsolation9'");
    view = finder.findRequiredView(source, R.id.tv_consolation_10, "field 'tvConsolation10'");
    target.tvConsolation10 = finder.castView(view, R.id.tv_consolation_10, "field 'tvConsolation10'");
    // This is the only ImageView binding; every other field is a TextView.
    view = finder.findRequiredView(source, R.id.img_logo, "field 'imgLogo'");
    target.imgLogo = finder.castView(view, R.id.img_logo, "field 'imgLogo'");
  }

  /**
   * Only the references held by the fragment are nulled; the views themselves are left untouched.
   * A field added to bind must also be cleared here, or the fragment keeps a view from a discarded
   * layout.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvDrawId = null;
    target.tvDrawDate = null;
    target.tvFirstPrize = null;
    target.tvSecondPrize = null;
    target.tvThirdPrize = null;
    target.tvSpecial1 = null;
    target.tvSpecial2 = null;
    target.tvSpecial3 = null;
    target.tvSpecial4 = null;
    target.tvSpecial5 = null;
    target.tvSpecial6 = null;
    target.tvSpecial7 = null;
    target.tvSpecial8 = null;
    target.tvSpecial9 = null;
    target.tvSpecial10 = null;
    target.tvConsolation1 = null;
    target.tvConsolation2 = null;
    target.tvConsolation3 = null;
    target.tvConsolation4 = null;
    target.tvConsolation5 = null;
    target.tvConsolation6 = null;
    target.tvConsolation7 = null;
    target.tvConsolation8 = null;
    target.tvConsolation9 = null;
    target.tvConsolation10 = null;
    target.imgLogo = null;
  }
}
