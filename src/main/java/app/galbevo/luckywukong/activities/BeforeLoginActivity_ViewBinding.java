/*
 * Fills BeforeLoginActivity's login, lobby, 4D, news and about-us buttons, the jackpot and marquee
 * switchers, two images and frameTV from their ids, and clears them again in unbind(). The
 * one-argument constructor searches the activity's decor view, so the content view must already be
 * set; any missing id or wrong view type throws, naming the field. unbind() works once: it drops
 * target first, so a second call finds it null and throws.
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

public class BeforeLoginActivity_ViewBinding implements Unbinder {
  private BeforeLoginActivity target;

  @UiThread
  public BeforeLoginActivity_ViewBinding(BeforeLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeforeLoginActivity_ViewBinding(BeforeLoginActivity target, View source) {
    this.target = target;

    // The ids here match the logged-in screen's binding except for btn_login, which takes the
    // place of btn_user.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", RelativeLayout.class);
    target.btnGameLobby = Utils.findRequiredViewAsType(source, R.id.btn_games, "field 'btnGameLobby'", RelativeLayout.class);
    target.btn4dResults = Utils.findRequiredViewAsType(source, R.id.btn_4d, "field 'btn4dResults'", RelativeLayout.class);
    target.btnNews = Utils.findRequiredViewAsType(source, R.id.btn_news, "field 'btnNews'", RelativeLayout.class);
    target.btnAboutUs = Utils.findRequiredViewAsType(source, R.id.btn_about_us, "field 'btnAboutUs'", RelativeLayout.class);
    target.tvJackpot = Utils.findRequiredViewAsType(source, R.id.tv_jackpot, "field 'tvJackpot'", TextSwitcher.class);
    target.ivAboutUs = Utils.findRequiredViewAsType(source, R.id.iv_about_us, "field 'ivAboutUs'", ImageView.class);
    target.ivJackpot = Utils.findRequiredViewAsType(source, R.id.iv_jackpot, "field 'ivJackpot'", ImageView.class);
    target.frameTV = Utils.findRequiredViewAsType(source, R.id.frame_tv, "field 'frameTV'", TextView.class);
    target.tvMarquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tvMarquee'", TextSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeforeLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.btnGameLobby = null;
    target.btn4dResults = null;
    target.btnNews = null;
    target.btnAboutUs = null;
    target.tvJackpot = null;
    target.ivAboutUs = null;
    target.ivJackpot = null;
    target.frameTV = null;
    target.tvMarquee = null;
  }
}
