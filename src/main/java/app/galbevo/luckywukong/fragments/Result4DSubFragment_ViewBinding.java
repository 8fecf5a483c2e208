/*
 * Connects Result4DSubFragment's 31 view fields to the views of a given root. The constructor
 * looks each one up by id and assigns it, and unbind sets every one back to null and drops its
 * reference to the fragment. The fragment gets this binding from ButterKnife.bind in onCreateView
 * and calls unbind in onDestroyView, so the fields hold views only between those two calls.
 * Calling unbind a second time on the same binding throws IllegalStateException.
 */
package app.galbevo.luckywukong.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Result4DSubFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private Result4DSubFragment target;

  @UiThread
  public Result4DSubFragment_ViewBinding(Result4DSubFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view has another class, and
    // names the field in the message. A layout missing any of these ids therefore fails at bind
    // time rather than on first setText.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDrawId = Utils.findRequiredViewAsType(source, R.id.tv_draw_id, "field 'tvDrawId'", TextView.class);
    target.tvDrawDate = Utils.findRequiredViewAsType(source, R.id.tv_draw_date, "field 'tvDrawDate'", TextView.class);
    target.tvFirstPrize = Utils.findRequiredViewAsType(source, R.id.tv_first_prize, "field 'tvFirstPrize'", TextView.class);
    target.tvSecondPrize = Utils.findRequiredViewAsType(source, R.id.tv_second_prize, "field 'tvSecondPrize'", TextView.class);
    target.tvThirdPrize = Utils.findRequiredViewAsType(source, R.id.tv_third_prize, "field 'tvThirdPrize'", TextView.class);
    // The 13 special and 10 consolation ids map one to one onto fields, so tv_special_10 goes to
    // tvSpecial10; swapping two ids here would swap where those numbers are displayed.
    target.tvSpecial1 = Utils.findRequiredViewAsType(source, R.id.tv_special_1, "field 'tvSpecial1'", TextView.class);
    target.tvSpecial2 = Utils.findRequiredViewAsType(source, R.id.tv_special_2, "field 'tvSpecial2'", TextView.class);
    target.tvSpecial3 = Utils.findRequiredViewAsType(source, R.id.tv_special_3, "field 'tvSpecial3'", TextView.class);
    target.tvSpecial4 = Utils.findRequiredViewAsType(source, R.id.tv_special_4, "field 'tvSpecial4'", TextView.class);
    target.tvSpecial5 = Utils.findRequiredViewAsType(source, R.id.tv_special_5, "field 'tvSpecial5'", TextView.class);
    target.tvSpecial6 = Utils.findRequiredViewAsType(source, R.id.tv_special_6, "field 'tvSpecial6'", TextView.class);
    target.tvSpecial7 = Utils.findRequiredViewAsType(source, R.id.tv_special_7, "field 'tvSpecial7'", TextView.class);
    target.tvSpecial8 = Utils.findRequiredViewAsType(source, R.id.tv_special_8, "field 'tvSpecial8'", TextView.class);
    target.tvSpecial9 = Utils.findRequiredViewAsType(source, R.id.tv_special_9, "field 'tvSpecial9'", TextView.class);
    target.tvSpecial10 = Utils.findRequiredViewAsType(source, R.id.tv_special_10, "field 'tvSpecial10'", TextView.class);
    target.tvSpecial11 = Utils.findRequiredViewAsType(source, R.id.tv_special_11, "field 'tvSpecial11'", TextView.class);
    target.tvSpecial12 = Utils.findRequiredViewAsType(source, R.id.tv_special_12, "field 'tvSpecial12'", TextView.class);
    target.tvSpecial13 = Utils.findRequiredViewAsType(source, R.id.tv_special_13, "field 'tvSpecial13'", TextView.class);
    target.tvConsolation1 = Utils.findRequiredViewAsType(source, R.id.tv_consolation_1, "field 'tvConsolation1'", TextView.class);
    target.tvConsolation2 = Utils.findRequiredViewAsType(source, R.id.tv_consolation_2, "field 'tvConsolation2'", TextView.class);
    target.tvConsolation3 = Utils.findRequiredViewAsType(source, R.id.tv_consolation_3, "field 'tvConsolation3'", TextView.class);
    target.tvConsolation4 = Utils.findRequiredViewAsType(source, R.id.tv_consolation_4, "field 'tvConsolation4'", TextView.class);
    target.tvConsolation5 = Utils.findRequiredViewAsType(source, R.id.tv_consolation_5, "field 'tvConsolation5'", TextView.class);
    target.tvConsolation6 = Utils.findRequiredViewAsType(source, R.id.tv_consolation_6, "field 'tvConsolation6'", TextView.class);
    target.tvConsolation7 = Utils.findRequiredViewAsType(source, R.id.tv_consolation_7, "field 'tvConsolation7'", TextView.class);
    target.tvConsolation8 = Utils.findRequiredViewAsType(source, R.id.tv_consolation_8, "field 'tvConsolation8'", TextView.class);
    target.tvConsolation9 = Utils.findRequiredViewAsType(source, R.id.tv_consolation_9, "field 'tvConsolation9'", TextView.class);
    target.tvConsolation10 = Utils.findRequiredViewAsType(source, R.id.tv_consolation_10, "field 'tvConsolation10'", TextView.class);
    // The fragment replaces this image only for its seven known mode keys, so the layout's own
    // image shows for any other key.
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    // Must be a SwipeRefreshLayout, or the lookup throws; the fragment sets its refresh listener
    // on this view right after binding.
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Result4DSubFragment target = this.target;
    // The first unbind sets target to null, so a second call stops here instead of clearing fields
    // that may belong to a newer binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a later call fails the check above.
    this.target = null;

    // Every field assigned in the constructor is cleared here; a field added to one list and not
    // the other would either keep a destroyed view alive or never be set.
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
    target.tvSpecial11 = null;
    target.tvSpecial12 = null;
    target.tvSpecial13 = null;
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
    target.ptrLayout = null;
  }
}
