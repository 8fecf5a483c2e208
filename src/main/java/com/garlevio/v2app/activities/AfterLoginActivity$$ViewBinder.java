/*
 * Fills AfterLoginActivity's @Bind fields when ButterKnife.bind runs in onCreate, and clears them
 * on unbind. bind looks up each id in the source through the finder and then casts the view to the
 * field's declared type. The quoted field description names the field in the error raised when a
 * required view is missing or has the wrong type. The order of lookups only decides which missing
 * view is reported first.
 */
package com.garlevio.v2app.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import butterknife.ButterKnife;

import com.garlevio.v2app.R;

public class AfterLoginActivity$$ViewBinder<T extends AfterLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_user, "field 'btnUser'");
    target.btnUser = finder.castView(view, R.id.btn_user, "field 'btnUser'");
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

  @Override
  public void unbind(T target) {
    // Nulls every bound view so the activity stops referring to its views after unbinding; the
    // activity's other fields keep their values.
    target.btnUser = null;
    target.btnGameLobby = null;
    target.btn4dResults = null;
    target.btnNews = null;
    target.btnAboutUs = null;
    target.tvMarquee = null;
    target.tvJackpot = null;
  }
}
