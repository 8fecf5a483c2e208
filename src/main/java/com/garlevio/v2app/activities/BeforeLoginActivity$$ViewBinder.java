/*
 * Assigns the seven @Bind fields of BeforeLoginActivity from a view source and clears them again.
 * bind looks up each id as a required view, so a layout missing any of them fails at once with the
 * quoted field name in the error, then casts the view to the field's type. unbind sets every field
 * to null so the activity stops holding the views.
 */
package com.garlevio.v2app.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.garlevio.v2app.R;

public class BeforeLoginActivity$$ViewBinder<T extends com.garlevio.v2app.activities.BeforeLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Here the source is the activity itself, because onCreate calls ButterKnife.bind(this).
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.btn_games, "field 'btnGameLobby'");
    target.btnGameLobby = finder.castView(view, R.id.btn_games, "field 'btnGameLobby'");
    view = finder.findRequiredView(source, R.id.btn_4d, "field 'btn4dResults'");
    target.btn4dResults = finder.castView(view, R.id.btn_4d, "field 'btn4dResults'");
    view = finder.findRequiredView(source, R.id.btn_news, "field 'btnNews'");
    target.btnNews = finder.castView(view, R.id.btn_news, "field 'btnNews'");
    view = finder.findRequiredView(source, R.id.btn_about_us, "field 'btnAboutUs'");
    target.btnAboutUs = finder.castView(view, R.id.btn_about_us, "field 'btnAboutUs'");
    view = finder.findRequiredView(source, R.id.tv_marquee, "field 'tvMarquee'");
    target.tvMarquee = finder.castView(view, R.id.tv_marquee, "field 'tvMarquee'");
    view = finder.findRequiredView(source, R.id.tv_jackpot, "field 'tvJackpot'");
    target.tvJackpot = finder.castView(view, R.id.tv_jackpot, "field 'tvJackpot'");
  }

  /**
   * After this runs, any use of these fields in the activity would find null.
   */
  @Override public void unbind(T target) {
    target.btnLogin = null;
    target.btnGameLobby = null;
    target.btn4dResults = null;
    target.btnNews = null;
    target.btnAboutUs = null;
    target.tvMarquee = null;
    target.tvJackpot = null;
  }
}
