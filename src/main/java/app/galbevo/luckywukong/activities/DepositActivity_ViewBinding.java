/*
 * Connects the views of the deposit screen to DepositActivity's fields and disconnects them again.
 * The one-argument constructor searches the activity window's decor view, so it can only run after
 * the activity's layout has been set; the two-argument form searches any given root view. Every
 * lookup is required: if an id is missing or the view has the wrong type, the lookup throws with a
 * message naming the field instead of leaving it null. unbind clears the stored target and every
 * field so the views can be released, and a second call throws.
 */
package app.galbevo.luckywukong.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DepositActivity_ViewBinding implements Unbinder {
  /**
   * Set while bindings are active; null after unbind, which is how a repeated unbind is detected.
   */
  private DepositActivity target;

  @UiThread
  public DepositActivity_ViewBinding(DepositActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepositActivity_ViewBinding(DepositActivity target, View source) {
    this.target = target;

    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.layoutBanks = Utils.findRequiredViewAsType(source, R.id.layout_banks, "field 'layoutBanks'", LinearLayout.class);
    target.layoutTypes = Utils.findRequiredViewAsType(source, R.id.layout_types, "field 'layoutTypes'", LinearLayout.class);
    target.layoutPackages = Utils.findRequiredViewAsType(source, R.id.layout_packages, "field 'layoutPackages'", LinearLayout.class);
    target.btnFile = Utils.findRequiredViewAsType(source, R.id.btn_file, "field 'btnFile'", Button.class);
    target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btn_camera, "field 'btnCamera'", Button.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDate'", LinearLayout.class);
    target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", LinearLayout.class);
    // The date and time text views come from ids named btn_date and btn_time, so here the layout
    // ids and the field names do not match.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.btn_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.btn_time, "field 'tvTime'", TextView.class);
    target.btnDeposit = Utils.findRequiredViewAsType(source, R.id.btn_deposit, "field 'btnDeposit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepositActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second call finds null and throws instead of
    // clearing twice.
    this.target = null;

    target.etAmount = null;
    target.layoutBanks = null;
    target.layoutTypes = null;
    target.layoutPackages = null;
    target.btnFile = null;
    target.btnCamera = null;
    target.ivPreview = null;
    target.layoutDate = null;
    target.layoutTime = null;
    target.tvDate = null;
    target.tvTime = null;
    target.btnDeposit = null;
  }
}
