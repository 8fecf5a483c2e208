package com.garlevio.v2app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garlevio.v2app.R;

/**
 * Fills each ViewHolder field by looking up its id in the row and casting it to the field's type.
 * findRequiredView fails if the layout lacks an id, and the quoted field name appears in the
 * error.
 */
public class HistoryAdapter$ViewHolder$$ViewBinder<T extends HistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_game, "field 'tvGame'");
    target.tvGame = finder.castView(view, R.id.tv_game, "field 'tvGame'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.iv_approved, "field 'ivApproved'");
    target.ivApproved = finder.castView(view, R.id.iv_approved, "field 'ivApproved'");
  }

  /**
   * Drops every reference so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.tvAmount = null;
    target.tvDate = null;
    target.tvGame = null;
    target.tvStatus = null;
    target.tvRemark = null;
    target.ivApproved = null;
  }
}
