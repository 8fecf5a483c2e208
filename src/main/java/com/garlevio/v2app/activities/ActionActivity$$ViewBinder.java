/*
 * Connects ActionActivity's eleven annotated view fields to views found in the source, and clears
 * them again on unbind. bind fills the fields in declaration order, and unbind sets the same
 * fields back to null. Each id and field-name pair must match the @Bind annotations on
 * ActionActivity, since every description string names the field it fills.
 */
package com.garlevio.v2app.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garlevio.v2app.R;

public class ActionActivity$$ViewBinder<T extends ActionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is the library's required lookup, so binding fails if the inflated layout
   * lacks any of these ids, and the description string names the field affected.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single view variable is reused for every lookup; castView then converts it to the field's
    // declared type, taking the id and description for its error message.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_game_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_game_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_password, "field 'tvPassword'");
    target.tvPassword = finder.castView(view, R.id.tv_password, "field 'tvPassword'");
    view = finder.findRequiredView(source, R.id.btn_copy_username, "field 'btnCopyUser'");
    target.btnCopyUser = finder.castView(view, R.id.btn_copy_username, "field 'btnCopyUser'");
    view = finder.findRequiredView(source, R.id.btn_copy_password, "field 'btnCopyPass'");
    target.btnCopyPass = finder.castView(view, R.id.btn_copy_password, "field 'btnCopyPass'");
    view = finder.findRequiredView(source, R.id.layout_play, "field 'btnPlay'");
    target.btnPlay = finder.castView(view, R.id.layout_play, "field 'btnPlay'");
    view = finder.findRequiredView(source, R.id.layout_deposit, "field 'btnDeposit'");
    target.btnDeposit = finder.castView(view, R.id.layout_deposit, "field 'btnDeposit'");
    view = finder.findRequiredView(source, R.id.layout_withdraw, "field 'btnWithdraw'");
    target.btnWithdraw = finder.castView(view, R.id.layout_withdraw, "field 'btnWithdraw'");
    view = finder.findRequiredView(source, R.id.layout_deposit_history, "field 'btnDepositHistory'");
    target.btnDepositHistory = finder.castView(view, R.id.layout_deposit_history, "field 'btnDepositHistory'");
    view = finder.findRequiredView(source, R.id.layout_withdraw_history, "field 'btnWithdrawHistory'");
    target.btnWithdrawHistory = finder.castView(view, R.id.layout_withdraw_history, "field 'btnWithdrawHistory'");
  }

  /**
   * Drops every reference set in bind so the activity no longer holds its views; a field added to
   * bind must also be nulled here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tvUsername = null;
    target.tvPassword = null;
    target.btnCopyUser = null;
    target.btnCopyPass = null;
    target.btnPlay = null;
    target.btnDeposit = null;
    target.btnWithdraw = null;
    target.btnDepositHistory = null;
    target.btnWithdrawHistory = null;
  }
}
