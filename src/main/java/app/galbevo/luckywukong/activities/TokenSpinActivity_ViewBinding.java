/*
 * Connects TokenSpinActivity's view fields to views in its layout by resource ID and later clears
 * them. The one-argument constructor searches the activity window's decor view, so it must run
 * after setContentView. Each lookup throws, naming the quoted field, if the ID is missing or the
 * view has another type. unbind may be called only once.
 */
package app.galbevo.luckywukong.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TokenSpinActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private TokenSpinActivity target;

  @UiThread
  public TokenSpinActivity_ViewBinding(TokenSpinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TokenSpinActivity_ViewBinding(TokenSpinActivity target, View source) {
    this.target = target;

    // Assigns straight into the activity's package-private fields, which is why those fields are
    // not private.
    target.lvWheel = Utils.findRequiredViewAsType(source, R.id.lv_wheel_list, "field 'lvWheel'", RecyclerView.class);
    target.IVPointer = Utils.findRequiredViewAsType(source, R.id.imagePointer, "field 'IVPointer'", ImageView.class);
    target.IVRing = Utils.findRequiredViewAsType(source, R.id.imageRing, "field 'IVRing'", ImageView.class);
    target.IVWheelMid = Utils.findRequiredViewAsType(source, R.id.imageCenter, "field 'IVWheelMid'", ImageView.class);
    target.IVLayoutBG = Utils.findRequiredViewAsType(source, R.id.wheelLayoutBG, "field 'IVLayoutBG'", ImageView.class);
    target.IVWheel = Utils.findRequiredViewAsType(source, R.id.wheelRotate, "field 'IVWheel'", ImageView.class);
    target.btnSpin = Utils.findRequiredViewAsType(source, R.id.spinBtn, "field 'btnSpin'", Button.class);
    target.tvWinning = Utils.findRequiredViewAsType(source, R.id.tvWinning, "field 'tvWinning'", TextView.class);
    target.tvToken = Utils.findRequiredViewAsType(source, R.id.tvToken, "field 'tvToken'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TokenSpinActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field to null drops the activity's references to its views, so they can
    // be released after unbind.
    target.lvWheel = null;
    target.IVPointer = null;
    target.IVRing = null;
    target.IVWheelMid = null;
    target.IVLayoutBG = null;
    target.IVWheel = null;
    target.btnSpin = null;
    target.tvWinning = null;
    target.tvToken = null;
  }
}
