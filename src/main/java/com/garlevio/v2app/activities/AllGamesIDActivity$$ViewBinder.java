/*
 * Fills AllGamesIDActivity's toolbar and list fields for ButterKnife.bind, failing with the quoted
 * field name if either id is missing or has the wrong type, and nulls both on unbind.
 */
package com.garlevio.v2app.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garlevio.v2app.R;

public class AllGamesIDActivity$$ViewBinder<T extends AllGamesIDActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_all_games_id, "field 'lvAllGamesId'");
    target.lvAllGamesId = finder.castView(view, R.id.lv_all_games_id, "field 'lvAllGamesId'");
  }

  @Override
  public void unbind(T target) {
    // Only the two bound views are cleared; the activity's adapter, footer and entity stay as they
    // are.
    target.toolbar = null;
    target.lvAllGamesId = null;
  }
}
