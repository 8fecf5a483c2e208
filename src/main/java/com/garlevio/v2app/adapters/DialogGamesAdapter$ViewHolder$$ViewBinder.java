/*
 * Connects the five view fields of DialogGamesAdapter.ViewHolder to views found by ID in a source
 * object, and clears them again on unbind. For each field, bind looks the view up as required and
 * then casts it to the field's type. The quoted description names the field in the error
 * ButterKnife raises when the ID is absent or the cast fails.
 */
package com.garlevio.v2app.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garlevio.v2app.R;

public class DialogGamesAdapter$ViewHolder$$ViewBinder<T extends DialogGamesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_game_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_game_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_password, "field 'tvPassword'");
    target.tvPassword = finder.castView(view, R.id.tv_password, "field 'tvPassword'");
    view = finder.findRequiredView(source, R.id.btn_copy_username, "field 'btnCopyUser'");
    target.btnCopyUser = finder.castView(view, R.id.btn_copy_username, "field 'btnCopyUser'");
    view = finder.findRequiredView(source, R.id.btn_copy_password, "field 'btnCopyPassword'");
    target.btnCopyPassword = finder.castView(view, R.id.btn_copy_password, "field 'btnCopyPassword'");
  }

  /**
   * Setting all five fields to null releases the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.ivLogo = null;
    target.tvUsername = null;
    target.tvPassword = null;
    target.btnCopyUser = null;
    target.btnCopyPassword = null;
  }
}
