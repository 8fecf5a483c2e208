/*
 * Connects the image and title views of one BankSpinnerAdapter row to its ViewHolder fields by
 * resource id, and clears them again in unbind. A view that is missing or has the wrong type makes
 * binding fail.
 */
package app.galbevo.luckywukong.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BankSpinnerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BankSpinnerAdapter.ViewHolder target;

  @UiThread
  public BankSpinnerAdapter$ViewHolder_ViewBinding(BankSpinnerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
    target.tvBankType = Utils.findRequiredViewAsType(source, R.id.tv_bank_type, "field 'tvBankType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankSpinnerAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBank = null;
    target.tvBankType = null;
  }
}
