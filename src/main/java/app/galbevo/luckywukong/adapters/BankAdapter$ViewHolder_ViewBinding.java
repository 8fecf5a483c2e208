/*
 * Connects the views of one BankAdapter row to the fields of its ViewHolder by resource id. The
 * constructor fills all five fields, and unbind clears them. A required view that is missing or of
 * the wrong type makes the lookup fail when the holder is built.
 */
package app.galbevo.luckywukong.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BankAdapter.ViewHolder target;

  @UiThread
  public BankAdapter$ViewHolder_ViewBinding(BankAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup names its field, so a failure message says which binding went wrong.
    target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
    target.tvBankHolder = Utils.findRequiredViewAsType(source, R.id.tv_bank_holder, "field 'tvBankHolder'", TextView.class);
    target.tvBankType = Utils.findRequiredViewAsType(source, R.id.tv_bank_type, "field 'tvBankType'", TextView.class);
    target.tvBankAccount = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'tvBankAccount'", TextView.class);
    target.btnCopy = Utils.findRequiredViewAsType(source, R.id.btn_copy_bank, "field 'btnCopy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the target reference was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.ivBank = null;
    target.tvBankHolder = null;
    target.tvBankType = null;
    target.tvBankAccount = null;
    target.btnCopy = null;
  }
}
