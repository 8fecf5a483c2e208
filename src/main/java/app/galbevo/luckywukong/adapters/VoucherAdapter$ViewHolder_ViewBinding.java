/*
 * Connects a VoucherAdapter.ViewHolder to its row view. The constructor looks up the image, the
 * voucher text, the expiry text and the redeem button by id and stores them in the holder's
 * fields. unbind clears those fields again.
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

public class VoucherAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VoucherAdapter.ViewHolder target;

  @UiThread
  public VoucherAdapter$ViewHolder_ViewBinding(VoucherAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.ivVoucher = Utils.findRequiredViewAsType(source, R.id.iv_voucher, "field 'ivVoucher'", ImageView.class);
    target.tvVoucherText = Utils.findRequiredViewAsType(source, R.id.voucherText, "field 'tvVoucherText'", TextView.class);
    target.expiryText = Utils.findRequiredViewAsType(source, R.id.expiryTV, "field 'expiryText'", TextView.class);
    target.btnRedeem = Utils.findRequiredViewAsType(source, R.id.btn_redeem, "field 'btnRedeem'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoucherAdapter.ViewHolder target = this.target;
    // unbind may run only once per binding; a second call throws because target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVoucher = null;
    target.tvVoucherText = null;
    target.expiryText = null;
    target.btnRedeem = null;
  }
}
