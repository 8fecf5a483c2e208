/*
 * Connects WithdrawFragment's six annotated view fields to views in its inflated layout and
 * detaches them again. ButterKnife.bind in onCreateView creates this binding, and unbind reverses
 * it.
 */
package app.galbevo.luckywukong.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WithdrawFragment_ViewBinding implements Unbinder {
  /**
   * Held so that unbind clears the same fragment; null marks the bindings as already cleared.
   */
  private WithdrawFragment target;

  @UiThread
  public WithdrawFragment_ViewBinding(WithdrawFragment target, View source) {
    this.target = target;

    // Each id is looked up in source and cast to the given type, failing with the quoted field
    // name if the view is missing or has another type.
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", TextView.class);
    target.etBank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'etBank'", TextView.class);
    target.bankLogo = Utils.findRequiredViewAsType(source, R.id.imageviewbanklogo, "field 'bankLogo'", ImageView.class);
    target.etBankHolder = Utils.findRequiredViewAsType(source, R.id.et_bank_holder, "field 'etBankHolder'", TextView.class);
    target.etBankNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_number, "field 'etBankNumber'", TextView.class);
    target.btnWithdraw = Utils.findRequiredViewAsType(source, R.id.btn_withdraw, "field 'btnWithdraw'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.etAmount = null;
    target.etBank = null;
    target.bankLogo = null;
    target.etBankHolder = null;
    target.etBankNumber = null;
    target.btnWithdraw = null;
  }
}
