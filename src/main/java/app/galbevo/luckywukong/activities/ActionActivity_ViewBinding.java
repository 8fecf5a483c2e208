/*
 * Assigns ActionActivity's annotated view fields by looking up each id in a source view and
 * checking its type, then clears them again in unbind. The one-argument constructor uses the
 * window's decor view as the source, so it only works after setContentView. ButterKnife's
 * findRequiredViewAsType throws, naming the field in the message, when a view is missing or has
 * the wrong type.
 */
package app.galbevo.luckywukong.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which clears it first so that a second call fails the check below.
   */
  private ActionActivity target;

  @UiThread
  public ActionActivity_ViewBinding(ActionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActionActivity_ViewBinding(ActionActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    target.btnCopyUser = Utils.findRequiredViewAsType(source, R.id.btn_copy_username, "field 'btnCopyUser'", Button.class);
    target.btnCopyPass = Utils.findRequiredViewAsType(source, R.id.btn_copy_password, "field 'btnCopyPass'", Button.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.rl_play_now, "field 'btnPlay'", RelativeLayout.class);
    target.btnDeposit = Utils.findRequiredViewAsType(source, R.id.rl_deposit, "field 'btnDeposit'", RelativeLayout.class);
    target.btnWithdraw = Utils.findRequiredViewAsType(source, R.id.rl_withdraw, "field 'btnWithdraw'", RelativeLayout.class);
    target.ivGameLogo = Utils.findRequiredViewAsType(source, R.id.iv_game_logo, "field 'ivGameLogo'", ImageView.class);
    target.btnBanks = Utils.findRequiredViewAsType(source, R.id.rl_banks, "field 'btnBanks'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionActivity target = this.target;
    // Unbinding twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields lets the view hierarchy be released while the activity object is
    // still referenced.
    target.toolbar = null;
    target.tvUsername = null;
    target.tvPassword = null;
    target.btnCopyUser = null;
    target.btnCopyPass = null;
    target.btnPlay = null;
    target.btnDeposit = null;
    target.btnWithdraw = null;
    target.ivGameLogo = null;
    target.btnBanks = null;
  }
}
