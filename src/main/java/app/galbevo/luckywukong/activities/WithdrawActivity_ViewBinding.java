/*
 * Fills WithdrawActivity's withdraw button, the layoutBanks container and the amount, holder name
 * and account number EditTexts from their ids, and nulls them in unbind(). When only the activity
 * is given it searches the decor view, so setContentView must have run. A missing or mistyped view
 * throws naming its field, and unbind() clears target before the fields, so it works once and then
 * throws.
 */
package app.galbevo.luckywukong.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for WithdrawActivity; it fills and clears the form views and the bank list.
 */
public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
    this.target = target;

    target.btnWithdraw = Utils.findRequiredViewAsType(source, R.id.btn_withdraw, "field 'btnWithdraw'", Button.class);
    // Any LinearLayout or subclass passes this check; another ViewGroup type at layout_banks
    // throws.
    target.layoutBanks = Utils.findRequiredViewAsType(source, R.id.layout_banks, "field 'layoutBanks'", LinearLayout.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.etBankHolder = Utils.findRequiredViewAsType(source, R.id.et_bank_holder, "field 'etBankHolder'", EditText.class);
    target.etBankNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_number, "field 'etBankNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnWithdraw = null;
    target.layoutBanks = null;
    target.etAmount = null;
    target.etBankHolder = null;
    target.etBankNumber = null;
  }
}
