/*
 * Binds AfterLoginActivity's header, marquee, tab bar and badge views by id and releases them
 * again. The one-argument constructor searches the activity's decor view, and a missing or
 * mistyped view throws with a message naming its field.
 */
package app.galbevo.luckywukong.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Assigns the activity's view fields directly, so those fields must stay visible to this class in
 * the same package and must not be private.
 */
public class AfterLoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind(), which is how a second unbind() is
   * detected.
   */
  private AfterLoginActivity target;

  /**
   * Searches the whole window starting from the decor view, so setContentView must already have
   * run when this constructor is called.
   */
  @UiThread
  public AfterLoginActivity_ViewBinding(AfterLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below throws if its id is absent from source or the view is of another class;
   * fields assigned before the failing lookup keep their views.
   */
  @UiThread
  public AfterLoginActivity_ViewBinding(AfterLoginActivity target, View source) {
    this.target = target;

    target.tvMarquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tvMarquee'", TextSwitcher.class);
    target.tvJackpot = Utils.findRequiredViewAsType(source, R.id.tv_jackpot, "field 'tvJackpot'", TextSwitcher.class);
    target.ivJackpot = Utils.findRequiredViewAsType(source, R.id.iv_jackpot, "field 'ivJackpot'", ImageView.class);
    target.btnUser = Utils.findRequiredViewAsType(source, R.id.btn_user, "field 'btnUser'", RelativeLayout.class);
    target.btnGameLobby = Utils.findRequiredViewAsType(source, R.id.btn_games, "field 'btnGameLobby'", RelativeLayout.class);
    target.btn4dResults = Utils.findRequiredViewAsType(source, R.id.btn_4d, "field 'btn4dResults'", RelativeLayout.class);
    target.btnNews = Utils.findRequiredViewAsType(source, R.id.btn_news, "field 'btnNews'", RelativeLayout.class);
    target.btnAboutUs = Utils.findRequiredViewAsType(source, R.id.btn_about_us, "field 'btnAboutUs'", RelativeLayout.class);
    target.ivAboutUs = Utils.findRequiredViewAsType(source, R.id.iv_about_us, "field 'ivAboutUs'", ImageView.class);
    target.frameTV = Utils.findRequiredViewAsType(source, R.id.frame_tv, "field 'frameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterLoginActivity target = this.target;
    // A second call throws here instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the instance counts as spent; nulling the fields then releases
    // the views that the activity would otherwise keep after its window is gone.
    this.target = null;

    target.tvMarquee = null;
    target.tvJackpot = null;
    target.ivJackpot = null;
    target.btnUser = null;
    target.btnGameLobby = null;
    target.btn4dResults = null;
    target.btnNews = null;
    target.btnAboutUs = null;
    target.ivAboutUs = null;
    target.frameTV = null;
  }
}
