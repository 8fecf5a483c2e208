/*
 * Connects WithdrawActivity's six @Bind fields to views: each id is looked up in the source, cast
 * to the field's type and assigned. findRequiredView takes a field description for its error, so
 * every id must exist in the bound layout. unbind clears the same fields.
 */
package com.garlevio.v2app.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garlevio.v2app.R;

public class WithdrawActivity$$ViewBinder<T extends com.garlevio.v2app.activities.WithdrawActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs through ButterKnife.bind(this) in onCreate after setContentView, so the ids resolve
   * against activity_withdraw.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_amount, "field 'etAmount'");
    target.etAmount = finder.castView(view, R.id.et_amount, "field 'etAmount'");
    view = finder.findRequiredView(source, R.id.layout_banks, "field 'layoutBanks'");
    target.layoutBanks = finder.castView(view, R.id.layout_banks, "field 'layoutBanks'");
    view = finder.findRequiredView(source, R.id.et_bank_holder, "field 'etBankHolder'");
    target.etBankHolder = finder.castView(view, R.id.et_bank_holder, "field 'etBankHolder'");
    view = finder.findRequiredView(source, R.id.et_bank_number, "field 'etBankNumber'");
    target.etBankNumber = finder.castView(view, R.id.et_bank_number, "field 'etBankNumber'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw'");
    target.btnWithdraw = finder.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'");
  }

  /**
   * Nulls the same six fields; after this the activity must not touch its bound views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.etAmount = null;
    target.layoutBanks = null;
    target.etBankHolder = null;
    target.etBankNumber = null;
    target.btnWithdraw = null;
  }
}
