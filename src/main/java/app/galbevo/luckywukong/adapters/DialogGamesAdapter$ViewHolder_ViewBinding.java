/*
 * Binds each view field of a DialogGamesAdapter row holder to its view in an inflated item layout,
 * and later clears those fields. The constructor looks up seven views by id and type. unbind then
 * drops the references, and it can run only once. The holder's constructor reaches this class
 * through ButterKnife.bind.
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

public class DialogGamesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, so a null value means the bindings are already
   * cleared.
   */
  private DialogGamesAdapter.ViewHolder target;

  @UiThread
  public DialogGamesAdapter$ViewHolder_ViewBinding(DialogGamesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from the layout
    // or the view has a different type.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_game_logo, "field 'ivLogo'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    target.btnCopyUser = Utils.findRequiredViewAsType(source, R.id.btn_copy_username, "field 'btnCopyUser'", Button.class);
    target.btnCopyPassword = Utils.findRequiredViewAsType(source, R.id.btn_copy_password, "field 'btnCopyPassword'", Button.class);
    target.btnDeposit = Utils.findRequiredViewAsType(source, R.id.btn_deposit, "field 'btnDeposit'", Button.class);
    target.btnWithdraw = Utils.findRequiredViewAsType(source, R.id.btn_withdraw, "field 'btnWithdraw'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogGamesAdapter.ViewHolder target = this.target;
    // A second unbind throws here rather than nulling fields of a holder that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared only after the target reference is dropped, so a holder whose fields
    // are being cleared can't be unbound again.
    target.ivLogo = null;
    target.tvUsername = null;
    target.tvPassword = null;
    target.btnCopyUser = null;
    target.btnCopyPassword = null;
    target.btnDeposit = null;
    target.btnWithdraw = null;
  }
}
