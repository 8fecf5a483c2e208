/*
 * Connects DepositFragment's view fields to the inflated deposit layout and later disconnects
 * them. The constructor resolves fifteen views by id and checks each one for presence and type.
 * These cover the amount input, the bank account holder field and its row, the bank, type and
 * package containers, the file and camera buttons, the image preview, the date and time rows with
 * their labels, the deposit button and the step 4 title. unbind clears the same fields and drops
 * the target reference, so the fragment is held only between these two calls.
 */
package app.galbevo.luckywukong.fragments;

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

public class DepositFragment_ViewBinding implements Unbinder {
  private DepositFragment target;

  @UiThread
  public DepositFragment_ViewBinding(DepositFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if its id is absent from source or the view is
    // not of the given class. A layout change therefore fails when the fragment's view is bound
    // rather than later.
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.layoutBanks = Utils.findRequiredViewAsType(source, R.id.layout_banks, "field 'layoutBanks'", LinearLayout.class);
    target.layoutTypes = Utils.findRequiredViewAsType(source, R.id.layout_types, "field 'layoutTypes'", LinearLayout.class);
    target.layoutPackages = Utils.findRequiredViewAsType(source, R.id.layout_packages, "field 'layoutPackages'", LinearLayout.class);
    target.btnFile = Utils.findRequiredViewAsType(source, R.id.btn_file, "field 'btnFile'", Button.class);
    target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btn_camera, "field 'btnCamera'", Button.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDate'", LinearLayout.class);
    target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", LinearLayout.class);
    // tvDate and tvTime are bound to the ids btn_date and btn_time, so field names and ids differ
    // here; search by id when editing the layout.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.btn_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.btn_time, "field 'tvTime'", TextView.class);
    target.btnDeposit = Utils.findRequiredViewAsType(source, R.id.btn_deposit, "field 'btnDeposit'", Button.class);
    target.etBankAccHolder = Utils.findRequiredViewAsType(source, R.id.et_bank_acc_holder, "field 'etBankAccHolder'", EditText.class);
    target.llBankHolder = Utils.findRequiredViewAsType(source, R.id.layout_bank_holder, "field 'llBankHolder'", LinearLayout.class);
    target.tvStep4Title = Utils.findRequiredViewAsType(source, R.id.tv_step_4_title, "field 'tvStep4Title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepositFragment target = this.target;
    // A null target means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.etBankAccHolder = null;
    target.llBankHolder = null;
    target.tvStep4Title = null;
  }
}
