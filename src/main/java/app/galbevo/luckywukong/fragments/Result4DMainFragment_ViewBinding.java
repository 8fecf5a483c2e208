/*
 * Looks up nine views by id inside a given root view and stores each in the matching field of a
 * Result4DMainFragment, then sets those same fields back to null on unbind. The constructor needs
 * the fragment's view to exist already. Unbind may run only once per binding, because a second
 * call finds target null and throws.
 */
package app.galbevo.luckywukong.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Result4DMainFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind, then becomes null to mark the binding as
   * cleared.
   */
  private Result4DMainFragment target;

  @UiThread
  public Result4DMainFragment_ViewBinding(Result4DMainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so a layout without btn_magnum fails here rather than at first use; the quoted
    // field name appears in that error.
    target.btnMagnum = Utils.findRequiredViewAsType(source, R.id.btn_magnum, "field 'btnMagnum'", ImageView.class);
    target.btnToto = Utils.findRequiredViewAsType(source, R.id.btn_toto, "field 'btnToto'", ImageView.class);
    target.btnDamacai = Utils.findRequiredViewAsType(source, R.id.btn_damacai, "field 'btnDamacai'", ImageView.class);
    target.btnSabah88 = Utils.findRequiredViewAsType(source, R.id.btn_sabah88, "field 'btnSabah88'", ImageView.class);
    target.btnSarawak = Utils.findRequiredViewAsType(source, R.id.btn_sarawak, "field 'btnSarawak'", ImageView.class);
    target.btnSingapore = Utils.findRequiredViewAsType(source, R.id.btn_singapore, "field 'btnSingapore'", ImageView.class);
    target.btnSandakan = Utils.findRequiredViewAsType(source, R.id.btn_sandakan, "field 'btnSandakan'", ImageView.class);
    target.btnDate = Utils.findRequiredViewAsType(source, R.id.btn_date, "field 'btnDate'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_language, "field 'spinner'", AppCompatSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Result4DMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails the check above.
    this.target = null;

    // Nulling each field lets the fragment outlive its view without keeping the old views
    // reachable.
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
